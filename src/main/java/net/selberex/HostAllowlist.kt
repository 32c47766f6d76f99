package net.selberex

import android.util.Log
import androidx.room.migration.Migration
import okhttp3.HttpUrl as ParsedUrl
import urlparse.UrlBuilder
import java.util.Locale
import java.util.TreeMap

class HostAllowlist {
    private var hosts: LinkedHashMap<Any?, Any?>

    constructor(hosts: Map<String, Any?>) {
        // Keys are lowercased with Locale.US. Keys differing only in case collapse into one, and
        // the later value wins.
        @Suppress("UNCHECKED_CAST")
        this.hosts = hosts.entries.associateBy(
            { it.key.lowercase(Locale.US) },
            { it.value }
        ) as LinkedHashMap<Any?, Any?>
    }

    constructor(variant: Int) {
        hosts = when (variant) {
            // Variant 2 keeps its entries in access order
            2 -> LinkedHashMap(0, 0.75f, true)
            else -> LinkedHashMap()
        }
    }

    /**
     * Registers each migration under its start version, keyed by its end version.
     */
    fun addMigrations(vararg migrations: Migration) {
        for (migration in migrations) {
            val start = migration.startVersion
            @Suppress("UNCHECKED_CAST")
            val targetMap = hosts.getOrPut(start) { TreeMap<Int, Migration>() } as TreeMap<Int, Migration>
            val end = migration.endVersion
            if (targetMap.containsKey(end)) {
                Log.w("ROOM", "Overriding migration " + targetMap[end] + " with " + migration)
            }
            targetMap[end] = migration
        }
    }

    /**
     * Parses [url] and checks its host against the keys; a URL that can't be parsed is not allowed.
     */
    fun isUrlAllowed(url: String): Boolean {
        val pu = try {
            val builder = UrlBuilder()
            builder.parse(null, url)
            builder.build()
        } catch (e: IllegalArgumentException) {
            // Only IllegalArgumentException counts as unparseable. Other exceptions propagate to
            // the caller.
            return false
        }
        return matchesAnyHost(pu)
    }

    /**
     * Returns `true` if a key is `"*"`, equals the host of [url], or is a suffix of that host
     * following a dot.
     */
    fun matchesAnyHost(url: ParsedUrl): Boolean {
        val host = url.host
        for (hostKey in hosts.keys) {
            // The host is compared case-sensitively. The leading dot means key "b.c" matches
            // "a.b.c" but not "ab.c". A "*" key matches every host.
            if (hostKey == "*" || host == hostKey || host.endsWith(".$hostKey", ignoreCase = false)) {
                return true
            }
        }
        return false
    }

    /**
     * Returns the values of all keys matching the host of [url], flattened into one set.
     */
    fun matchingEntries(url: ParsedUrl): Set<Any?> {
        // Every matching value must be Iterable. Values repeated across several matching keys
        // appear once in the set.
        @Suppress("UNCHECKED_CAST")
        return (hosts.filter { mapEntry ->
            mapEntry.key == "*" || mapEntry.key == url.host || url.host.endsWith(
                ".${mapEntry.key}",
                ignoreCase = false
            )
        }.values as Collection<Iterable<Any?>>).flatten().toSet()
    }
}
