/*
 * Plays one local video file, whose path arrives as an intent extra, in an ExoPlayer that starts
 * once it is ready, and offers a share action for that file. onCreate stores the File in a field
 * so the menu handler can reach it later. onStop pauses playback, and onDestroy releases the
 * player and clears the reference.
 */
package com.mivano.xji

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import com.mivano.xji.databinding.ActivityVideoPreviewBinding
import java.io.File

class VideoPreviewActivity : AppCompatActivity() {

    private var player: ExoPlayer? = null
    private lateinit var binding: ActivityVideoPreviewBinding
    private var file: File? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityVideoPreviewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)

        // Without a path there is nothing to play, so the screen closes and the return skips
        // creating the player; file stays null, which the share handler checks.
        val path = intent.getStringExtra(EXTRA_PATH) ?: run {
            finish()
            return
        }
        val f = File(path)
        file = f
        binding.toolbar.setNavigationOnClickListener { finish() }
        binding.toolbar.title = "视频"

        val exo = ExoPlayer.Builder(this).build()
        player = exo
        exo.setMediaItem(MediaItem.fromUri(Uri.fromFile(f)))
        exo.playWhenReady = true

        binding.player.player = exo
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.add(0, 1, 0, R.string.action_share)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Item id 1 is the share entry added in onCreateOptionsMenu; the file is sent as a
        // FileProvider content URI under the authority string used here, with a read grant for the
        // receiving app.
        if (item.itemId == 1) {
            val f = file ?: return true
            val uri = FileProvider.getUriForFile(this, "com.mivano.xji.fileprovider", f)
            val send = Intent(Intent.ACTION_SEND).apply {
                type = "video/mp4"
                putExtra(Intent.EXTRA_STREAM, uri)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            startActivity(Intent.createChooser(send, getString(R.string.action_share)))
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStop() {
        super.onStop()
        player?.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        player?.release()
        player = null
    }

    companion object {
        const val EXTRA_PATH = "path"
    }
}
