/*
 * Limits for compressing a photo: maximum dimensions and bytes, an optional ideal size, a quality
 * range, a downscale step count, and optional exact-resolution, crop and WEBP switches.
 */
package com.alteren.osmobile.flow.camera_step

data class PhotoCompressionConfig(
    val maxWidth: Int,
    val maxHeight: Int,
    val maxBytes: Long,
    val idealBytes: Long? = null,
    val minQuality: Int,
    val maxQuality: Int,
    val maxDownscaleSteps: Int,
    val exactWidth: Int? = null,
    val exactHeight: Int? = null,
    val cropToAspect: Boolean = false,
    val keepExactResolution: Boolean = false,
    val allowWebpFallback: Boolean = false
)
