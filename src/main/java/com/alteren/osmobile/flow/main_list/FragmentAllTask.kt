/*
 * Shows the all-tasks list as Compose content inside a fragment. The fragment owns the filter text
 * and passes it, together with the callbacks, to FragmentAllTaskScreen; typing, the clear button
 * and a barcode scan all write the same filterText state, which recomposes the list. Task clicks
 * go to taskClickAction and longClickAction, and the sync button goes to the activity-scoped
 * MainMenuViewModel.
 */
package com.alteren.osmobile.flow.main_list

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.activityViewModels
import com.alteren.osmobile.R
import com.alteren.osmobile.config.ui.PrimeBuilderTheme
import com.alteren.osmobile.flow.main_menu.MainMenuViewModel
import com.alteren.osmobile.util.BarCodeAppUtil
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(com.alteren.osmobile.BaseTaskFragment::class)
class FragmentAllTask : Hilt_FragmentAllTask() {
    /**
     * Scoped to the activity, so this list shows the same tasks the menu refreshes on resume.
     */
    private val taskViewModel: TaskViewModel by activityViewModels()
    /**
     * Activity-scoped like taskViewModel; the sync button calls into it.
     */
    private val mainMenuViewModel: MainMenuViewModel by activityViewModels()

    /**
     * Held by the fragment rather than the composition, so a scan result can fill the filter.
     */
    private var filterText by mutableStateOf("")

    /**
     * The scan is handed to an external barcode app through its scan intent; the code it reads
     * becomes the filter text.
     */
    private val scanLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // A cancelled scan or one without the SCAN_RESULT extra leaves the filter as it
                // was; a scanned code is trimmed before use.
                result.data?.getStringExtra(SCAN_RESULT)?.let { filterText = it.trim() }
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the fragment view's lifecycle; each onCreateView
            // builds a new one.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                PrimeBuilderTheme {
                    FragmentAllTaskScreen(
                        viewModel = taskViewModel,
                        text = filterText,
                        onTextChange = { text -> onFilterTextChange(text) },
                        onTaskClick = { task ->
                            if (task.isAtWaitingStatus) {
                                // A task in waiting status is not opened; a dialog explains why
                                // instead.
                                showDialogInformingWaitingStatus()
                            } else {
                                taskClickAction(task)
                            }
                        },
                        onLongTaskClick = { task ->
                            longClickAction(task)
                        },
                        onClearClick = {
                            filterText = ""
                        },
                        onScanClick = {
                            startScan()
                        },
                        onSyncClick = {
                            mainMenuViewModel.onSyncButtonClick()
                        }
                    )
                }
            }
        }
    }

    private fun onFilterTextChange(text: String) {
        filterText = text
        // The hint shows at exactly one character, so it is not repeated on every key.
        if (text.length == 1) {
            Toast.makeText(requireContext(), R.string.type_3_letters_to_search, Toast.LENGTH_SHORT).show()
        }
    }

    private fun startScan() {
        try {
            // The barcode app is started through its intent URI; when no app handles it, the user
            // is asked to install one.
            scanLauncher.launch(Intent(BarCodeAppUtil.BAR_CODE_APP_URI))
        } catch (e: ActivityNotFoundException) {
            BarCodeAppUtil.showMessageInstallBarcodeApp(requireContext())
        }
    }

    companion object {
        /**
         * Extra key under which the barcode app returns the scanned code.
         */
        private const val SCAN_RESULT = "SCAN_RESULT"

        @JvmStatic
        fun newInstance(): FragmentAllTask {
            return FragmentAllTask()
        }
    }
}
