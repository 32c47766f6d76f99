package app.classwork.ui

import kotlinx.coroutines.flow.Flow

/** The flow a MessageFlowWrapper (messages.sync) collects for a message; nothing in the first commit makes one. */
interface ClassworkFlow : Flow<Any?>
