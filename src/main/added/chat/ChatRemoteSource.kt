package chat

/** The chat's remote source; the built code only hands it on (AnalyticsDelegate kind 13 holds one). */
class ChatRemoteSource
