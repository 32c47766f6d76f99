package settings

/** The chat settings the messages' paging call holds while suspended (ViewModelContinuation). */
class ChatSettings
