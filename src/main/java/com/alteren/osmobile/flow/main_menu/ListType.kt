/*
 * Lists three list layouts, each pairing an integer code with a Material icon; fromValue maps a
 * code back to its entry.
 */
package com.alteren.osmobile.flow.main_menu

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.List
import androidx.compose.material.icons.automirrored.filled.Segment
import androidx.compose.material.icons.filled.DashboardCustomize
import androidx.compose.ui.graphics.vector.ImageVector

enum class ListType(val value: Int, val icon: ImageVector) {
    EXPANDED_LIST(1, Icons.AutoMirrored.Filled.Segment),
    ALL_TASKS(2, Icons.AutoMirrored.Filled.List),
    CUSTOM_LIST(3, Icons.Default.DashboardCustomize);

    companion object {
        /**
         * Unknown codes, such as 0 or 4, yield null rather than a default layout.
         */
        fun fromValue(value: Int): ListType? {
            return entries.firstOrNull { it.value == value }
        }
    }
}
