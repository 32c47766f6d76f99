package app.chat.messages;

/**
 * Actions are distinct instances and equals is not overridden, so they compare by identity.
 */
public final class ChatActionType implements threads.ChatAction {
    public static final ChatActionType DELETE = new ChatActionType();
    public static final ChatActionType HIDE = new ChatActionType();
    public static final ChatActionType REPORT = new ChatActionType();
    public static final ChatActionType CONFIRM_RESTORE = new ChatActionType();
    public static final ChatActionType CONFIRM_DELETE = new ChatActionType();
    public static final ChatActionType DELETE_FOR_EVERYONE = new ChatActionType();
    public static final ChatActionType HIDE_FOR_EVERYONE = new ChatActionType();
    // The message options sheet's other choices: flag a message, take its flag back, translate it (or show its original).
    public static final ChatActionType FLAG = new ChatActionType();
    public static final ChatActionType UNFLAG = new ChatActionType();
    public static final ChatActionType TRANSLATE = new ChatActionType();
}
