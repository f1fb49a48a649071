/*
 * One method that returns a built binding as an untyped object.
 */
package app.application

/**
 * Makes one binding of the application component.
 */
interface InstanceProvider {
    fun get(): Any
}
