/*
 * Loads a photo file into a bitmap that is both memory-bounded and upright.
 * safeDecodeSampledAndOriented reads the bounds only, picks a power-of-two sample with
 * calculateInSampleSize, decodes, then applies the EXIF orientation from readExifOrientation
 * through rotateToExifOrientation. Any failure, running out of memory included, is reported to
 * Crashlytics and becomes null.
 */
package com.alteren.osmobile.flow.camera_step

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix

import androidx.exifinterface.media.ExifInterface

import com.alteren.osmobile.util.FirebaseCrashlyticsUtils

import java.io.File

object PhotoUtils {

    /**
     * Decodes the file sampled down by a power of two so that it still covers reqWidth x reqHeight
     * (in either orientation), then turns it upright from its EXIF orientation. Null when the file
     * cannot be decoded or memory runs out, instead of throwing.
     */
    fun safeDecodeSampledAndOriented(file: File, reqWidth: Int, reqHeight: Int): Bitmap? {
        return try {
            // This first pass reads only the size and allocates no pixels.
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeFile(file.absolutePath, bounds)
            // Zero or negative bounds mean the file is not a decodable image.
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null

            val options = BitmapFactory.Options().apply {
                inSampleSize = calculateInSampleSize(bounds.outWidth, bounds.outHeight, reqWidth, reqHeight)
            }
            val bitmap = BitmapFactory.decodeFile(file.absolutePath, options) ?: return null
            // The sample is chosen on the raw stored size, before rotation, which is why sizes are
            // compared long side to long side.
            rotateToExifOrientation(bitmap, readExifOrientation(file))
        } catch (error: OutOfMemoryError) {
            FirebaseCrashlyticsUtils.saveException(error)
            null
        } catch (error: Exception) {
            FirebaseCrashlyticsUtils.saveException(error)
            null
        }
    }

    /**
     * Compares long side with long side and short with short, so a landscape sensor image meant
     * for a portrait limit is not sampled too far. A limit of zero or less means no sampling.
     */
    private fun calculateInSampleSize(width: Int, height: Int, reqWidth: Int, reqHeight: Int): Int {
        if (reqWidth <= 0 || reqHeight <= 0) return 1
        val longSide = maxOf(width, height)
        val shortSide = minOf(width, height)
        val reqLong = maxOf(reqWidth, reqHeight)
        val reqShort = minOf(reqWidth, reqHeight)

        var inSampleSize = 1
        // Doubling stops before either side would drop below its requirement: 4000x3000 for
        // 1600x1200 gives 2 (2000x1500), because 4 would give 1000x750.
        while (longSide / (inSampleSize * 2) >= reqLong && shortSide / (inSampleSize * 2) >= reqShort) {
            inSampleSize *= 2
        }
        return inSampleSize
    }

    private fun readExifOrientation(file: File): Int {
        return try {
            ExifInterface(file.absolutePath)
                .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
        } catch (error: Exception) {
            // A file without readable EXIF data is taken as already upright.
            ExifInterface.ORIENTATION_NORMAL
        }
    }

    private fun rotateToExifOrientation(bitmap: Bitmap, orientation: Int): Bitmap {
        val matrix = Matrix()
        // The transpose and transverse cases rotate first and then mirror, because post operations
        // apply in the order they are called.
        when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> matrix.postRotate(90f)
            ExifInterface.ORIENTATION_ROTATE_180 -> matrix.postRotate(180f)
            ExifInterface.ORIENTATION_ROTATE_270 -> matrix.postRotate(270f)
            ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> matrix.postScale(-1f, 1f)
            ExifInterface.ORIENTATION_FLIP_VERTICAL -> matrix.postScale(1f, -1f)
            ExifInterface.ORIENTATION_TRANSPOSE -> {
                matrix.postRotate(90f)
                matrix.postScale(-1f, 1f)
            }
            ExifInterface.ORIENTATION_TRANSVERSE -> {
                matrix.postRotate(270f)
                matrix.postScale(-1f, 1f)
            }
            else -> return bitmap
        }
        // Filtering is on, and the source is recycled only when a new bitmap was created.
        val rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        if (rotated !== bitmap) bitmap.recycle()
        return rotated
    }
}
