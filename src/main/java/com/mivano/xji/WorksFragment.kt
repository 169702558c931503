/*
 * Shows captured photos and videos in a two-column grid, with a count summary, a chip filter and
 * pull-to-refresh, and opens a preview or a delete dialog for each item. refresh reloads allFiles
 * from MediaCaptureDir and updates the stats, then bindAdapter builds the filtered list from
 * allFiles and the current filter, showing a new adapter or the empty state. Refresh runs on every
 * resume and after each successful delete.
 */
package com.mivano.xji

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.mivano.xji.databinding.FragmentWorksBinding
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

class WorksFragment : Fragment() {

    private enum class WorkFilter { ALL, PHOTO, VIDEO }

    private var _binding: FragmentWorksBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; any access after _binding is nulled
     * throws.
     */
    private val binding get() = _binding!!
    private val timeFmt = SimpleDateFormat("MM/dd HH:mm", Locale.getDefault())
    private var filter = WorkFilter.ALL
    private var allFiles: List<File> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentWorksBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recycler.layoutManager = GridLayoutManager(requireContext(), 2)
        binding.swipeRefresh.setColorSchemeColors(
            ContextCompat.getColor(requireContext(), R.color.primary),
            ContextCompat.getColor(requireContext(), R.color.secondary),
        )
        binding.worksChips.setOnCheckedStateChangeListener { _, ids ->
            if (ids.isEmpty()) return@setOnCheckedStateChangeListener
            // Only the first checked chip id is used, and any id other than photo or video falls
            // back to ALL.
            filter = when (ids[0]) {
                R.id.chip_photo -> WorkFilter.PHOTO
                R.id.chip_video -> WorkFilter.VIDEO
                else -> WorkFilter.ALL
            }
            bindAdapter()
        }
        binding.swipeRefresh.setOnRefreshListener { refresh() }
        binding.btnGoShoot.setOnClickListener {
            (requireActivity() as? MainActivity)?.navigateTo(R.id.navigation_shoot)
        }
    }

    override fun onResume() {
        super.onResume()
        refresh()
    }

    private fun refresh() {
        allFiles = MediaCaptureDir.listMediaFiles(requireContext())
        // Every file not ending in .jpg counts as a video here; for example, 5 files with 3 .jpg
        // give stats of 5, 3 and 2.
        val photos = allFiles.count { it.name.endsWith(".jpg", true) }
        val videos = allFiles.size - photos
        binding.worksStats.text = getString(R.string.works_stats_fmt, allFiles.size, photos, videos)
        bindAdapter()
        // Clears the spinner whether the refresh came from a swipe or from onResume.
        binding.swipeRefresh.isRefreshing = false
    }

    private fun bindAdapter() {
        val filtered = when (filter) {
            WorkFilter.ALL -> allFiles
            WorkFilter.PHOTO -> allFiles.filter { it.name.endsWith(".jpg", true) }
            WorkFilter.VIDEO -> allFiles.filter { it.name.endsWith(".mp4", true) }
        }
        val empty = filtered.isEmpty()
        binding.emptyState.visibility = if (empty) View.VISIBLE else View.GONE
        binding.recycler.visibility = if (empty) View.GONE else View.VISIBLE
        if (empty) {
            // Tells "nothing captured yet" apart from "the filter excludes everything": the emoji,
            // the shoot button and the works_empty text appear only when allFiles itself is empty.
            binding.emptyEmoji.visibility = if (allFiles.isEmpty()) View.VISIBLE else View.GONE
            binding.empty.text = if (allFiles.isEmpty()) {
                getString(R.string.works_empty)
            } else {
                getString(R.string.works_empty_filter)
            }
            binding.btnGoShoot.visibility = if (allFiles.isEmpty()) View.VISIBLE else View.GONE
        }
        // When the list is empty, the old adapter is left in place but the recycler is hidden.
        if (!empty) {
            binding.recycler.adapter = WorksAdapter(filtered, timeFmt, { file ->
                if (file.name.endsWith(".mp4", true)) {
                    ActivityNav.startSecondary(
                        requireContext(),
                        Intent(requireContext(), VideoPreviewActivity::class.java).putExtra("path", file.absolutePath),
                    )
                } else {
                    ActivityNav.startSecondary(
                        requireContext(),
                        Intent(requireContext(), PhotoPreviewActivity::class.java).putExtra("path", file.absolutePath),
                    )
                }
            }, { file -> confirmDelete(file) })
        }
    }

    private fun confirmDelete(file: File) {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.action_delete)
            .setMessage(R.string.works_delete_confirm)
            .setNegativeButton(R.string.action_cancel, null)
            .setPositiveButton(R.string.action_confirm) { _, _ ->
                if (MediaCaptureDir.deleteMediaFile(requireContext(), file)) {
                    // The list is reloaded only when the delete reports success; otherwise the
                    // grid stays unchanged.
                    refresh()
                }
            }
            .show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
