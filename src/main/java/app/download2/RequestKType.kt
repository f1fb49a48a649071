/*
 * Wraps a Kotlin reflection KType in a data class so it compares by value.
 */
package app.download2

import kotlin.reflect.KType

data class RequestKType(val value: KType)
