/*
 * Shows an image file named by a path extra, loads it into the view asynchronously with Coil, and
 * offers a share action from the toolbar menu. onCreate stores the File, and onOptionsItemSelected
 * later shares it through a FileProvider content URI. If the extra is missing, the activity
 * finishes right away.
 */
package com.mivano.xji

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import coil.Coil
import coil.request.ImageRequest
import com.mivano.xji.databinding.ActivityPhotoPreviewBinding
import java.io.File

class PhotoPreviewActivity : AppCompatActivity() {

    private lateinit var binding: ActivityPhotoPreviewBinding
    private var file: File? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPhotoPreviewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        // With no path there is nothing to show, so finish and return before file is set or any
        // loading starts.
        val path = intent.getStringExtra(EXTRA_PATH) ?: run {
            finish()
            return
        }
        file = File(path)
        val image = binding.image
        Coil.imageLoader(image.context)
            .enqueue(ImageRequest.Builder(image.context).data(file).target(image).build())
        binding.toolbar.setNavigationOnClickListener { finish() }
        binding.toolbar.title = "预览"
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Item id 1 is the share entry that onOptionsItemSelected matches.
        menu.add(0, 1, 0, R.string.action_share)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == 1) {
            val f = file ?: return true
            // The authority must match a FileProvider registered for the app, or getUriForFile
            // throws.
            val uri = FileProvider.getUriForFile(this, "com.mivano.xji.fileprovider", f)
            val i = Intent(Intent.ACTION_SEND).apply {
                // The MIME type is always declared as JPEG, whatever the file actually contains.
                type = "image/jpeg"
                putExtra(Intent.EXTRA_STREAM, uri)
                // Grants the chosen receiver temporary read access to the content URI, since it
                // cannot open the file path itself.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            startActivity(Intent.createChooser(i, getString(R.string.action_share)))
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        const val EXTRA_PATH = "path"
    }
}
