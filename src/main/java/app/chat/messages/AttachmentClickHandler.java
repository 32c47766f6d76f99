/*
 * Empty marker interface with no methods for any class to implement.
 */
package app.chat.messages;

public interface AttachmentClickHandler {}
