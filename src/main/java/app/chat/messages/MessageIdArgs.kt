/*
 * Carries a single message id as a NavArgsBase navigation argument.
 */
package app.chat.messages

class MessageIdArgs(val messageId: String) : NavArgsBase()
