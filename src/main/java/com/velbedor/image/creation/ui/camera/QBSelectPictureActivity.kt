/*
 * A step with no layout of its own: onCreate launches the gallery picker, the result handler
 * copies the picked image into a timestamp-named JPEG under the app's pictures directory or cache,
 * forwards that path with the type, and the screen finishes itself whether or not a picture came
 * back.
 */
package com.velbedor.image.creation.ui.camera

import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore

import androidx.appcompat.app.AppCompatActivity

import java.io.File

/**
 * Picks a picture from the gallery, copies it into a file of the app's, then opens QBPictureHcActivity with
 * extras "type" and "imageUri" (the copy's path). Nothing picked just closes this screen.
 */
class QBSelectPictureActivity : AppCompatActivity() {
    private var type = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        type = intent.getIntExtra("type", 1)
        startActivityForResult(
            Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"),
            REQUEST_PICK
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && uri != null) {
            // getExternalFilesDir returns null when external storage is unavailable, so the cache
            // directory is used instead.
            val dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: cacheDir
            // The millisecond timestamp gives each pick its own file name, so earlier copies are
            // not overwritten.
            val file = File(dir, "pick_${System.currentTimeMillis()}.jpg")
            contentResolver.openInputStream(uri)!!.use { input ->
                file.outputStream().use { input.copyTo(it) }
            }
            startActivity(
                Intent(this, QBPictureHcActivity::class.java)
                    .putExtra("type", type)
                    .putExtra("imageUri", file.absolutePath)
            )
        }
        finish()
    }

    companion object {
        private const val REQUEST_PICK = 1
    }
}
