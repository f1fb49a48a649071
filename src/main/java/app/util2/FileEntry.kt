/*
 * Wraps any source object in a field readable from Java.
 */
package app.util2

class FileEntry(@JvmField val source: Any?)
