/*
 * Shows a finished-task confirmation: a check icon fades in, grows and unfolds while a sound
 * plays, then onFinish runs. One boolean flag drives three 500 ms tweens (fade, scale and icon
 * height), so flipping it once starts them together. A launched effect flips the flag after a
 * delay and calls the callback later.
 */
package com.alteren.osmobile.compose.screens

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.scale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.alteren.osmobile.R
import com.alteren.osmobile.util.TaskSongsUtil
import kotlinx.coroutines.delay

@Composable
fun FinishTaskScreen(
    onFinish: () -> Unit = {},
) {
    // Starts false, so the first frame is transparent and shrunk. Only the effect below sets it to
    // true, and nothing sets it back.
    var checkExpanded by remember { mutableStateOf(false) }

    val fade by animateFloatAsState(
        targetValue = if (checkExpanded) 1f else 0f,
        animationSpec = tween(durationMillis = 500),
        label = "fade_in"
    )
    val scale by animateFloatAsState(
        targetValue = if (checkExpanded) 1f else 0.8f,
        animationSpec = tween(durationMillis = 500),
        label = "scale_in"
    )
    // Only the height animates, from 1dp to 200dp, while the width stays 200dp, so the check seems
    // to unfold vertically.
    val checkSize by animateDpAsState(
        targetValue = if (checkExpanded) 200.dp else 1.dp,
        animationSpec = tween(durationMillis = 500),
        label = "check_animation"
    )

    Box(
        modifier = Modifier
            .fillMaxSize()
            .alpha(fade)
            .scale(scale),
        contentAlignment = Alignment.Center
    ) {
        Icon(
            imageVector = Icons.Filled.CheckCircle,
            contentDescription = "",
            modifier = Modifier.size(width = 200.dp, height = checkSize),
            tint = colorResource(R.color.ColorPrimary)
        )

        // Show the check with a sound, then hand control back after the animation
        LaunchedEffect(Unit) {
            // Nothing is visible for these 500 ms, since fade stays at 0 until the flag flips.
            delay(500)

            // The safe call skips the sound when no TaskSongsUtil instance exists, and the
            // animation still runs.
            TaskSongsUtil.instance?.makeSoundFinishTask()
            checkExpanded = true

            // 1500 ms covers the 500 ms tweens plus about 1000 ms with the full check shown.
            delay(1500)
            onFinish()
        }
    }
}

@Preview(showBackground = true)
@Composable
fun FinishTaskScreenPreview() {
    // The trailing lambda passes a no-op onFinish.
    FinishTaskScreen {}
}
