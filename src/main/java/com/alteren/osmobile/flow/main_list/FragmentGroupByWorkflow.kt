/*
 * Hosts the Compose screen that lists tasks grouped by workflow, feeding it the shared task view
 * model and routing its click callbacks. A tapped task shows a canceled notice, a waiting-status
 * dialog or runs, depending on its status. A navigation click looks up a navigation workflow by
 * name and runs its virtual task. A sync click goes to the menu view model.
 */
package com.alteren.osmobile.flow.main_list

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.activityViewModels
import com.alteren.osmobile.config.ui.PrimeBuilderTheme
import com.alteren.osmobile.flow.main_menu.MainMenuViewModel
import com.alteren.osmobile.kernel.TaskManager
import com.alteren.osmobile.persistence.RepositoryFactory
import com.alteren.osmobile.util.TaskExecuteUtil
import dagger.hilt.android.AndroidEntryPoint

/**
 * With the base class given here, Hilt generates Hilt_FragmentGroupByWorkflow as a subclass of
 * BaseTaskFragment, so this fragment inherits from it through that generated class.
 */
@AndroidEntryPoint(com.alteren.osmobile.BaseTaskFragment::class)
class FragmentGroupByWorkflow : Hilt_FragmentGroupByWorkflow() {
    /**
     * Activity-scoped, so other fragments of the same activity share this instance, and it
     * outlives recreation of this fragment.
     */
    private val taskViewModel: TaskViewModel by activityViewModels()
    private val mainMenuViewModel: MainMenuViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Ties the composition to the fragment's view lifecycle, so it is disposed in
            // onDestroyView rather than when the fragment itself is destroyed.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                PrimeBuilderTheme {
                    FragmentGroupByWorkflowScreen(
                        viewModel = taskViewModel,
                        onTaskClick = { task ->
                            if (task.isCanceled) {
                                // Cancellation is checked first, so a task that is both canceled
                                // and waiting shows the canceled notice.
                                showTaskCanceled(task)
                            } else if (task.isAtWaitingStatus) {
                                showDialogInformingWaitingStatus()
                            } else {
                                execOs(task, true)
                            }
                        },
                        onLongTaskClick = { task ->
                            longClickAction(task)
                        },
                        onNavigationClick = { workflow ->
                            executeMenuModel(workflow.name)
                        },
                        onSyncClick = {
                            mainMenuViewModel.onSyncButtonClick()
                        }
                    )
                }
            }
        }
    }

    // Opens the navigation workflow by name, creating its virtual task first if none exists yet.
    private fun executeMenuModel(modelName: String?) {
        // A workflow without a name does nothing.
        if (modelName == null) return

        val taskRepo = RepositoryFactory.getInstance().createTaskRepository()
        val parWorkflowRepository = RepositoryFactory.getInstance().createWorkflowRepository()
        val parWorkflow = parWorkflowRepository.findNavigationWorkflowByName(modelName)
        var task = taskRepo.retrieveTaskVirtual(parWorkflow.workflowNumber)
        if (task == null) {
            // Seeds the virtual task at the workflow's start step with an empty map and zero.
            TaskManager.getInstance().addVirtualTask(
                parWorkflow.workflowNumber,
                parWorkflow.start,
                HashMap(),
                0
            )
            // Read back from the repository so execOs receives the stored task, not just the
            // values passed above.
            task = taskRepo.retrieveTaskVirtual(parWorkflow.workflowNumber)
        }
        // activity is null once the fragment is detached, and that null is passed on as is.
        TaskExecuteUtil.execOs(activity as Activity?, task, false)
    }

    companion object {
        @JvmStatic
        fun newInstance(): FragmentGroupByWorkflow {
            return FragmentGroupByWorkflow()
        }
    }
}
