/*
 * An empty class, so instances carry no state beyond their identity.
 */
package selection

class SpecHolder
