package app.http

import kotlinx.coroutines.Deferred

/**
 * The Deferred of a request started with async; awaiting it returns the converted response or
 * throws the request's error.
 */
class DeferredWrapper<T>(private val deferred: Deferred<T>) : Deferred<T> by deferred
