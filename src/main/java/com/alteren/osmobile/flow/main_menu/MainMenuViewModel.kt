/*
 * Backs the main menu screen, with long-lived state in a StateFlow and one-off actions in a
 * SharedFlow of MainMenuEvent values. At construction the list layout is read back from
 * ConfigPreferences, and changeList writes each toggle back, so the choice survives restarts.
 * processInitialLogic reads the launch extras and can emit exit, sync or auto-sync events, each
 * from a coroutine in viewModelScope. The create methods build the fragment for each tab.
 * navigateToTab records the previous tab before switching.
 */
package com.alteren.osmobile.flow.main_menu

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alteren.osmobile.R
import com.alteren.osmobile.communication.DataTransferManager
import com.alteren.osmobile.flow.main_list.FragmentAllTask
import com.alteren.osmobile.flow.main_list.FragmentGroupByWorkflow
import com.alteren.osmobile.maps.MapFragment
import com.alteren.osmobile.persistence.ParameterRepository
import com.alteren.osmobile.ui.screens.FragmentMenu
import com.alteren.osmobile.util.ConfigPreferences
import com.alteren.osmobile.util.MapUtils
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class MainMenuViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val parameterRepository: ParameterRepository
) : ViewModel() {
    // Must be initialized before _uiState, which reads the saved list type with this key
    val typeListView = "TypeListView"

    private val _uiState = MutableStateFlow(MainMenuUiState(getListTypeView()))
    val uiState: StateFlow<MainMenuUiState> = _uiState.asStateFlow()

    /**
     * With no replay or buffer, an event emitted while nothing collects is dropped, so the UI must
     * be collecting before processInitialLogic or onSyncButtonClick runs.
     */
    private val _events = MutableSharedFlow<MainMenuEvent>()
    val events: SharedFlow<MainMenuEvent> = _events.asSharedFlow()

    var oldMenuTab: MenuNavigationBar = MenuNavigationBar.TASKS

    fun initTitle(defaultTitle: String) {
        _uiState.update { currentState ->
            currentState.copy(appTitle = getTitleApp(defaultTitle))
        }
    }

    fun processInitialLogic(extras: Bundle?) {
        viewModelScope.launch {
            // The exit request is checked first, and return@launch skips all sync handling when it
            // is set.
            extras?.getBoolean("PARAM_GOTO_EXIT", false)?.let {
                if (it) {
                    _events.emit(MainMenuEvent.ExitApplication(extras))
                    return@launch
                }
            }

            val setParameter = extras?.getBoolean(EXTRAS_LOGIN, false) ?: false

            // Sync is requested right after login, or whenever no stored parameters exist yet.
            // onSyncButtonClick starts its own coroutine, so this coroutine does not wait for that
            // event.
            if (setParameter || !parameterRepository.hasParameter()) {
                onSyncButtonClick()
            }

            val isOsJustFinished = extras?.getBoolean(OS_FINISHED_PARAM, false) ?: false

            if (isOsJustFinished) {
                _events.emit(MainMenuEvent.RunAutoSync)
            }
        }
    }

    fun onSyncButtonClick() {
        viewModelScope.launch {
            // While automatic synchronization is running, a toast is shown instead of opening the
            // sync screen.
            if (DataTransferManager.getInstance().isAutomaticSynchronizationActive()) {
                _events.emit(MainMenuEvent.ShowToast(R.string.main_al_no_sync_1))
            } else {
                _events.emit(MainMenuEvent.NavigateToSync)
            }
        }
    }

    /**
     * EXPANDED_LIST falls into the else branch, so it shows the same workflow-grouped fragment as
     * CUSTOM_LIST.
     */
    fun createTasksFragment(listTypeSelected: ListType): Fragment = when (listTypeSelected) {
        ListType.ALL_TASKS -> FragmentAllTask.newInstance()

        ListType.CUSTOM_LIST -> FragmentGroupByWorkflow.newInstance()

        else -> FragmentGroupByWorkflow.newInstance()
    }

    fun createMapFragment(activity: Activity?): Fragment? {
        if (activity == null) return null
        // Returns null when there is no activity or the maps check fails, so callers must handle a
        // missing map tab.
        return if (MapUtils.checkIfMapsIsOk(activity)) MapFragment() else null
    }

    fun createMenuFragment(): Fragment = FragmentMenu()

    fun changeList() {
        val currentValue = _uiState.value.listTypeSelected

        // The switch alternates only between ALL_TASKS and EXPANDED_LIST: ALL_TASKS becomes
        // EXPANDED_LIST and back, and CUSTOM_LIST becomes EXPANDED_LIST.
        val newValue = when (currentValue) {
            ListType.ALL_TASKS -> ListType.EXPANDED_LIST
            ListType.EXPANDED_LIST -> ListType.ALL_TASKS
            else -> ListType.EXPANDED_LIST
        }

        _uiState.update { it.copy(listTypeSelected = newValue) }
        saveListTypeView(newValue)
    }

    fun navigateToTab(tab: MenuNavigationBar) {
        // The current tab is saved before the update. Navigating to the tab already shown makes
        // oldMenuTab equal that tab.
        oldMenuTab = _uiState.value.currentMenuTab
        _uiState.update { it.copy(currentMenuTab = tab) }
    }

    private fun getTitleApp(defaultTitle: String): String {
        // The title from stored parameters takes precedence; defaultTitle is used only before any
        // parameters exist.
        return if (parameterRepository.hasParameter()) {
            parameterRepository.retrieveParameter().applicationTitle
        } else {
            defaultTitle
        }
    }

    private fun saveListTypeView(typeView: ListType) {
        ConfigPreferences.saveConfig(context, typeListView, typeView.value)
    }

    private fun getListTypeView(): ListType {
        var typeView: ListType? = null
        // If nothing is saved under the key, the stored default is the EXPANDED_LIST value.
        val typeViewValue: Int = ConfigPreferences.getConfig(
            context, typeListView, ListType.EXPANDED_LIST.value
        )

        typeView = ListType.fromValue(typeViewValue)


        // A saved integer that matches no ListType also falls back to EXPANDED_LIST.
        if (typeView == null) typeView = ListType.EXPANDED_LIST

        return typeView
    }

    companion object {
        /**
         * Bundle keys that processInitialLogic reads from the launch extras.
         */
        const val EXTRAS_LOGIN = "LOGIN"
        const val OS_FINISHED_PARAM = "OS_FINISHED"
    }
}
