/*
 * Shared holder whose three fields mean different things depending on the constructor. It can act
 * as a serial task queue, a Glide registry supplier, a disk cache edit handle, or a context paired
 * with a broadcast receiver. As a queue, execute submits a task directly when idle and otherwise
 * enqueues it. runNext takes the next pair, or clears active once the queue is empty. As a
 * supplier, get builds a registry and refuses reentry. Fields are cast without checks, so only the
 * methods matching the chosen constructor may be called.
 */
package app.registry

import android.content.Context
import android.os.Trace
import app.browser2.ConnectionReceiver
import com.bumptech.glide.module.AppGlideModule as GlideAppModule
import com.bumptech.glide.RegistryAccess as RegistryFactory
import app.util2.TraceUtils
import androidx.localbroadcastmanager.content.LocalBroadcastManager as LocalBroadcaster
import cache.DiskCache
import cache.DiskEntry
import com.bumptech.glide.Glide
import dispatch.TaggedRunnable
import supply.Provider
import com.bumptech.glide.util.GlideSuppliers.GlideSupplier as Supplier
import java.io.File
import java.io.IOException
import java.util.ArrayDeque
import java.util.concurrent.Executor
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.atomic.AtomicReference

/**
 * Shared holder whose fields are interpreted according to the constructor used:
 * serial executor, Glide registry supplier, disk cache editor or receiver owner.
 */
class SerialRegistry : Supplier<Any?> {
  /**
   * Busy flag. In the queue role it is true from the first submit until runNext finds the queue
   * empty. In the supplier role it is true only during get().
   */
  @JvmField
  var active = false
  @JvmField
  val owner: Any?
  @JvmField
  var tasks: Any? = null
  @JvmField
  var extra: Any? = null

  /**
   * Queue role: owner is a private lock, and tasks is a FIFO of (Runnable, Executor) pairs.
   */
  constructor() {
    owner = Any()
    tasks = ArrayDeque<Any?>()
    extra = AtomicReference<Any?>()
  }

  constructor(context: Context) {
    owner = context
  }

  constructor(glide: Glide?, modules: List<*>?, module: GlideAppModule?) {
    owner = glide
    tasks = modules
    extra = module
  }

  constructor(provider: Provider?, registryOwner: RegistryOwner?) {
    extra = RegistryCallback(this)
    tasks = provider
    owner = registryOwner
  }

  constructor(cache: DiskCache, entry: DiskEntry) {
    extra = cache
    owner = entry
    // A readable entry needs no flags. A new entry gets one written flag per cache value.
    tasks = if (entry.readable) null else BooleanArray(cache.valueCount)
  }

  /**
   * A second call does nothing, because extra is nulled after the first unregister.
   */
  fun release() {
    tasks = null
    val receiver = extra as ConnectionReceiver?
    if (receiver != null) {
      try {
        LocalBroadcaster.getInstance(owner as Context).unregisterReceiver(receiver)
      } catch (e: IllegalArgumentException) {
      }
      extra = null
    }
  }

  @Throws(IOException::class)
  fun abort() {
    // Ends this edit as unsuccessful, passing false to the cache.
    DiskCache.completeEdit(extra as DiskCache, this, false)
  }

  fun getFile(): File {
    val file: File
    // Locking on the cache keeps the editor check and the flag update consistent with other edits
    // of the same cache.
    synchronized(extra as DiskCache) {
      val entry = owner as DiskEntry
      // Only the entry's current editor may take its dirty file.
      if (entry.currentEditor !== this) {
        throw IllegalStateException()
      }
      if (!entry.readable) {
        (tasks as BooleanArray)[0] = true
      }
      file = entry.dirtyFiles[0]
      (extra as DiskCache).directory.mkdirs()
    }
    return file
  }

  fun execute(command: Runnable, executor: Executor) {
    // Active is checked and set under one lock, so one caller submits directly and the rest queue.
    // For example, three calls while idle submit the first and queue the other two.
    synchronized(owner as Any) {
      if (this.active) {
        (this.tasks as ArrayDeque<Any?>).add(Pair(command, executor))
        return
      }
      this.active = true
    }
    submit(command, executor)
  }

  /**
   * With an empty queue this resets active, so the next execute submits directly again.
   */
  fun runNext() {
    val next: Pair<Runnable, Executor>
    synchronized(owner as Any) {
      if ((tasks as ArrayDeque<*>).isEmpty()) {
        this.active = false
        return
      }
      next = (tasks as ArrayDeque<*>).remove() as Pair<Runnable, Executor>
    }
    // Submitting outside the lock keeps executor calls from running while the lock is held.
    submit(next.first, next.second)
  }

  fun submit(runnable: Runnable, executor: Executor) {
    val task = TaggedRunnable(18, this, runnable)
    try {
      executor.execute(task)
    } catch (e: RejectedExecutionException) {
      // A rejected task does not block the queue; continue with the next one.
      runNext()
    }
  }

  override fun get(): Any? {
    // A nested get during registry creation fails fast instead of recursing.
    if (active) {
      throw IllegalStateException("Recursive Registry initialization! In your AppGlideModule and LibraryGlideModules, Make sure you're using the provided Registry rather calling glide.getRegistry()!")
    }
    Trace.beginSection(TraceUtils.truncateLabel("Glide registry"))
    active = true
    try {
      return RegistryFactory.createRegistry(owner as Glide?, tasks as List<*>?, extra as GlideAppModule?)
    } finally {
      active = false
      Trace.endSection()
    }
  }
}
