/*
 * Hosts the main menu Compose screen and turns events from MainMenuViewModel into navigation,
 * toasts, app exit or an automatic sync service run. Screen callbacks go to the view model, which
 * reports back through its events flow. The activity collects that flow in lifecycleScope, so the
 * handlers run while the activity is alive. On each resume it refreshes the task view model and
 * sends a "notification_cancelled" broadcast to its own package. The back key must be pressed a
 * second time within the window to close.
 */
package com.alteren.osmobile.flow.main_menu

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.alteren.osmobile.ExitApp
import com.alteren.osmobile.OfflineModelList
import com.alteren.osmobile.R
import com.alteren.osmobile.communication.sync.SyncActivity
import com.alteren.osmobile.config.ui.PrimeBuilderTheme
import com.alteren.osmobile.flow.main_list.TaskViewModel
import com.alteren.osmobile.service.ServiceHelper
import com.alteren.osmobile.util.FirebaseCrashlyticsUtils
import com.alteren.osmobile.util.isNetworkAvailable
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint(com.alteren.osmobile.BaseActivityAlteRen::class)
class MainMenuActivity : Hilt_MainMenuActivity() {

    /**
     * Time of the last back press in epoch milliseconds. At zero, the first press always shows the
     * toast, because 0 + 2000 is far below the current time.
     */
    private var backPressedTime: Long = 0
    private val taskViewModel: TaskViewModel by viewModels()
    private val mainMenuViewModel: MainMenuViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        // Collection is launched before processInitialLogic runs, so the collector already exists
        // when the initial logic emits.
        observeEvents()

        setContent {
            PrimeBuilderTheme {
                MainMenuScreen(
                    mainMenuViewModel,
                    supportFragmentManager,
                    { mainMenuViewModel.changeList() },
                    { mainMenuViewModel.onSyncButtonClick() },
                    { gotoWorkflows() }
                )
            }
        }

        mainMenuViewModel.processInitialLogic(intent.extras)
    }

    private fun observeEvents() {
        lifecycleScope.launch {
            mainMenuViewModel.events.collect { event ->
                when (event) {
                    is MainMenuEvent.NavigateToSync -> startSync()

                    is MainMenuEvent.ExitApplication -> performExit(event.extras)

                    is MainMenuEvent.RunAutoSync -> ServiceHelper.runAutomaticSynchronizationService()

                    is MainMenuEvent.ShowToast -> Toast.makeText(this@MainMenuActivity, event.messageId, Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        taskViewModel.updateAll()
        sendClearSignalToBroadcastReceiverClearNotification()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        try {
            if (KeyEvent.KEYCODE_BACK == keyCode) {
                return closeApp(keyCode, event)
            }
        } catch (e: Exception) {
            FirebaseCrashlyticsUtils.saveException(e)
        }
        // Every key other than back is passed on to the default handling.
        return super.onKeyDown(keyCode, event)
    }

    private fun sendClearSignalToBroadcastReceiverClearNotification() {
        // setPackage limits delivery to receivers inside this app's package.
        val pushNotification = Intent("notification_cancelled").setPackage(packageName)
        sendBroadcast(pushNotification)
    }

    // The back key only closes the app when pressed twice within two seconds.
    private fun closeApp(keyCode: Int, event: KeyEvent?): Boolean {
        // Example: a press at 10000 ms followed by one at 11500 gives 12000 > 11500, so default
        // back handling runs; a second press at 12500 shows the toast again.
        return if (backPressedTime + 2000 > System.currentTimeMillis()) {
            super.onKeyDown(keyCode, event)
        } else {
            Toast.makeText(this, getString(R.string.click_again_to_close), Toast.LENGTH_SHORT).show()
            true
        }.also {
            // Updated on every press, whether or not it closed, so each slow press restarts the
            // two-second window.
            backPressedTime = System.currentTimeMillis()
        }
    }

    internal fun startSync() {
        // The sync screen opens only when a network is available; otherwise a long toast is shown
        // instead.
        if (isNetworkAvailable(this)) {
            goToNextScreen(SyncActivity::class.java)
        } else {
            Toast.makeText(this, R.string.internet_connection_not_found, Toast.LENGTH_LONG).show()
        }
    }

    internal fun performExit(extras: Bundle) {
        val intent = Intent(this, ExitApp::class.java)
        // Extras from the ExitApplication event are passed unchanged to ExitApp, and then this
        // activity finishes.
        intent.putExtras(extras)
        startActivity(intent)
        finish()
    }

    fun gotoWorkflows() {
        goToNextScreen(OfflineModelList::class.java)
        // After the workflow list starts, the menu switches back to oldMenuTab.
        mainMenuViewModel.navigateToTab(mainMenuViewModel.oldMenuTab)
    }
}
