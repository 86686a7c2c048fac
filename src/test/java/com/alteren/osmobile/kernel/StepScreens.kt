package com.alteren.osmobile.kernel

import android.app.Activity
import com.alteren.osmobile.ComposeTree
import com.alteren.osmobile.persistence.RepositoryFactory
import com.alteren.osmobile.util.TaskExecuteUtil
import org.junit.Assert.assertEquals
import org.robolectric.Shadows.shadowOf

// Step screens of a synced task, shared by the tests that run tasks.

/** Opens a synced task at one of its steps, as if it had been run up to there. */
internal fun openAt(menu: Activity, number: Int, step: Int, expected: Class<out Activity>, vararg variables: Pair<String, String>): Activity {
    val tasks = RepositoryFactory.getInstance().createTaskRepository()
    val task = tasks.findTaskByTaskNumber(number)
    task.actualStepNumber = step
    variables.forEach { (name, value) -> task.setVariable(name, value) }
    tasks.save(task)
    TaskExecuteUtil.execOs(menu, tasks.findTaskByTaskNumber(number), false)
    return next(menu, expected)
}

/** Shows the screen that the given one started, which has to be of the expected type. */
internal fun next(from: Activity, expected: Class<out Activity>): Activity {
    ComposeTree.waitUntil { shadowOf(from).peekNextStartedActivity() != null }
    val intent = shadowOf(from).nextStartedActivity
    assertEquals(expected.name, intent.component!!.className)
    return ComposeTree.show(expected, intent)
}
