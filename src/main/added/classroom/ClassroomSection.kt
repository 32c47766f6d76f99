package classroom

/** The sections of a class (classroom) that a push message can open. */
enum class ClassroomSection { MESSAGES, CLASSWORK, STREAMS, MATERIALS, FORMS, BEHAVIOR }
