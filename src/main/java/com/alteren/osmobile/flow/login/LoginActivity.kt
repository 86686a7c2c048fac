/*
 * Hosts the login screen as Compose content and routes its user actions and the view model's
 * events. A tap on enter is checked here, first for filled fields and then for network, before the
 * view model is asked to log in. Results come back through uiEvents, collected only while the
 * activity is at least STARTED, and each event kind maps to a dialog or to navigation. On success
 * it opens the main menu with a LOGIN=true bundle and finishes itself.
 */
package com.alteren.osmobile.flow.login

import android.content.DialogInterface
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.alteren.osmobile.BaseActivityAlteRen
import com.alteren.osmobile.R
import com.alteren.osmobile.config.ui.PrimeBuilderTheme
import com.alteren.osmobile.flow.main_menu.MainMenuActivity
import com.alteren.osmobile.ui.components.DialogBuilder
import com.alteren.osmobile.util.LogoutController
import com.alteren.osmobile.util.isNetworkAvailable
import kotlinx.coroutines.launch

class LoginActivity : BaseActivityAlteRen() {

    private val loginViewModel: LoginViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            PrimeBuilderTheme {
                LoginScreen(
                    loginViewModel = loginViewModel,
                    onLongClickTitle = ::onLongClickTitle,
                    onFabClick = ::onClickEnter
                )
            }
        }

        loginViewModel.fillFieldsWithUserLogged(getString(R.string.url_production))
        setupEventsObservers()
    }

    private fun setupEventsObservers() {
        lifecycleScope.launch {
            // Collection is cancelled when the activity drops below STARTED and restarts when it
            // returns, so no dialog is created while the activity is stopped.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The when covers every LoginEvent subclass, so adding a subclass to the sealed
                // class needs a new branch here.
                loginViewModel.uiEvents.collect { event ->
                    when (event) {
                        is LoginEvent.Success -> executeSuccess()
                        is LoginEvent.ChangeUser -> showChangeUserMessage()
                        is LoginEvent.Failure -> showFailureMessage(event)
                        is LoginEvent.NoInternet -> noInternetMessage()
                    }
                }
            }
        }
    }

    override fun goToLoginIfNoUserFound() {
        // Already on the login screen, nothing to redirect to
    }

    //region Login Events
    fun noInternetMessage() {
        DialogBuilder.createDialogDecision(
            context = this,
            title = getString(R.string.warning),
            message = getString(R.string.internet_connection_not_found)
        )
    }

    fun showFailureMessage(event: LoginEvent.Failure) {
        // The view model state is reset before the dialog opens; the message comes from the
        // resource id carried by the Failure event.
        loginViewModel.setupInitialState()
        DialogBuilder.createDialogDecision(
            context = this,
            title = getString(R.string.error),
            message = getString(event.messageResId)
        )
    }

    fun executeSuccess() {
        // This runs before the bundle is built and before navigation starts.
        LogoutController.configureToNotLogAgain(this)

        val bundle = setBundleCallLogin()
        loginViewModel.setupInitialState()
        gotoMainMenu(bundle)
    }

    private fun setBundleCallLogin() = Bundle().apply { putBoolean("LOGIN", true) }

    private fun gotoMainMenu(bundle: Bundle) {
        hideKeyBoard()
        goToNextScreen(MainMenuActivity::class.java, bundle)
        // Finishing after starting the main menu removes the login screen from the back stack.
        finish()
    }
    //endregion Login Events

    //region Handle Dialogs
    internal fun showChangeUserMessage() {
        DialogBuilder.createDialogDecision(
            context = this,
            title = R.string.want_change_user,
            message = R.string.change_user_message,
            object : DialogBuilder.ButtonCallback() {
                override fun onPositive(dialog: DialogInterface) {
                    // Only the positive button is overridden, and the dialog is closed before the
                    // change-user task starts.
                    dialog.dismiss()
                    loginViewModel.executeChangeUserTask()
                }
            }
        )
    }
    //endregion Handle Dialogs

    //region Handle User Actions
    fun onLongClickTitle() {
        loginViewModel.showUrlServer()
    }

    fun onClickEnter() {
        // Empty fields show a warning dialog and make no network check. Filled fields while
        // offline call setupNoInternet instead of executeLogin.
        if (loginViewModel.isAllFieldsFilled()) {
            if (isNetworkAvailable(this)) {
                loginViewModel.executeLogin()
            } else {
                loginViewModel.setupNoInternet()
            }
        } else {
            DialogBuilder.createDialogDecision(
                context = this,
                title = getString(R.string.warning),
                message = getString(R.string.message_login_empty)
            )
        }
    }
    //endregion Handle User Actions
}
