/*
 * Each navigation bar tab pairs a string resource for its label with a drawable resource for its
 * icon.
 */
package com.alteren.osmobile.flow.main_menu

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.alteren.osmobile.R

enum class MenuNavigationBar(@StringRes val labelId: Int, @DrawableRes val iconId: Int) {
    TASKS(R.string.tasks, R.drawable.pb_logo_fill),
    MAP(R.string.map, R.drawable.map_fill),
    WORKFLOWS(R.string.streams, R.drawable.new_task_fill),
    MENU(R.string.menu, R.drawable.more_fill)
}
