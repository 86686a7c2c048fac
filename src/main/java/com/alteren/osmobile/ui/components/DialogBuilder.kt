/*
 * Gathers the app's dialog factories in one object whose @JvmStatic and @JvmOverloads functions
 * Java can call directly. Every decision and alert overload resolves its strings and ends in
 * createDialog, which adds only the buttons that have text and routes their clicks to a
 * ButtonCallback, or just dismisses when there is none. Input and progress dialogs have their own
 * callback types. Callers subclass the open callback classes and override the protected hooks; the
 * internal functions are what the dialogs call.
 */
package com.alteren.osmobile.ui.components

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.widget.EditText
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import com.alteren.osmobile.R
import com.alteren.osmobile.kernel.ApplicationModel
import com.alteren.osmobile.model.Task
import com.alteren.osmobile.ui.screens.AutoCheckStepService
import com.alteren.osmobile.util.TaskExecuteUtil

/**
 * Builds and shows the app's dialogs: decisions (yes/no), alerts (OK), text input and progress.
 * Callbacks are told which button was pressed; onAny runs after either button.
 */
object DialogBuilder {

    /**
     * The default negative hook dismisses and the positive one does nothing, so an override of
     * onPositive decides itself whether to dismiss.
     */
    open class ButtonCallback {
        protected open fun onPositive(dialog: DialogInterface) {}
        protected open fun onNegative(dialog: DialogInterface) {
            dialog.dismiss()
        }
        protected open fun onAny(dialog: DialogInterface) {}

        /**
         * The button's own hook always runs before onAny, for either button.
         */
        internal fun positive(dialog: DialogInterface) {
            onPositive(dialog)
            onAny(dialog)
        }

        internal fun negative(dialog: DialogInterface) {
            onNegative(dialog)
            onAny(dialog)
        }
    }

    /**
     * Like ButtonCallback, but the hooks also get the EditText to read, and there is no onAny.
     */
    open class ButtonCallbackInput {
        protected open fun onPositive(dialog: DialogInterface, input: EditText) {}
        protected open fun onNegative(dialog: DialogInterface, input: EditText) {
            dialog.dismiss()
        }

        internal fun positive(dialog: DialogInterface, input: EditText) = onPositive(dialog, input)
        internal fun negative(dialog: DialogInterface, input: EditText) = onNegative(dialog, input)
    }

    open class InputCallback {
        /**
         * Runs before the dialog is built, so it can preset text, hints or filters on the field.
         */
        protected open fun onInput(editText: EditText) {}
        internal fun input(editText: EditText) = onInput(editText)
    }

    open class ProgressCallback {
        /**
         * Called only when the progress dialog is cancelled.
         */
        protected open fun onCancel(dialogInterface: DialogInterface) {}
        internal fun cancel(dialogInterface: DialogInterface) = onCancel(dialogInterface)
    }

    /**
     * The callback defaults to null, giving yes and no buttons that only dismiss; a null context
     * makes the call return null.
     */
    @JvmStatic
    @JvmOverloads
    fun createDialogDecision(
        context: Context?,
        title: String?,
        message: String?,
        callback: ButtonCallback? = null
    ): AlertDialog? = createDialog(
        context, context?.getString(R.string.yes), title, context?.getString(R.string.no), message, callback
    )

    @JvmStatic
    fun createDialogDecision(
        context: Context,
        @StringRes title: Int,
        @StringRes message: Int,
        callback: ButtonCallback?
    ): AlertDialog? = createDialogDecision(context, context.getString(title), context.getString(message), callback)

    /**
     * Takes the button texts as resources; cancelable defaults to false, so only a button closes
     * the dialog.
     */
    @JvmStatic
    @JvmOverloads
    fun createDialogDecision(
        context: Context,
        @StringRes title: Int,
        @StringRes message: Int,
        @StringRes positive: Int,
        @StringRes negative: Int,
        callback: ButtonCallback?,
        cancelable: Boolean = false
    ): AlertDialog? = createDialog(
        context, context.getString(positive), context.getString(title), context.getString(negative),
        context.getString(message), callback, cancelable
    )

    /**
     * A null negative text leaves a single OK button.
     */
    @JvmStatic
    fun createDialogAlert(
        context: Context?,
        title: String?,
        message: String?,
        callback: ButtonCallback?
    ): AlertDialog? = createDialog(context, context?.getString(R.string.ok), title, null, message, callback)

    @JvmStatic
    fun createDialogAlert(
        context: Context,
        @StringRes title: Int,
        @StringRes message: Int,
        callback: ButtonCallback?
    ): AlertDialog? = createDialogAlert(context, context.getString(title), context.getString(message), callback)

    @JvmStatic
    fun showDialogConfirm(
        context: Context,
        title: String?,
        message: String?,
        callback: ButtonCallback?
    ): AlertDialog? = createDialogDecision(context, title, message, callback)

    /**
     * A dialog with the given button texts; an empty or null text leaves that button out.
     */
    @JvmStatic
    @JvmOverloads
    fun createDialog(
        context: Context?,
        positive: String?,
        title: String?,
        negative: String?,
        message: String?,
        callback: ButtonCallback?,
        cancelable: Boolean = false
    ): AlertDialog? {
        // Returns null instead of showing when there is no context or the Activity is finishing,
        // so callers must allow for a null result.
        if (context == null || (context is Activity && context.isFinishing)) return null
        val builder = AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setCancelable(cancelable)
        // Not cancelable by default: back presses and outside taps are ignored and only a button
        // closes the dialog.
        if (!positive.isNullOrEmpty()) {
            builder.setPositiveButton(positive) { dialog, _ ->
                if (callback == null) dialog.dismiss() else callback.positive(dialog)
            }
        }
        if (!negative.isNullOrEmpty()) {
            builder.setNegativeButton(negative) { dialog, _ ->
                if (callback == null) dialog.dismiss() else callback.negative(dialog)
            }
        }
        // show builds and displays the dialog and returns it, so callers can dismiss it later.
        return builder.show()
    }

    @JvmStatic
    @JvmOverloads
    fun createDialogInput(
        context: Context,
        @StringRes title: Int,
        inputType: Int,
        callback: ButtonCallbackInput,
        inputCallback: InputCallback? = null
    ): AlertDialog {
        // One field per dialog, handed to both callbacks, so they read the same text the user
        // typed.
        val input = EditText(context)
        input.inputType = inputType
        // With no inputCallback the field keeps only its input type.
        inputCallback?.input(input)
        return AlertDialog.Builder(context)
            .setTitle(title)
            .setView(input)
            .setPositiveButton(R.string.ok) { dialog, _ -> callback.positive(dialog, input) }
            .setNegativeButton(android.R.string.cancel) { dialog, _ -> callback.negative(dialog, input) }
            .show()
    }

    @JvmStatic
    fun createDialogProgressSimple(
        context: Context,
        message: String?,
        cancelable: Boolean,
        callback: ProgressCallback?
    ): ProgressDialog {
        val dialog = ProgressDialog(context)
        dialog.setMessage(message)
        // Indeterminate: a spinner with no progress value.
        dialog.isIndeterminate = true
        dialog.setCancelable(cancelable)
        // The listener runs only on a cancel, not when the caller dismisses the dialog; a null
        // callback ignores the cancel.
        dialog.setOnCancelListener { callback?.cancel(it) }
        dialog.show()
        return dialog
    }

    /**
     * Asks whether the given task is to be answered now; yes opens it.
     */
    @JvmStatic
    fun createDialogDecisionForExecuteTask(
        activity: Activity,
        @StringRes title: Int,
        @StringRes message: Int,
        task: Task
    ): AlertDialog? = createDialogDecision(activity, title, message, object : ButtonCallback() {
        override fun onPositive(dialog: DialogInterface) {
            // Dismissed first so the dialog is gone before the task screen opens.
            dialog.dismiss()
            TaskExecuteUtil.execOs(activity, task, true)
        }
    })

    /**
     * Another task is being auto-checked: yes stops that tracking and opens the chosen task.
     */
    @JvmStatic
    fun createDialogDecisionForStopAutoCheckStep(
        activity: Activity,
        task: Task,
        isShowDetails: Boolean,
        model: ApplicationModel
    ): AlertDialog? = createDialogDecision(
        activity, R.string.warning, R.string.message_stop_auto_check_step, object : ButtonCallback() {
            override fun onPositive(dialog: DialogInterface) {
                dialog.dismiss()
                // The auto-check service is stopped before executeOs runs, so the chosen task
                // opens with no other task still tracked.
                activity.stopService(Intent(activity, AutoCheckStepService::class.java))
                TaskExecuteUtil.executeOs(activity, task, isShowDetails, model)
            }
        })
}
