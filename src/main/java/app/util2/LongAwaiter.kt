/*
 * Awaits the loader's load() result and returns its Long value.
 */
package app.util2

import app.download6.ValueLoader

suspend fun ValueLoader.await(): Long = load().value
