/*
 * Holds a single untyped name value, exposed as a Java field.
 */
package app.compat

class DefaultPreferences(@JvmField val name: Any?)
