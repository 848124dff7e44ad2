/*
 * A step with no layout of its own: it creates a timestamp-named target file, hands the camera app
 * a FileProvider URI with write permission, and on a successful capture forwards the file's path
 * and the type. It finishes itself in every case.
 */
package com.velbedor.image.creation.ui.camera

import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider

import java.io.File

/**
 * Takes a picture with the system camera into a file of the app's, then opens QBPictureHcActivity with
 * extras "type" and "imageUri" (the file's path). A cancelled camera just closes this screen.
 */
class QBTakeCamActivity : AppCompatActivity() {
    private var type = 1
    /**
     * The capture result is read back from this file, not from the returned intent.
     */
    private var photo: File? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        type = intent.getIntExtra("type", 1)
        val dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: cacheDir
        val file = File(dir, "take_${System.currentTimeMillis()}.jpg")
        photo = file
        // The authority must match a provider declared for this package with the .fileprovider
        // suffix, or getUriForFile throws.
        startActivityForResult(
            Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "$packageName.fileprovider", file))
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION),
            REQUEST_TAKE
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_TAKE && resultCode == RESULT_OK) {
            startActivity(
                Intent(this, QBPictureHcActivity::class.java)
                    .putExtra("type", type)
                    .putExtra("imageUri", photo!!.absolutePath)
            )
        }
        finish()
    }

    companion object {
        private const val REQUEST_TAKE = 1
    }
}
