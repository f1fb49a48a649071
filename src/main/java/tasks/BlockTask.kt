/*
 * Contract for a task that runs when invoke is called with no arguments.
 */
package tasks

interface BlockTask { fun invoke() }
