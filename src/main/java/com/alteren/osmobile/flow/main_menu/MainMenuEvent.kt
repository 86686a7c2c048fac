/*
 * Actions the menu view model sends to MainMenuActivity: open sync, exit with extras, run
 * automatic sync, or show a toast.
 */
package com.alteren.osmobile.flow.main_menu

import android.os.Bundle
import androidx.annotation.StringRes

sealed class MainMenuEvent {
    object NavigateToSync : MainMenuEvent()
    data class ExitApplication(val extras: Bundle) : MainMenuEvent()
    object RunAutoSync : MainMenuEvent()
    data class ShowToast(@StringRes val messageId: Int) : MainMenuEvent()
}
