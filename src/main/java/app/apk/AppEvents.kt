/*
 * Four app-wide broadcast flows of untyped events; each buffers one extra value, so an emit is not
 * held up by a collector one value behind.
 */
package app.apk

import kotlinx.coroutines.flow.MutableSharedFlow

object AppEvents {
 

    val eventFlow = MutableSharedFlow<Any>(extraBufferCapacity = 1)
    val noticeFlow = MutableSharedFlow<Any>(extraBufferCapacity = 1)

    val updateFlow = MutableSharedFlow<Any>(extraBufferCapacity = 1)
    val errorFlow = MutableSharedFlow<Any>(extraBufferCapacity = 1)



}
