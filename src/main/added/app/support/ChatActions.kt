package app.support

import threads.ChatAction

/** An action on a message of the thread screen. */
abstract class UiAction : ChatAction

/** An action that asks the thread screen to show or send something. */
abstract class ViewAction : ChatAction

/** A change of the thread's settings. */
abstract class AppEvent : ChatAction
