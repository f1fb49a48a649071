/*
 * Empty marker interface; implementers provide no members.
 */
package app.callbacks

interface Callback
