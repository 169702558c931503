/*
 * Keeps a set of favorite topic keys and one free-text note per topic in private
 * SharedPreferences. Favorites live together under a single string-set entry, and notes sit under
 * separate entries named by a prefix plus the topic key. Each read copies the stored set into a
 * new mutable set, and each change writes the whole set back. sanitizeLibraryData prunes favorites
 * and notes whose topic is outside the given key set or whose key contains a marker word.
 */
package com.mivano.xji

import android.content.Context
import android.content.SharedPreferences
import java.util.Locale

class DiscoverLibraryStore(context: Context) {

    private val sp: SharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    fun isFavorite(topicKey: String): Boolean = favorites().contains(topicKey)

    fun toggleFavorite(topicKey: String): Boolean {
        // favorites() hands back a copy, so the stored set changes only when putStringSet below
        // writes it back.
        val set = favorites()
        val nowFavorite = if (set.contains(topicKey)) {
            set.remove(topicKey)
            false
        } else {
            set.add(topicKey)
            true
        }
        sp.edit().putStringSet(KEY_FAVORITES, set).apply()
        return nowFavorite
    }

    fun favoriteCount(): Int = favorites().size

    /**
     * A topic without a saved note yields an empty string.
     */
    fun noteOf(topicKey: String): String = sp.getString(noteKey(topicKey), "") ?: ""

    fun saveNote(topicKey: String, note: String) {
        val editor = sp.edit()
        val normalized = note.trim()
        // A blank or whitespace-only note removes the entry instead of storing an empty string, so
        // noteOf still returns "" for it.
        if (normalized.isEmpty()) {
            editor.remove(noteKey(topicKey))
        } else {
            editor.putString(noteKey(topicKey), normalized)
        }
        editor.apply()
    }

    fun sanitizeLibraryData(validTopicKeys: Set<String>) {
        // Marker matching is case-insensitive and by substring, so a valid key "Debug_Topic"
        // lowercases to "debug_topic", contains "debug", and is dropped.
        val filteredFavorites = favorites().filter { topicKey ->
            topicKey in validTopicKeys && !topicKey.looksLikeNonProductionKey()
        }.toMutableSet()
        sp.edit().putStringSet(KEY_FAVORITES, filteredFavorites).apply()

        // Notes whose topic is unknown or looks like non-production data are dropped.
        val orphanNoteKeys = sp.all.keys
            .filter { it.startsWith(KEY_NOTE_PREFIX) }
            .filter { key ->
                val topicKey = key.removePrefix(KEY_NOTE_PREFIX)
                topicKey !in validTopicKeys || topicKey.looksLikeNonProductionKey()
            }
        // No edit is opened when there is nothing to remove.
        if (orphanNoteKeys.isNotEmpty()) {
            sp.edit().apply {
                orphanNoteKeys.forEach { remove(it) }
            }.apply()
        }
    }

    private fun favorites(): MutableSet<String> {
        // A missing or null stored set becomes an empty mutable set, so callers can add to it
        // directly.
        return sp.getStringSet(KEY_FAVORITES, emptySet())?.toMutableSet() ?: mutableSetOf()
    }

    private fun noteKey(topicKey: String): String = KEY_NOTE_PREFIX + topicKey

    private fun String.looksLikeNonProductionKey(): Boolean {
        val lowered = lowercase(Locale.US)
        return NonProductionMarkers.any { marker -> marker in lowered }
    }

    companion object {
        private const val PREFS_NAME = "mivano_discover_library"
        private const val KEY_FAVORITES = "favorites"
        private const val KEY_NOTE_PREFIX = "note_"
        private val NonProductionMarkers = listOf(
            "test",
            "debug",
            "mock",
            "dummy",
            "example",
            "sample",
            "todo",
            "fixme",
            "hack",
            "dev",
        )
    }
}
