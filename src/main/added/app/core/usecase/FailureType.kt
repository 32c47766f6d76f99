package app.core.usecase

/** Why a use case failed (the notification groups' failure types). */
typealias FailureType = schools.notifications.ErrorType
