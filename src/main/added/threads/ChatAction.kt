package threads

/** Something the user did on the thread screen, handed to its view model. */
interface ChatAction
