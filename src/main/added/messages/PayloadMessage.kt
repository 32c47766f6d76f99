package messages

import payloads.Payload

/** A message carrying one session payload. */
class PayloadMessage(val payload: Payload)
