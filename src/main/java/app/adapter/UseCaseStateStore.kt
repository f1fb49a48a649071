/*
 * Keeps use-case attach state in an insertion- or access-ordered map keyed by name, each value an
 * AttachInfo with attached and active flags. Callers update entries and read back the session
 * configs of attached use cases, or the configs of use cases that are both attached and active.
 * Read methods cast every value to AttachInfo, so any other value in the map makes them throw.
 */
package app.adapter

import util.Logs
import storage.DbMigration
import java.util.ArrayList
import java.util.Collections
import java.util.LinkedHashMap
import java.util.TreeMap

class UseCaseStateStore {
    val states: LinkedHashMap<Any?, Any?>

    /**
     * Mode 2 gives a plain map, mode 3 an access-ordered map in which each get moves an entry to
     * the end, and any other mode a map with initial capacity 9, since 6 divided by 0.75 is 8 and
     * adding 1 gives 9.
     */
    constructor(mode: Int) {
        states = when (mode) {
            2 -> LinkedHashMap()
            // access-ordered map
            3 -> LinkedHashMap(0, 0.75f, true)
            else -> LinkedHashMap((6 / 0.75f + 1.0f).toInt())
        }
    }

    constructor(name: String) {
        states = LinkedHashMap()
    }

    /**
     * Keeps a TreeMap under key 1, created on first use, and stores the migration under key 2, so
     * a later call replaces the earlier migration.
     */
    fun addMigration(migration: DbMigration) {
        var map = states[1]
        if (map == null) {
            map = TreeMap<Any?, Any?>()
            states[1] = map
        }
        val tree = map as TreeMap<Any?, Any?>
        if (tree.containsKey(2)) {
            tree[2].toString()
        }
        tree[2] = migration
    }

    /**
     * Collects the session config of each attached entry in map order; entry keys must be strings.
     */
    fun getAttachState(): SessionConfigCollector {
        val out = SessionConfigCollector()
        val tags = ArrayList<String>()
        states.forEach { (key, st) ->
            st as AttachInfo
            if (st.attached) {
                out.add(st.sessionConfig)
                tags.add(key as String)
            }
        }
        tags.toString()
        Logs.isEnabled("UseCaseAttachState")
        return out
    }

    fun getActiveUseCases(): Collection<Any?> {
        val li = ArrayList<Any>()
        states.entries.forEach { entry ->
            (entry.value as AttachInfo).let { v ->
                if (v.attached && v.active) li.add(v.sessionConfig)
            }
        }
        // The returned collection is a read-only view over a new list, so later map changes do not
        // show in it.
        return Collections.unmodifiableCollection(li)
    }

    fun getActiveIds(): Collection<Any?> {
        val li = ArrayList<Any>()
        states.entries.forEach { entry ->
            (entry.value as AttachInfo).let { v ->
                if (v.attached && v.active) li.add(v.useCaseConfig)
            }
        }
        return Collections.unmodifiableCollection(li)
    }

    fun isAttached(name: String): Boolean {
        if (!states.containsKey(name)) return false
        // Missing names give false before the map is read, so the !! applies only to names that
        // are present.
        return (states as Map<String, AttachInfo>)[name]!!.attached
    }

    /**
     * Does nothing for unknown names; for a known name it stores a new AttachInfo built from the
     * given settings and keeps the old attached and active flags.
     */
    fun updateState(name: String, k: SessionSettings, t: UseCaseSettings, i: StreamSettings, list: List<String?>) {
        if (!states.containsKey(name)) return
        val r0 = AttachInfo(k, t, i, list)
        (states as MutableMap<String, AttachInfo>)[name]?.let {
            r0.attached = it.attached
            r0.active = it.active
        }
        (states as MutableMap<String, AttachInfo>)[name] = r0
    }
}
