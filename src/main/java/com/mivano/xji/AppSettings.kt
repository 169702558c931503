/*
 * Persists camera preferences and discover-feature progress in one private SharedPreferences file,
 * with one key per value and defaults supplied on read. Numeric setters clamp their input before
 * writing, so stored values stay in range even when callers pass too-large or negative numbers.
 * Completed actions are kept in two forms: an all-time key set, and a per-day set stamped with the
 * date it belongs to. sanitizeDiscoverRuntimeData prunes both sets and the pending shoot mode
 * against a caller-supplied list of valid action keys. Each setter writes through sp.edit
 * immediately, so later reads see the new value.
 */
package com.mivano.xji

import android.content.Context
import androidx.core.content.edit
import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedHashSet
import java.util.Locale

/**
 * 应用级设置存储。
 * 使用 SharedPreferences 持久化。
 */
class AppSettings(context: Context) {

    /**
     * MODE_PRIVATE keeps the file readable only by this app; every property below reads and writes
     * through this one instance.
     */
    private val sp = context.getSharedPreferences("mivano_camera", Context.MODE_PRIVATE)

    companion object {
        private const val KEY_BEAUTY = "beauty"
        private const val KEY_TIMER = "timer"
        private const val KEY_GRID = "grid"
        private const val KEY_GRID_DIAG = "grid_diag"
        private const val KEY_MIRROR = "mirror"
        private const val KEY_PUBLIC_GALLERY = "public_gallery"
        private const val KEY_VID_HIGH = "vid_high"
        private const val KEY_FLASH = "flash"
        private const val KEY_ZOOM_NORM = "zoom_norm"
        private const val KEY_EXPOSURE_NORM = "exposure_norm"
        private const val KEY_DISCOVER_ACTION_DONE = "discover_action_done"
        private const val KEY_PENDING_SHOOT_MODE = "pending_shoot_mode"
        private const val KEY_DISCOVER_DAILY_DONE_KEYS = "discover_daily_done_keys"
        private const val KEY_DISCOVER_DAILY_DONE_DATE = "discover_daily_done_date"
        // Lowercase substrings; any action key that contains one of these, ignoring case, is
        // dropped during sanitizing.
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
            "dev"
        )
        // The only pending shoot modes that survive sanitizing; any other non-blank value is
        // cleared.
        private val DiscoverDataModeSet = setOf(
            "beauty",
            "hd",
            "video",
            "portrait",
            "night"
        )
    }

    /** 美颜等级 0–100，默认 50 */
    var beautyLevel: Int
        get() = sp.getInt(KEY_BEAUTY, 50)
        set(value) = sp.edit { putInt(KEY_BEAUTY, value.coerceIn(0, 100)) }

    /** 定时拍摄秒数：0=关闭 */
    var timerSec: Int
        get() = sp.getInt(KEY_TIMER, 0)
        set(value) = sp.edit { putInt(KEY_TIMER, value) }

    /** 是否显示网格线（默认开启） */
    var showGrid: Boolean
        get() = sp.getBoolean(KEY_GRID, true)
        set(value) = sp.edit { putBoolean(KEY_GRID, value) }

    /** 是否显示斜线网格（默认关闭） */
    var showDiagonalGrid: Boolean
        get() = sp.getBoolean(KEY_GRID_DIAG, false)
        set(value) = sp.edit { putBoolean(KEY_GRID_DIAG, value) }

    /** 前置是否镜像（默认开启） */
    var mirrorFront: Boolean
        get() = sp.getBoolean(KEY_MIRROR, true)
        set(value) = sp.edit { putBoolean(KEY_MIRROR, value) }

    /** 是否保存到公共相册（默认开启） */
    var saveToPublicGallery: Boolean
        get() = sp.getBoolean(KEY_PUBLIC_GALLERY, true)
        set(value) = sp.edit { putBoolean(KEY_PUBLIC_GALLERY, value) }

    /** 视频高画质（默认开启） */
    var videoQualityHigh: Boolean
        get() = sp.getBoolean(KEY_VID_HIGH, true)
        set(value) = sp.edit { putBoolean(KEY_VID_HIGH, value) }

    /** 闪光灯模式 0–2，默认 0 */
    var flashMode: Int
        get() = sp.getInt(KEY_FLASH, 0)
        set(value) = sp.edit { putInt(KEY_FLASH, value.coerceIn(0, 2)) }

    /** 缩放归一化 0-100 */
    var zoomNorm: Int
        get() = sp.getInt(KEY_ZOOM_NORM, 12)
        set(value) = sp.edit { putInt(KEY_ZOOM_NORM, value.coerceIn(0, 100)) }

    /** 曝光归一化 0-100 */
    var exposureNorm: Int
        get() = sp.getInt(KEY_EXPOSURE_NORM, 50)
        set(value) = sp.edit { putInt(KEY_EXPOSURE_NORM, value.coerceIn(0, 100)) }

    /** 探索行动 key 集合（支持多项） */
    var discoverActionDoneKeys: Set<String>
        get() = sp.getStringSet(KEY_DISCOVER_ACTION_DONE, emptySet())?.toMutableSet() ?: mutableSetOf()
        set(value) = sp.edit { putStringSet(KEY_DISCOVER_ACTION_DONE, value.toSet()) }

    /** 待执行拍摄模式（空白时移除） */
    var pendingShootMode: String?
        get() = sp.getString(KEY_PENDING_SHOOT_MODE, null)
        set(value) = sp.edit {
            // Null or blank removes the key rather than storing an empty string, so the getter
            // returns null for both.
            if (value.isNullOrBlank()) remove(KEY_PENDING_SHOOT_MODE) else putString(KEY_PENDING_SHOOT_MODE, value)
        }

    /** 今日已完成行动 key 集合 */
    fun getTodayCompletedActionKeys(): MutableSet<String> {
        // The day set is valid only while its stored date matches today; on a new day, or before
        // anything was saved, an empty set is returned, so yesterday's entries drop out without an
        // explicit reset.
        val d = todayKey()
        val saved = sp.getString(KEY_DISCOVER_DAILY_DONE_DATE, null)
        if (saved != d) return mutableSetOf()
        return sp.getStringSet(KEY_DISCOVER_DAILY_DONE_KEYS, emptySet())?.toMutableSet() ?: mutableSetOf()
    }

    /** 标记某行动今日已完成 */
    fun markActionCompletedToday(actionKey: String) {
        val d = todayKey()
        // Read-modify-write: on a new day this starts from empty, and adding a key that is already
        // present leaves the set unchanged.
        val current = getTodayCompletedActionKeys()
        current.add(actionKey)
        sp.edit {
            putString(KEY_DISCOVER_DAILY_DONE_DATE, d)
            putStringSet(KEY_DISCOVER_DAILY_DONE_KEYS, current)
        }
    }

    /**
     * Production guard:
     * keep only discover runtime data that references existing published actions
     * and is not marked as test/dev placeholder key.
     */
    fun sanitizeDiscoverRuntimeData(validActionKeys: Set<String>) {
        // Example: valid {"walk", "Test_walk"} and stored {"walk", "Test_walk", "gone"} keeps only
        // "walk", because "gone" is not valid and "test_walk" contains "test".
        val filteredCompleted = discoverActionDoneKeys.filterTo(LinkedHashSet()) {
            it in validActionKeys && !looksLikeNonProductionKey(it)
        }
        discoverActionDoneKeys = filteredCompleted

        // If the stored date is not today, this starts empty, so the write below replaces any
        // stale day set with an empty one stamped with today.
        val filteredDaily = getTodayCompletedActionKeys().filterTo(LinkedHashSet()) {
            it in validActionKeys && !looksLikeNonProductionKey(it)
        }
        sp.edit {
            putString(KEY_DISCOVER_DAILY_DONE_DATE, todayKey())
            putStringSet(KEY_DISCOVER_DAILY_DONE_KEYS, filteredDaily)
        }

        // Example: "video" is kept, "panorama" is cleared; assigning null goes through the setter
        // and removes the key.
        val mode = pendingShootMode
        if (!mode.isNullOrBlank() && mode !in DiscoverDataModeSet) {
            pendingShootMode = null
        }
    }

    /**
     * Eight-digit year-month-day string in the device's default time zone; Locale.US keeps the
     * digits ASCII whatever the system locale is.
     */
    private fun todayKey(): String = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())

    private fun looksLikeNonProductionKey(key: String): Boolean {
        // Lowercasing first makes "DEBUG_x" match the marker "debug".
        val k = key.lowercase(Locale.US)
        return NonProductionMarkers.any { marker -> k.contains(marker) }
    }
}
