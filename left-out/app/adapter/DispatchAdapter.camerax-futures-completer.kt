// CameraX futures internals inlined by R8 into DispatchAdapter.setFutureValue: FutureChain/ListFuture storing the CallbackToFutureAdapter completer in their package-private field.
// Cannot compile: futurechain.ChainedFuture/CombinedListFuture, futures.FutureResolver/LoadCallback stand for obfuscated CameraX classes; the real completer fields are package-private.
// Built class instead: attachCompleter() hands the completer to the target (a Consumer) and returns the same label.
// --- first commit, src/main/java/app/adapter/DispatchAdapter.kt lines 26-29 ---
import futurechain.ChainedFuture
import futurechain.CombinedListFuture
import futures.FutureResolver
import futures.LoadCallback
// --- first commit, src/main/java/app/adapter/DispatchAdapter.kt lines 497-512 ---
    override fun setFutureValue(callback: LoadCallback): Any? = when (kind) {
        // Kind 6 stores the callback on a ChainedFuture, and every other kind treats target as a
        // CombinedListFuture.
        6 -> {
            val chain = target as ChainedFuture
            // The completer may be set only once; a second call throws IllegalStateException.
            Preconditions.checkState(chain.completer == null, "The result can only set once!")
            // The callback is stored only after the check passes, so a failing second call leaves
            // the first completer in place.
            chain.completer = callback
            "FutureChain[$chain]"
        }

        else -> {
            val listFuture = target as CombinedListFuture
            Preconditions.checkState(listFuture.completer == null, "The result can only set once!")
            // The same once-only rule applies here. Unlike kind 6, the label is built from the
            // adapter itself rather than from the target.
            listFuture.completer = callback
            "ListFuture[$this]"
        }
    }
