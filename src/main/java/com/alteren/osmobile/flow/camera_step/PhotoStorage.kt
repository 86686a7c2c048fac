/*
 * Where photo files live: create temp files, expose them as URIs, delete them by path, and write
 * bitmaps to files.
 */
package com.alteren.osmobile.flow.camera_step

import android.graphics.Bitmap
import android.net.Uri

import java.io.File

interface PhotoStorage {
    fun createTempImageFile(): File
    fun getUriForFile(file: File): Uri
    fun deleteTempFile(path: String)
    /**
     * The defaults ask for JPEG at quality 100 with no target file, and the returned File is where
     * the bitmap was written.
     */
    fun writeBitmap(
        bitmap: Bitmap,
        targetFile: File? = null,
        format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG,
        quality: Int = 100
    ): File
}
