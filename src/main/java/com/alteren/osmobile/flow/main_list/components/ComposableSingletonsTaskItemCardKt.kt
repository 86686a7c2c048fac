/*
 * Renders a TaskItemCard for a default-constructed Task whose task number is set to 22.
 */
package com.alteren.osmobile.flow.main_list.components

import androidx.compose.runtime.Composable

import com.alteren.osmobile.model.Task

@Composable
private fun taskItemCardLambda(): Unit {
    val task = Task().apply {
        taskNumber = 22
    }

    TaskItemCard(task = task)

}
