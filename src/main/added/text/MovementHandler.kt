package text

/** The link movement that hands tapped links to a listener, under the name the form details screen uses. */
typealias MovementHandler = movement.LinkMovementHandler
