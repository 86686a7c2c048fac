/*
 * Photo quality levels, each mapped to a compression config by PhotoCompressionPresets.forProfile.
 */
package com.alteren.osmobile.flow.camera_step

enum class PhotoProfile { STANDARD, HIGH }
