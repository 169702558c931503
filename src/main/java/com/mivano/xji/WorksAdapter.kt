/*
 * Binds a fixed list of files to RecyclerView rows that show each file's modification time and
 * either an image thumbnail or a video placeholder with a badge. Files ending in .mp4, in any
 * letter case, count as videos; every other file is loaded as an image through Coil. Taps and long
 * presses hand the row's file back to the caller through the two callbacks.
 */
package com.mivano.xji

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.request.ImageRequest
import com.mivano.xji.databinding.ItemWorkBinding
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

internal class WorksAdapter(
    private val files: List<File>,
    private val timeFmt: SimpleDateFormat,
    private val onOpen: (File) -> Unit,
    private val onLongDelete: (File) -> Unit,
) : RecyclerView.Adapter<WorksAdapter.Holder>() {

    class Holder(val binding: ItemWorkBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val binding = ItemWorkBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return Holder(binding)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val file = files[position]
        val isVideo = file.name.endsWith(".mp4", ignoreCase = true)
        holder.binding.labelTime.text = timeFmt.format(Date(file.lastModified()))

        // Both branches set the visibility of all three views because holders are reused.
        // Otherwise a row last bound to a video would keep its placeholder over an image, and the
        // reverse.
        if (isVideo) {
            holder.binding.thumb.visibility = View.GONE
            holder.binding.videoPlaceholder.visibility = View.VISIBLE
            holder.binding.videoBadge.visibility = View.VISIBLE
        } else {
            holder.binding.thumb.visibility = View.VISIBLE
            holder.binding.videoPlaceholder.visibility = View.GONE
            holder.binding.videoBadge.visibility = View.GONE
            val iv = holder.binding.thumb
            val loader = Coil.imageLoader(iv.context)
            val request = ImageRequest.Builder(iv.context)
                .data(file)
                .target(iv)
                .crossfade(true)
                .build()
            loader.enqueue(request)
        }

        holder.itemView.setOnClickListener { onOpen(file) }
        holder.itemView.setOnLongClickListener {
            onLongDelete(file)
            // Returning true marks the long press as consumed, so no click follows it.
            true
        }
    }

    override fun getItemCount(): Int = files.size
}
