/*
 * Builds a discover screen from DiscoverData with three parts: topic cards that can be favorited,
 * annotated and applied, three randomly picked action cards whose done state toggles on tap, and
 * three fixed step rows, plus chip filtering of the topic cards. onViewCreated first passes the
 * current topic and action keys to the stores, then loads the done sets into memory, inflates each
 * section and fills the summary line. Topic and action buttons write presets into AppSettings
 * before asking the host to open the shoot screen, and this navigation happens only when the host
 * is MainActivity. The view binding is usable only between onCreateView and onDestroyView.
 */
package com.mivano.xji

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.mivano.xji.databinding.DialogDiscoverNoteBinding
import com.mivano.xji.databinding.FragmentDiscoverBinding
import com.mivano.xji.databinding.ItemDiscoverActionBinding
import com.mivano.xji.databinding.ItemDiscoverCardBinding
import com.mivano.xji.databinding.ItemDiscoverStepBinding

class DiscoverFragment : Fragment() {

    private var _binding: FragmentDiscoverBinding? = null
    /**
     * Throws if read after onDestroyView has cleared _binding, so it must only be used while the
     * view exists.
     */
    private val binding get() = _binding!!

    private lateinit var settings: AppSettings
    private lateinit var libraryStore: DiscoverLibraryStore
    /**
     * In-memory copy of settings.discoverActionDoneKeys; each tap changes it and then writes it
     * back to settings.
     */
    private val doneActionKeys = mutableSetOf<String>()
    /**
     * Loaded once in onViewCreated and never changed in this class, so the today count and
     * done-today labels reflect the state at the time the view was created.
     */
    private val doneTodayKeys = mutableSetOf<String>()
    private var displayedActions: List<DiscoverData.Action> = emptyList()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentDiscoverBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        settings = AppSettings(requireContext())
        libraryStore = DiscoverLibraryStore(requireContext())
        val validTopicKeys = DiscoverData.topics.map { it.key }.toSet()
        val validActionKeys = DiscoverData.actions.map { it.key }.toSet()
        libraryStore.sanitizeLibraryData(validTopicKeys)
        settings.sanitizeDiscoverRuntimeData(validActionKeys)
        // The sets are fields that outlive a recreated view, so they are cleared before reloading
        // to avoid keeping stale keys.
        doneActionKeys.clear()
        doneActionKeys.addAll(settings.discoverActionDoneKeys)
        doneTodayKeys.clear()
        doneTodayKeys.addAll(settings.getTodayCompletedActionKeys())

        inflateTopics()
        inflateActions()
        inflateSteps()
        setupChipFilter()
        // updateFavoriteCountText then overwrites this text with the same today count plus the
        // favorite count, so the second call decides what is finally shown.
        updateTodayDoneText()
        updateFavoriteCountText()
    }

    private fun inflateTopics() {
        val inflater = layoutInflater
        for (topic in DiscoverData.topics) {
            val item = ItemDiscoverCardBinding.inflate(inflater, binding.discoverTopics, true)
            // The category tag is what setupChipFilter reads to decide which cards to show.
            item.root.tag = topic.category
            item.topicTitle.setText(topic.titleRes)
            item.topicDesc.setText(topic.bodyRes)
            item.accentBar.setBackgroundColor(
                ContextCompat.getColor(requireContext(), topic.accentRes)
            )
            // The initial state comes from the store, and toggleFavorite returns the new state,
            // which is rendered before the count is refreshed.
            renderFavoriteState(item, libraryStore.isFavorite(topic.key))
            item.btnTopicFavorite.setOnClickListener {
                val newState = libraryStore.toggleFavorite(topic.key)
                renderFavoriteState(item, newState)
                updateFavoriteCountText()
            }
            item.btnTopicNote.setOnClickListener {
                showNoteEditor(topic.key)
            }
            // The target mode is always written, while exposure and timer are set only when the
            // topic defines them, so any missing preset leaves the current setting unchanged. The
            // toast shows even if the host is not MainActivity.
            item.btnTopicApply.setOnClickListener {
                settings.pendingShootMode = topic.targetMode
                topic.presetExposureNorm?.let { settings.exposureNorm = it }
                topic.presetTimerSec?.let { settings.timerSec = it }
                (activity as? MainActivity)?.navigateTo(R.id.navigation_shoot)
                Toast.makeText(
                    requireContext(),
                    getString(R.string.discover_topic_applied, getString(topic.titleRes)),
                    Toast.LENGTH_SHORT,
                ).show()
            }
        }
    }

    private fun renderFavoriteState(
        item: ItemDiscoverCardBinding,
        isFavorite: Boolean,
    ) {
        item.btnTopicFavorite.text = getString(
            if (isFavorite) R.string.discover_topic_favorited else R.string.discover_topic_favorite,
        )
        // A favorited card is drawn at full opacity and an unfavorited one at 0.75.
        item.btnTopicFavorite.alpha = if (isFavorite) 1f else 0.75f
    }

    private fun showNoteEditor(topicKey: String) {
        val noteBinding = DialogDiscoverNoteBinding.inflate(layoutInflater)
        // Prefills the dialog with any existing note, so saving replaces that note and cancelling
        // leaves it untouched.
        noteBinding.inputNote.setText(libraryStore.noteOf(topicKey))
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.discover_topic_note)
            .setView(noteBinding.root)
            .setPositiveButton(R.string.action_confirm) { _, _ ->
                libraryStore.saveNote(topicKey, noteBinding.inputNote.text?.toString().orEmpty())
                Toast.makeText(requireContext(), R.string.discover_note_saved, Toast.LENGTH_SHORT).show()
            }
            .setNegativeButton(R.string.action_cancel, null)
            .show()
    }

    private fun inflateSteps() {
        // The index is shown exactly as written, so it is not derived from the list position.
        val steps = listOf(
            Triple("1", R.string.dc_step1_title, R.string.dc_step1_desc),
            Triple("2", R.string.dc_step2_title, R.string.dc_step2_desc),
            Triple("3", R.string.dc_step3_title, R.string.dc_step3_desc),
        )
        val inflater = layoutInflater
        for ((index, title, desc) in steps) {
            val item = ItemDiscoverStepBinding.inflate(inflater, binding.discoverSteps, true)
            item.stepIndex.text = index
            item.stepTitle.setText(title)
            item.stepDesc.setText(desc)
        }
    }

    private fun inflateActions() {
        val inflater = layoutInflater
        // Picks three random actions each time the view is created, or fewer if DiscoverData has
        // fewer than three. The pick is not stored, so a recreated view can show a different set.
        displayedActions = DiscoverData.actions.shuffled().take(3)
        for (action in displayedActions) {
            val item = ItemDiscoverActionBinding.inflate(inflater, binding.discoverActions, true)
            item.actionTag.setText(action.tagRes)
            item.actionTitle.setText(action.titleRes)
            item.actionDesc.setText(action.descRes)
            renderActionState(item, action.key in doneActionKeys, action.key in doneTodayKeys)
            item.root.setOnClickListener {
                // Flips membership in doneActionKeys, shows the matching toast and returns the new
                // done state.
                val nowDone = if (action.key in doneActionKeys) {
                    doneActionKeys.remove(action.key)
                    Toast.makeText(
                        requireContext(),
                        getString(R.string.discover_action_removed, getString(action.titleRes)),
                        Toast.LENGTH_SHORT,
                    ).show()
                    false
                } else {
                    doneActionKeys.add(action.key)
                    Toast.makeText(
                        requireContext(),
                        getString(R.string.discover_action_done, getString(action.titleRes)),
                        Toast.LENGTH_SHORT,
                    ).show()
                    true
                }
                // Writing back after every toggle keeps the stored keys in step with the set in
                // memory.
                settings.discoverActionDoneKeys = doneActionKeys
                // The today flag still comes from the unchanged doneTodayKeys, so an action done
                // today keeps the done-today label even after it is toggled off.
                renderActionState(item, nowDone, action.key in doneTodayKeys)
            }
            item.btnActionShoot.setOnClickListener {
                settings.pendingShootMode = action.targetMode
                action.presetExposureNorm?.let { settings.exposureNorm = it }
                action.presetTimerSec?.let { settings.timerSec = it }
                (activity as? MainActivity)?.navigateTo(R.id.navigation_shoot)
                Toast.makeText(
                    requireContext(),
                    getString(R.string.discover_action_jump_mode, getString(action.titleRes)),
                    Toast.LENGTH_SHORT,
                ).show()
            }
        }
    }

    private fun renderActionState(
        item: ItemDiscoverActionBinding,
        isDone: Boolean,
        isDoneToday: Boolean,
    ) {
        item.actionState.text = getString(
            when {
                isDoneToday -> R.string.discover_action_state_done_today
                isDone -> R.string.discover_action_state_done
                else -> R.string.discover_action_state_todo
            },
        )
        item.root.alpha = when {
            isDoneToday -> 0.86f
            isDone -> 0.92f
            else -> 1f
        }
        item.actionState.alpha = if (isDoneToday || isDone) 1f else 0.72f
    }

    private fun updateTodayDoneText() {
        binding.discoverTodayDone.text = getString(R.string.discover_today_done_fmt, doneTodayKeys.size)
    }

    private fun updateFavoriteCountText() {
        val actionTitle = getString(R.string.discover_section_actions)
        val favCountText = getString(R.string.discover_library_fav_count_fmt, libraryStore.favoriteCount())
        // Joins the today count and the favorite count with " · ". For example, 2 done today and 5
        // favorites gives both formatted strings side by side.
        binding.discoverTodayDone.text = "${getString(R.string.discover_today_done_fmt, doneTodayKeys.size)} · $favCountText"
        // The accessible description pairs the actions section title with the favorite count and
        // leaves out the today count.
        binding.discoverTodayDone.contentDescription = "$actionTitle，$favCountText"
    }

    private fun setupChipFilter() {
        binding.discoverChips.setOnCheckedStateChangeListener { _, checkedIds ->
            if (checkedIds.isEmpty()) return@setOnCheckedStateChangeListener
            // Only the first checked id is used, and any id not listed maps to null, which shows
            // every card.
            val category = when (checkedIds[0]) {
                R.id.chip_d_portrait -> "portrait"
                R.id.chip_d_light -> "light"
                R.id.chip_d_compose -> "compose"
                R.id.chip_d_night -> "night"
                R.id.chip_d_video -> "video"
                else -> null
            }
            var visibleCount = 0
            for (i in 0 until binding.discoverTopics.childCount) {
                val child = binding.discoverTopics.getChildAt(i)
                // Only topic cards carry a category tag; other children are left untouched
                val itemCategory = child.tag as? String ?: continue
                // A null category matches every tagged card.
                val visible = category == null || itemCategory == category
                child.visibility = if (visible) View.VISIBLE else View.GONE
                if (visible) visibleCount++
            }
            // The empty view appears only when no tagged card matches the category.
            binding.discoverEmpty.visibility = if (visibleCount == 0) View.VISIBLE else View.GONE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is dropped to avoid holding on to the
        // destroyed view hierarchy.
        _binding = null
    }
}
