package com.velbedor.image.creation.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory

import java.io.File

object FileUtils {
    /** Null for a null or blank path. */
    @JvmStatic
    fun getFileByPath(path: String?): File? = if (path.isNullOrBlank()) null else File(path)

    @JvmStatic
    fun readFileByBytes(path: String?): ByteArray = File(path!!).readBytes()

    /** Writes the bitmap as a JPEG into a new file under the app's files and gives its path. */
    @JvmStatic
    fun saveBitmap(bitmap: Bitmap, context: Context): String {
        val dir = File(context.filesDir, "pictures")
        dir.mkdirs()
        val file = File.createTempFile("effect_", ".jpg", dir)
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        return file.path
    }

    @JvmStatic
    fun bytes2Bitmap(bytes: ByteArray): Bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
}
