/*
 * Wraps any object in a data class; equality defers to that object's equals.
 */
package app.download2

data class RequestGroup(val value: Any)
