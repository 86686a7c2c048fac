/*
 * Fixed compression settings for each PhotoProfile, chosen through forProfile.
 */
package com.alteren.osmobile.flow.camera_step

object PhotoCompressionPresets {
    /**
     * The output is exactly 1200x1600 (3:4), cropped to that aspect. It is capped at 1 MiB
     * (1,048,576 bytes) and aims near 400,000 bytes, with quality 70–90 and up to 3 downscale
     * steps.
     */
    val Standard = PhotoCompressionConfig(
        maxWidth = 1200,
        maxHeight = 1600,
        maxBytes = 1024 * 1024L,
        idealBytes = 400_000L,
        minQuality = 70,
        maxQuality = 90,
        maxDownscaleSteps = 3,
        exactWidth = 1200,
        exactHeight = 1600,
        cropToAspect = true,
        keepExactResolution = true
    )

    /**
     * The output is exactly 2160x3840 (9:16), capped at 2 MiB (2,097,152 bytes) and aiming near
     * 1,500,000 bytes, with quality 55–92 and zero downscale steps.
     */
    val High = PhotoCompressionConfig(
        maxWidth = 2160,
        maxHeight = 3840,
        maxBytes = 2 * 1024 * 1024L,
        idealBytes = 1_500_000L,
        minQuality = 55,
        maxQuality = 92,
        maxDownscaleSteps = 0,
        exactWidth = 2160,
        exactHeight = 3840,
        cropToAspect = true,
        keepExactResolution = true
    )

    /**
     * This when is exhaustive over the enum, so adding a PhotoProfile value won't compile until it
     * is mapped here.
     */
    fun forProfile(profile: PhotoProfile): PhotoCompressionConfig = when (profile) {
        PhotoProfile.STANDARD -> Standard
        PhotoProfile.HIGH -> High
    }
}
