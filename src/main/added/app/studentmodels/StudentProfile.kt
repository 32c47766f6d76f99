package app.studentmodels

/** A ward's profile; an empty one stands while the ward loads. */
class StudentProfile
