/*
 * Wraps one media source object whose type is not fixed.
 */
package gallery

class MediaEntry(@JvmField val source: Any?)
