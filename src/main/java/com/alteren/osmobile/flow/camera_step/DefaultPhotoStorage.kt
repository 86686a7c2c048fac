/*
 * Keeps photos as temporary ".jpg" files in the app's external Pictures directory and turns them
 * into FileProvider content URIs that other apps can write to or read. writeBitmap reuses
 * createTempImageFile when no target is given, and deleteTempFile removes a file by its path
 * string.
 */
package com.alteren.osmobile.flow.camera_step

import android.app.Application
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment

import androidx.core.content.FileProvider

import java.io.File
import java.io.FileOutputStream

class DefaultPhotoStorage(app: Application) : PhotoStorage {
    private val context: Application = app

    override fun createTempImageFile(): File {
        // getExternalFilesDir returns null when external storage is unavailable, and
        // createTempFile then falls back to the system temp directory.
        val storageDir: File? = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        return File.createTempFile("JPEG_PB", ".jpg", storageDir)
    }

    override fun getUriForFile(file: File): Uri {
        // The authority must equal the provider declared as packageName + ".provider", and the
        // file must lie under its configured paths, or FileProvider throws
        // IllegalArgumentException.
        return FileProvider.getUriForFile(
            context,
            context.packageName + ".provider",
            file
        )
    }

    override fun deleteTempFile(path: String) {
        // Any exception and a false result from delete are both ignored, so a failed delete is
        // silent.
        runCatching {
            val file = File(path)
            if (file.exists()) file.delete()
        }
    }

    override fun writeBitmap(bitmap: Bitmap, targetFile: File?, format: Bitmap.CompressFormat, quality: Int): File {
        // A null target creates a new temp file. An existing target is overwritten, and the
        // Boolean result of compress is ignored.
        val file = targetFile ?: createTempImageFile()
        FileOutputStream(file).use { out ->
            bitmap.compress(format, quality, out)
        }
        return file
    }
}
