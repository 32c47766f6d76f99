package participants

import app.chat.domain.Participant

/** A page of a thread's participants. */
class ParticipantsPage(val participants: List<Participant>)
