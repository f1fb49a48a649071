package strictmode

import java.util.LinkedHashMap

class Policy(
    flags: Set<Flag>,
    allowedViolations: Map<String, Set<Class<*>>>,
) {
    /** The penalty and detection flags that belong to this policy. */
    val flags: Set<Flag>

    /**
     * Map from the full class name of a fragment class (ex.
     * "my.package.example.ExampleFragment") to the violation classes that are allowed in it.
     */
    val allowedViolations: LinkedHashMap<String, Set<Class<*>>> = LinkedHashMap()

    init {
        // The map is copied entry by entry, so later changes to the passed map don't reach this
        // policy; the value sets themselves are shared.
        for ((key, value) in allowedViolations) {
            this.allowedViolations[key] = value
        }
        this.flags = flags
    }

    companion object {
        /** [Policy] in its laxest form; all penalties and detects are disabled. */
        val LAX: Policy = Policy(emptySet<Flag>(), emptyMap<String, Set<Class<*>>>())
    }
}
