// A small stand-in for MediaPickerLib's Gallery activity (com.coursion.freakycoder.mediapicker.galleries),
// written from this app's calls: started with extras "title", "mode" (1 images and videos, 2 images,
// 3 videos) and "maxSelection", it lets the user pick media with the system picker (several at once)
// and returns up to maxSelection file paths as a String ArrayList under "result"; picked content is
// copied into the app's cache so each path is a readable file.
package com.coursion.freakycoder.mediapicker.galleries

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import java.io.File

class Gallery : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent.getStringExtra("title")?.let { title = it }
        if (savedInstanceState == null) {
            val pick = Intent(Intent.ACTION_GET_CONTENT)
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, intent.getIntExtra("maxSelection", 1) > 1)
            when (intent.getIntExtra("mode", 1)) {
                2 -> pick.type = "image/*"
                3 -> pick.type = "video/*"
                else -> {
                    pick.type = "*/*"
                    pick.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/*", "video/*"))
                }
            }
            startActivityForResult(pick, REQUEST_PICK)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != REQUEST_PICK) return
        if (resultCode != RESULT_OK || data == null) {
            setResult(RESULT_CANCELED)
            finish()
            return
        }
        val uris = ArrayList<Uri>()
        val clip = data.clipData
        if (clip != null) {
            for (i in 0 until clip.itemCount) clip.getItemAt(i).uri?.let { uris.add(it) }
        } else {
            data.data?.let { uris.add(it) }
        }
        val max = intent.getIntExtra("maxSelection", uris.size)
        val paths = ArrayList<String>()
        uris.take(max).forEachIndexed { index, uri -> toPath(uri, index)?.let { paths.add(it) } }
        setResult(RESULT_OK, Intent().putStringArrayListExtra("result", paths))
        finish()
    }

    /** The file path of [uri]: its own path for a file URI, else a copy in the cache directory. */
    private fun toPath(uri: Uri, index: Int): String? {
        if (uri.scheme == "file") return uri.path
        val dir = File(cacheDir, "gallery").apply { mkdirs() }
        val file = File(dir, "${System.currentTimeMillis()}_${index}_${displayName(uri) ?: "media"}")
        val input = contentResolver.openInputStream(uri) ?: return null
        input.use { source -> file.outputStream().use { source.copyTo(it) } }
        return file.absolutePath
    }

    private fun displayName(uri: Uri): String? =
        contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) cursor.getString(0)?.replace('/', '_') else null
        }

    private companion object {
        const val REQUEST_PICK = 1
    }
}
