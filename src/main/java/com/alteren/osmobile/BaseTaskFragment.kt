/*
 * Shared base for task-list fragments that turns clicks on a task into actions and prepares each
 * task's icon and text for display. A click either opens the task or, if it is canceled, leads
 * through a confirmation dialog to cancelInstance, which marks the task as seen and removes it. A
 * long click flips the task's mark and saves it. The companion's description helpers both go
 * through splitDataTask: one renders the first segment, and the other renders every later segment.
 */
package com.alteren.osmobile

import android.content.DialogInterface
import android.view.View
import android.widget.TextView

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.fromHtml
import androidx.fragment.app.Fragment

import com.alteren.osmobile.kernel.TaskManager
import com.alteren.osmobile.model.Task
import com.alteren.osmobile.persistence.RepositoryFactory
import com.alteren.osmobile.ui.components.DialogBuilder
import com.alteren.osmobile.util.ConfigPreferences
import com.alteren.osmobile.util.ParameterNameFacade
import com.alteren.osmobile.util.TaskExecuteUtil

open class BaseTaskFragment : Fragment() {

    /**
     * Canceled tasks never open; any other task is first stored as "INSTANCE_CURRENT" in the
     * config preferences, then executed with its details shown.
     */
    protected fun taskClickAction(task: Task) {
        if(task.isCanceled) {
            showTaskCanceled(task)
        } else {
            ConfigPreferences.saveConfig(context, "INSTANCE_CURRENT", task.taskNumber)
            execOs(task, true)
        }
    }

    protected fun longClickAction(task: Task) {
        // The flag is flipped and saved straight away, so a second long click restores the
        // previous mark.
        task.isMarked = !task.isMarked
        RepositoryFactory.getInstance().createTaskRepository().save(task)
    }

    protected fun showTaskCanceled(task: Task) {
        showDialogAskingToCancelTask(task)
    }

    /**
     * Only the positive button removes the task; the negative button just closes the dialog and
     * leaves the task listed.
     */
    protected fun showDialogAskingToCancelTask(task: Task) {
        DialogBuilder.createDialogDecision(
            context,
            context?.getString(R.string.delete_os_canceled),
            getDialogTitle(task),
            object : DialogBuilder.ButtonCallback() {
                override fun onPositive(dialogInterface: DialogInterface) {
                    dialogInterface.dismiss()
                    cancelInstance(task)
                }

                override fun onNegative(dialogInterface: DialogInterface) {
                    dialogInterface.dismiss()
                }
            })
    }

    protected fun cancelInstance(task: Task) {
        val manager = TaskManager.getInstance()
        // The task is marked as seen before removeTask is called with its number.
        manager.setTaskCanceledSeen(task)
        manager.removeTask(task.taskNumber, true)
    }

    protected fun getDialogTitle(task: Task): String {
        // The title is the task's "os_title_var" value, a blank line, then the canceled message;
        // getString needs the fragment to be attached.
        return task.getVariableValue("os_title_var") + "\n\n" + getString(R.string.canceled_message)
    }

    /** The empty list's message (no_task_layout), named after the company's tasks as the Compose list's EmptyListState names them. */
    protected fun putMessageNoData(view: View) {
        val parameterName = ParameterNameFacade.getParameterName(context)
        view.findViewById<TextView>(R.id.text_view_tasks_list_empty).text = getString(R.string.tasks_list_empty, parameterName)
        view.findViewById<TextView>(R.id.text_view_instructions_list_empty_4).text = getString(R.string.instructions_list_empty_part_4, parameterName)
    }

    protected fun execOs(task: Task, isShowDetail: Boolean) {
        TaskExecuteUtil.execOs(activity, task, isShowDetail)
    }

    protected fun showDialogInformingWaitingStatus() {
        DialogBuilder.createDialogAlert(context, getString(R.string.task_in_waiting_description),
            getString(R.string.task_in_waiting), object : DialogBuilder.ButtonCallback() {
                override fun onPositive(dialogInterface: DialogInterface) {
                    dialogInterface.dismiss()
                }
            })
    }

    companion object {

        fun getImageByTask(task: Task): Int {
            // The order of the branches sets priority: a task that is both canceled and locked
            // shows the block icon, and status 1 gives the clock icon only when the task is not
            // canceled, shared or locked.
            return when {
                task.isCanceled -> R.drawable.ic_block_black_24dp
                task.isAtSharedStatus -> R.drawable.ic_action_refresh
                task.isLocked -> R.drawable.ic_lock_black_48dp
                task.status == 1 -> R.drawable.ic_watch_later_black_48dp
                task.isRead -> R.drawable.ic_drafts_black_24dp
                else -> R.drawable.instance_icon
            }
        }

        /**
         * For the description "<b>Title</b> - Street - City" this returns only "Title" in bold;
         * when there are no segments it falls back to an empty string.
         */
        fun getTaskDescription(task: Task): AnnotatedString {
            val split = splitDataTask(task)
            val first = split.getOrElse(0){""}
            return AnnotatedString.fromHtml(first)
        }

        /**
         * For the same example this returns "Street\nCity": each segment after the first is
         * rendered from HTML and the segments are joined by newlines, with no trailing newline;
         * fewer than two segments give an empty string.
         */
        fun getAdditionalTaskDescription(task: Task): AnnotatedString {
            val split = splitDataTask(task)
            if (split.size > 1) {
                return buildAnnotatedString {
                    for(i in 1 until split.size) {
                        append(AnnotatedString.fromHtml(split[i]))
                        if (i < split.size - 1) {
                            append("\n")
                        }
                    }
                }
            }
            return AnnotatedString("")
        }

        private fun splitDataTask(task: Task): List<String> {
            val description = task.createDescriptionCompleteFormat()
            // A null description counts as empty, and empty segments are dropped: "a -  - b" gives
            // ["a", "b"], so the indexes in both helpers count only non-empty parts.
            return (description ?: "").split(" - ").filter { it.isNotEmpty() }
        }
    }
}
