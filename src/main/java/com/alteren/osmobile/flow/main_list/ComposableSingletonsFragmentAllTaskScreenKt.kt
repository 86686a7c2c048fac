/*
 * Holds fixed composable lambdas for a task list screen with a filter field: a placeholder text,
 * search, clear and camera icons, and a preview. The preview renders FragmentAllTaskContent with
 * no tasks, empty filter text and callbacks that do nothing. Each lambda is kept as a val on the
 * object, so every use gets the same instance.
 */
package com.alteren.osmobile.flow.main_list

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CameraAlt
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.alteren.osmobile.R
import com.alteren.osmobile.model.Task

@Suppress("unused")
object ComposableSingletonsFragmentAllTaskScreenKt {

  /**
   * The placeholder is black at 0.54 alpha, dimmer than the 0.84 used for the search and clear
   * icons.
   */
  internal val filterPlaceholder: @Composable () -> Unit = {
    Text(
      stringResource(R.string.type_here_to_filter),
      color = Color.Black.copy(alpha = 0.54f)
    )
  }

  /**
   * A null contentDescription gives the search icon no accessibility label; the clear and scan
   * icons do have one.
   */
  internal val searchIcon: @Composable () -> Unit = {
    Icon(
      imageVector = Icons.Default.Search,
      contentDescription = null,
      tint = Color.Black.copy(alpha = 0.84f)
    )
  }

  internal val clearIcon: @Composable () -> Unit = {
    Icon(
      imageVector = Icons.Default.Close,
      contentDescription = "Limpar",
      tint = Color.Black.copy(alpha = 0.84f)
    )
  }

  /**
   * The scan icon uses 0.64 alpha, between the placeholder's 0.54 and the other icons' 0.84.
   */
  internal val scanIcon: @Composable () -> Unit = {
    Icon(
      imageVector = Icons.Default.CameraAlt,
      contentDescription = "Scan",
      tint = Color.Black.copy(alpha = 0.64f)
    )
  }

  /**
   * Each no-op callback is wrapped in remember, so the preview keeps the same lambda instance
   * across recompositions.
   */
  internal val previewAllTaskScreen: @Composable () -> Unit = {
    val tasks: List<Task> = emptyList()
    val onTextChange: (String) -> Unit = remember { {} }
    val onItemClick: (Task) -> Unit = remember { {} }
    val onItemLongClick: (Task) -> Unit = remember { {} }
    val onClearClick: () -> Unit = remember { {} }
    val onScanClick:  () -> Unit = remember { {} }

    FragmentAllTaskContent(
      tasks = tasks,
      text = "",
      onTextChange = onTextChange,
      onItemClick = onItemClick,
      onItemLongClick = onItemLongClick,
      onClearClick = onClearClick,
      onScanClick = onScanClick
    )
  }
}
