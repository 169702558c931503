/*
 * Holds a fixed, in-memory catalogue of discover-page content: eight topics and six actions. Each
 * entry is tied to string or color resources and to a target mode string. Callers can read the two
 * lists directly, or call actionKeysForMode to get the keys of the actions that target one mode.
 * Nothing is loaded or changed at runtime, so all data is built once, when the object is first
 * accessed.
 */
package com.mivano.xji

/** 发现页静态案例库（不含后端）。 */
object DiscoverData {

    /**
     * CAT_PORTRAIT, CAT_VIDEO and CAT_NIGHT hold the same text as MODE_PORTRAIT, MODE_VIDEO and
     * MODE_NIGHT, so a category and a mode with the same value cannot be told apart by value
     * alone. No topic below uses CAT_ALL.
     */
    const val CAT_COMPOSE = "compose"
    const val CAT_LIGHT = "light"
    const val CAT_PORTRAIT = "portrait"
    const val CAT_VIDEO = "video"
    const val CAT_NIGHT = "night"
    const val CAT_ALL = "all"

    /**
     * actionKeysForMode matches these strings by exact, case-sensitive equality. MODE_BEAUTY is
     * used by one topic but by no action.
     */
    const val MODE_HD = "hd"
    const val MODE_PORTRAIT = "portrait"
    const val MODE_BEAUTY = "beauty"
    const val MODE_VIDEO = "video"
    const val MODE_NIGHT = "night"

    /**
     * The preset fields default to null when omitted, though every topic shown sets both. Exposure
     * presets here range from 40 to 52, and timer presets are 0 or 3.
     */
    data class Topic(
        val key: String,
        val titleRes: Int,
        val bodyRes: Int,
        val category: String,
        val accentRes: Int,
        val targetMode: String,
        val presetExposureNorm: Int? = null,
        val presetTimerSec: Int? = null,
    )

    /**
     * tagRes, titleRes and descRes come after the defaulted presets, so any call that omits a
     * preset must pass them by name, as the list below does.
     */
    data class Action(
        val key: String,
        val targetMode: String,
        val presetExposureNorm: Int? = null,
        val presetTimerSec: Int? = null,
        val tagRes: Int,
        val titleRes: Int,
        val descRes: Int,
    )

    val topics: List<Topic> = listOf(
        Topic("rule_of_thirds_fast", R.string.dc_t1_title, R.string.dc_t1_desc, CAT_COMPOSE, R.color.tertiary, MODE_HD, presetExposureNorm = 50, presetTimerSec = 0),
        Topic("leading_lines_focus", R.string.dc_t2_title, R.string.dc_t2_desc, CAT_COMPOSE, R.color.primary, MODE_HD, presetExposureNorm = 48, presetTimerSec = 0),
        Topic("golden_blue_hour", R.string.dc_t3_title, R.string.dc_t3_desc, CAT_LIGHT, R.color.primary_variant, MODE_BEAUTY, presetExposureNorm = 45, presetTimerSec = 0),
        Topic("window_soft_light", R.string.dc_t4_title, R.string.dc_t4_desc, CAT_LIGHT, R.color.tertiary, MODE_PORTRAIT, presetExposureNorm = 52, presetTimerSec = 3),
        Topic("eye_level_portrait", R.string.dc_t5_title, R.string.dc_t5_desc, CAT_PORTRAIT, R.color.secondary, MODE_PORTRAIT, presetExposureNorm = 50, presetTimerSec = 0),
        Topic("foreground_depth_layer", R.string.dc_t6_title, R.string.dc_t6_desc, CAT_PORTRAIT, R.color.primary, MODE_PORTRAIT, presetExposureNorm = 46, presetTimerSec = 0),
        Topic("video_fps_choice", R.string.dc_t7_title, R.string.dc_t7_desc, CAT_VIDEO, R.color.tertiary, MODE_VIDEO, presetExposureNorm = 50, presetTimerSec = 0),
        Topic("night_highlight_protect", R.string.dc_t8_title, R.string.dc_t8_desc, CAT_NIGHT, R.color.record_active, MODE_NIGHT, presetExposureNorm = 40, presetTimerSec = 3),
    )

    /**
     * The six actions cover four modes: portrait twice, hd twice, and video and night once each.
     */
    val actions: List<Action> = listOf(
        Action("backlit_portrait_3_shots", MODE_PORTRAIT, presetExposureNorm = 46, presetTimerSec = 0, tagRes = R.string.discover_action_t1, titleRes = R.string.discover_action_1_title, descRes = R.string.discover_action_1_desc),
        Action("video_transition_30s", MODE_VIDEO, presetExposureNorm = 50, presetTimerSec = 0, tagRes = R.string.discover_action_t2, titleRes = R.string.discover_action_2_title, descRes = R.string.discover_action_2_desc),
        Action("night_signage_highlight", MODE_NIGHT, presetExposureNorm = 38, presetTimerSec = 3, tagRes = R.string.discover_action_t3, titleRes = R.string.discover_action_3_title, descRes = R.string.discover_action_3_desc),
        Action("street_rule_of_thirds_burst", MODE_HD, presetExposureNorm = 50, presetTimerSec = 0, tagRes = R.string.discover_action_t4, titleRes = R.string.discover_action_4_title, descRes = R.string.discover_action_4_desc),
        Action("travel_sky_texture_keep", MODE_HD, presetExposureNorm = 43, presetTimerSec = 0, tagRes = R.string.discover_action_t5, titleRes = R.string.discover_action_5_title, descRes = R.string.discover_action_5_desc),
        Action("window_light_portrait_set", MODE_PORTRAIT, presetExposureNorm = 52, presetTimerSec = 3, tagRes = R.string.discover_action_t6, titleRes = R.string.discover_action_6_title, descRes = R.string.discover_action_6_desc),
    )

    /**
     * Keeps list order and returns an empty list for a mode that no action uses. For example,
     * MODE_PORTRAIT gives backlit_portrait_3_shots and then window_light_portrait_set, while
     * MODE_BEAUTY gives an empty list.
     */
    fun actionKeysForMode(mode: String): List<String> =
        actions.filter { it.targetMode == mode }.map { it.key }
}
