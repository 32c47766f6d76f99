package app.classwork.ui

/**
 * Stands in for the first-commit kind-merged LambdaDispatcher (src/main/java/app/classwork/ui), whose
 * 25 selectors reach the classwork, news, feed, attachments, documents and forms screens: only its
 * type, which app.diff.FunctionWrapper's constructors take. Drop it when the first-commit class comes in.
 */
abstract class LambdaDispatcher : (Any?) -> Any?
