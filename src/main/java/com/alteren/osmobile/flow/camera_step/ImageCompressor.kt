/*
 * Turns a captured photo file into a compressed image file that meets pixel and byte limits.
 * compressToLimits decodes through PhotoUtils, shapes the bitmap with orientTo,
 * centerCropToAspect, fitWithin and scaleTo, then asks bestWithinLimits for a quality, which
 * binary-searches through highestQualityWithin and encode. Attempts that miss the limits go
 * through smaller, so the least-bad encoding is kept, and the result is written to a temp file
 * from PhotoStorage. Every resize helper recycles the bitmap it replaces, so a caller may only go
 * on using the bitmap it gets back.
 */
package com.alteren.osmobile.flow.camera_step

import android.graphics.Bitmap
import android.os.Build

import java.io.ByteArrayOutputStream
import java.io.File
import kotlin.math.roundToInt

object ImageCompressor {

    /**
     * The written file and its size in bytes.
     */
    data class CompressedImage(val file: File, val bytes: Long)

    /**
     * Keeps the bytes together with the format that produced them, so a requested-format attempt
     * and a WebP attempt can be compared and kept side by side.
     */
    private class Encoded(val data: ByteArray, val format: Bitmap.CompressFormat)

    /**
     * Each downscale step keeps 80% of both sides, about 64% of the pixels: 2000 px wide becomes
     * 1600, then 1280, then 1024.
     */
    private const val DOWNSCALE_FACTOR = 0.8f

    /**
     * Decodes the photo upright, fits it to the limits (cropped to the exact aspect and scaled to
     * the exact size when asked), then looks for the highest quality that stays within idealBytes,
     * else within maxBytes. When even minQuality is too big it downscales (up to maxDownscaleSteps,
     * never when keepExactResolution) and then tries WebP if allowed. If nothing fits, the smallest
     * attempt is returned, so the caller must check bytes against maxBytes itself.
     */
    fun compressToLimits(
        input: File,
        photoStorage: PhotoStorage,
        maxWidth: Int,
        maxHeight: Int,
        maxBytes: Long,
        idealBytes: Long?,
        format: Bitmap.CompressFormat,
        minQuality: Int,
        maxQuality: Int,
        maxDownscaleSteps: Int,
        exactWidth: Int?,
        exactHeight: Int?,
        cropToAspect: Boolean,
        keepExactResolution: Boolean,
        allowWebpFallback: Boolean,
    ): CompressedImage {
        // Exact sizing needs both exact sides present and positive; a null or zero side falls back
        // to the plain max limits.
        val exact = exactWidth != null && exactHeight != null && exactWidth > 0 && exactHeight > 0
        // The decode must cover the exact target, so each side uses the larger of the max limit
        // and the exact size.
        val decodeWidth = if (exact) maxOf(maxWidth, exactWidth!!) else maxWidth
        val decodeHeight = if (exact) maxOf(maxHeight, exactHeight!!) else maxHeight
        val decoded = PhotoUtils.safeDecodeSampledAndOriented(input, decodeWidth, decodeHeight)
            ?: error("Unable to decode photo for compression.")

        var bitmap = if (exact) {
            val (targetWidth, targetHeight) = orientTo(decoded, exactWidth!!, exactHeight!!)
            val cropped = if (cropToAspect) centerCropToAspect(decoded, targetWidth, targetHeight) else decoded
            // Only an image already at the target aspect is scaled to the exact size, which avoids
            // stretching; a mismatched one is fitted inside the target and never enlarged.
            if (keepExactResolution && sameAspect(cropped, targetWidth, targetHeight)) {
                scaleTo(cropped, targetWidth, targetHeight)
            } else {
                fitWithin(cropped, targetWidth, targetHeight)
            }
        } else {
            val (limitWidth, limitHeight) = orientTo(decoded, maxWidth, maxHeight)
            fitWithin(decoded, limitWidth, limitHeight)
        }

        // Swapped or out-of-range bounds are tolerated: min 90 with max 60 becomes 60..90, and 120
        // is capped at 100.
        val lowQuality = minOf(minQuality, maxQuality).coerceIn(0, 100)
        val highQuality = maxOf(minQuality, maxQuality).coerceIn(0, 100)
        // An idealBytes above maxBytes is capped, so the ideal never loosens the hard limit.
        val target = minOf(idealBytes ?: maxBytes, maxBytes)

        var smallest: Encoded? = null
        var chosen: Encoded? = null
        var step = 0
        // Each pass repeats the full quality search on a smaller bitmap, and the lowest-quality
        // encoding of each size is kept in case nothing ever fits. With maxDownscaleSteps 2 there
        // are at most three passes: the decoded size and two downscales.
        while (true) {
            chosen = bestWithinLimits(bitmap, format, lowQuality, highQuality, target, maxBytes)
            if (chosen != null) break
            smallest = smaller(smallest, Encoded(encode(bitmap, format, lowQuality), format))
            if (keepExactResolution || step >= maxDownscaleSteps) break
            bitmap = scaleBy(bitmap, DOWNSCALE_FACTOR)
            step++
        }

        // WebP is tried only after the requested format failed at every size, and only on the
        // last, smallest bitmap.
        if (chosen == null && allowWebpFallback && format != webpFormat()) {
            val webp = webpFormat()
            chosen = bestWithinLimits(bitmap, webp, lowQuality, highQuality, target, maxBytes)
            if (chosen == null) {
                smallest = smaller(smallest, Encoded(encode(bitmap, webp, lowQuality), webp))
            }
        }
        bitmap.recycle()

        val result = chosen ?: smallest ?: error("Photo could not be encoded.")
        val file = photoStorage.createTempImageFile()
        file.writeBytes(result.data)
        // The reported size is read back from the written file, so it matches what is on disk.
        return CompressedImage(file, file.length())
    }

    /**
     * The highest quality within the ideal size, else the highest within the maximum; null when
     * the lowest quality is still over the maximum.
     */
    private fun bestWithinLimits(
        bitmap: Bitmap,
        format: Bitmap.CompressFormat,
        lowQuality: Int,
        highQuality: Int,
        target: Long,
        maxBytes: Long
    ): Encoded? {
        highestQualityWithin(bitmap, format, lowQuality, highQuality, target)?.let { return it }
        // When the ideal target already equals maxBytes, the second search would repeat the first,
        // so it is skipped.
        if (target < maxBytes) {
            highestQualityWithin(bitmap, format, lowQuality, highQuality, maxBytes)?.let { return it }
        }
        return null
    }

    // Binary search over quality: encoded size grows with quality, so the last fitting one wins.
    private fun highestQualityWithin(
        bitmap: Bitmap,
        format: Bitmap.CompressFormat,
        lowQuality: Int,
        highQuality: Int,
        limit: Long
    ): Encoded? {
        var low = lowQuality
        var high = highQuality
        var best: Encoded? = null
        while (low <= high) {
            // ushr 1 halves the sum without a sign problem; over 0..100 the first try is 50, then
            // 75 if 50 fits or 24 if not.
            val quality = (low + high) ushr 1
            val data = encode(bitmap, format, quality)
            if (data.size <= limit) {
                best = Encoded(data, format)
                low = quality + 1
            } else {
                high = quality - 1
            }
        }
        return best
    }

    private fun encode(bitmap: Bitmap, format: Bitmap.CompressFormat, quality: Int): ByteArray {
        val output = ByteArrayOutputStream()
        // A false return from compress becomes an exception, which compressToLimits lets
        // propagate.
        if (!bitmap.compress(format, quality, output)) error("Unable to encode photo as $format.")
        return output.toByteArray()
    }

    /**
     * On a tie the earlier attempt stays, so a WebP encoding of equal size does not replace the
     * requested format.
     */
    private fun smaller(current: Encoded?, candidate: Encoded): Encoded =
        if (current == null || candidate.data.size < current.data.size) candidate else current

    /**
     * The lossy WebP constant exists from API 30; older releases only have the deprecated WEBP
     * value.
     */
    @Suppress("DEPRECATION")
    private fun webpFormat(): Bitmap.CompressFormat =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) Bitmap.CompressFormat.WEBP_LOSSY
        else Bitmap.CompressFormat.WEBP

    /**
     * Swaps the limits for a landscape photo, so a portrait 1200x1600 limit becomes 1600x1200
     * instead of cutting a landscape picture down to a portrait one.
     */
    private fun orientTo(bitmap: Bitmap, width: Int, height: Int): Pair<Int, Int> {
        val bitmapLandscape = bitmap.width > bitmap.height
        val limitLandscape = width > height
        // A square limit is never swapped; a square photo counts as portrait, so a 1600x1200 limit
        // becomes 1200x1600 for it.
        return if (bitmapLandscape != limitLandscape && width != height) Pair(height, width) else Pair(width, height)
    }

    /**
     * Cross-multiplies to avoid float error, allowing a difference up to the longer target side:
     * 3000x4000 against 1200x1600 gives 3000*1600 - 4000*1200 = 0.
     */
    private fun sameAspect(bitmap: Bitmap, width: Int, height: Int): Boolean =
        (bitmap.width.toLong() * height - bitmap.height.toLong() * width).let { kotlin.math.abs(it) } <=
            maxOf(width, height).toLong()

    private fun centerCropToAspect(bitmap: Bitmap, width: Int, height: Int): Bitmap {
        val targetAspect = width.toFloat() / height
        val sourceAspect = bitmap.width.toFloat() / bitmap.height
        // A source wider than the target keeps its full height and trims its width, otherwise the
        // reverse: 4000x3000 cropped to 1200x1600 (aspect 0.75) gives a 2250x3000 crop.
        val (cropWidth, cropHeight) = if (sourceAspect > targetAspect) {
            Pair((bitmap.height * targetAspect).roundToInt().coerceIn(1, bitmap.width), bitmap.height)
        } else {
            Pair(bitmap.width, (bitmap.width / targetAspect).roundToInt().coerceIn(1, bitmap.height))
        }
        if (cropWidth == bitmap.width && cropHeight == bitmap.height) return bitmap
        // The crop window is centered; integer halving puts any odd leftover pixel on the right or
        // bottom.
        val cropped = Bitmap.createBitmap(
            bitmap,
            (bitmap.width - cropWidth) / 2,
            (bitmap.height - cropHeight) / 2,
            cropWidth,
            cropHeight
        )
        if (cropped !== bitmap) bitmap.recycle()
        return cropped
    }

    private fun fitWithin(bitmap: Bitmap, maxWidth: Int, maxHeight: Int): Bitmap {
        if (maxWidth <= 0 || maxHeight <= 0) return bitmap
        if (bitmap.width <= maxWidth && bitmap.height <= maxHeight) return bitmap
        // The smaller ratio wins so both sides fit: 4000x2000 into 1600x1200 gives 0.4 against
        // 0.6, so 1600x800.
        val scale = minOf(maxWidth.toFloat() / bitmap.width, maxHeight.toFloat() / bitmap.height)
        return scaleBy(bitmap, scale)
    }

    private fun scaleBy(bitmap: Bitmap, scale: Float): Bitmap {
        // Each side stays at least one pixel, so repeated downscaling of a tiny bitmap never
        // reaches zero size.
        val width = (bitmap.width * scale).roundToInt().coerceAtLeast(1)
        val height = (bitmap.height * scale).roundToInt().coerceAtLeast(1)
        return scaleTo(bitmap, width, height)
    }

    private fun scaleTo(bitmap: Bitmap, width: Int, height: Int): Bitmap {
        if (bitmap.width == width && bitmap.height == height) return bitmap
        // Unlike fitWithin, this may enlarge; filtering is on for a smoother result.
        val scaled = Bitmap.createScaledBitmap(bitmap, width, height, true)
        if (scaled !== bitmap) bitmap.recycle()
        return scaled
    }
}
