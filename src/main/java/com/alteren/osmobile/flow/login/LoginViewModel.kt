/*
 * Backs the login screen. Form fields live in a StateFlow that intents and prefill calls update,
 * and one-off outcomes go out as LoginEvent values on a SharedFlow. executeLogin compares the
 * stored authentication with the typed data to decide whether a server call is needed, then routes
 * the resulting status to an event or to the success path. The success path saves
 * currentAuthentication, emits Success, records the last login and restarts services. A ChangeUser
 * event expects the screen to call executeChangeUserTask, which clears tables and reuses the
 * authentication prepared by the preceding executeLogin.
 */
package com.alteren.osmobile.flow.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alteren.osmobile.R
import com.alteren.osmobile.communication.DataTransferManager
import com.alteren.osmobile.model.Authentication
import com.alteren.osmobile.persistence.RepositoryFactory
import com.alteren.osmobile.service.ServiceHelper
import com.alteren.osmobile.util.FirebaseCrashlyticsUtils
import com.alteren.osmobile.util.PersistenceUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class LoginViewModel : ViewModel() {

    // State
    private val _uiState = MutableStateFlow(LoginState())
    val uiState: StateFlow<LoginState> = _uiState

    // Event (SharedFlow)
    private val _uiEvents = MutableSharedFlow<LoginEvent>()
    /**
     * With no replay or buffer, emit suspends until every current collector takes the event, and
     * an event emitted while nothing collects is dropped.
     */
    val uiEvents: SharedFlow<LoginEvent> = _uiEvents.asSharedFlow()

    // Authentication data of the login in progress
    private var currentAuthentication: Authentication = Authentication()


    // ================= INTENT =================
    fun handleIntent(intent: LoginIntent) {
        // Each intent replaces exactly one field through copy and keeps the rest of the state as
        // it was.
        when(intent) {
            is LoginIntent.UserNameChanged -> _uiState.value = _uiState.value.copy(userName = intent.value)
            is LoginIntent.PasswordChanged -> _uiState.value = _uiState.value.copy(password =  intent.value)
            is LoginIntent.CompanyChanged -> _uiState.value = _uiState.value.copy(company = intent.value)
            is LoginIntent.UrlChanged -> _uiState.value = _uiState.value.copy(url =  intent.value)
        }
    }

    fun fillFieldsWithUserLogged(urlDefault: String) {
        // The URL is set to the default first, so it stays in place when nothing is stored. A
        // stored authentication then overwrites it with its own url.
        val authentication = RepositoryFactory.getInstance().createAuthenticationRepository().retrieveAuthentication()
        _uiState.value = _uiState.value.copy(url = urlDefault)
        if (authentication != null) {
            fillFieldsWithUser(authentication)
        }
    }

    private fun fillFieldsWithUser(authentication: Authentication) {
        // isAuthDefault selects either the primary or the secondary user and company for display.
        // The company number is shown as text.
        if (authentication.isAuthDefault) {
            _uiState.value = _uiState.value.copy(
                userName = authentication.userLogin,
                company = authentication.company.toString())
        } else {
            _uiState.value = _uiState.value.copy(
                userName = authentication.userSecondary,
                company = authentication.companySecondary.toString())
        }
        // The password is always blanked and the URL field hidden, so a returning user sees only
        // the saved user, company and server.
        _uiState.value = _uiState.value.copy(
            password = "",
            url = authentication.url,
            isError = false,
            showUrl = false)
    }


    // ================= VALIDATIONS =================
    fun showUrlServer() {
        _uiState.value = _uiState.value.copy(showUrl = true)
    }

    fun isAllFieldsFilled(): Boolean {
        // Sets the isValidated flag whatever the result. The return value is true only if
        // all four fields are non-empty.
        _uiState.value = _uiState.value.copy(isValidated = true)
        // isNotEmpty accepts whitespace, so a company of " " passes this check but later fails
        // toInt in prepareAuthenticationObject.
        return _uiState.value.userName.isNotEmpty() && _uiState.value.password.isNotEmpty()
                && _uiState.value.company.isNotEmpty() && _uiState.value.url.isNotEmpty()
    }


    // ================= LOGIN ACTION =================
    fun executeLogin() {
        // Runs on the IO dispatcher inside viewModelScope, so clearing the ViewModel cancels the
        // login in progress.
        viewModelScope.launch(Dispatchers.IO) {
            _uiState.value = _uiState.value.copy(isLoading = true)
            try {
                val loggedUserAuthentication = RepositoryFactory.getInstance().createAuthenticationRepository().retrieveAuthentication()
                // This throws for a non-numeric company. The catch below turns that into a
                // service_error failure.
                currentAuthentication = prepareAuthenticationObject()
                val dataTransferManager = DataTransferManager.getInstance()
                // No stored login, so the server decides and its status is handled unchanged.
                if (loggedUserAuthentication == null) {
                    val loginResponse = dataTransferManager.loginAction(currentAuthentication)
                    handleLoginActionResponse(loginResponse)
                    return@launch
                }
                // Copies the stored id and subscriberId into the new object, so the later save in
                // proceedWithLoginSuccess carries them.
                currentAuthentication.id = loggedUserAuthentication.id
                currentAuthentication.subscriberId = loggedUserAuthentication.subscriberId
                // changed user or company
                val isSameUser = loggedUserAuthentication.isUserAndCompanyEquals(currentAuthentication)
                if (!isSameUser) {
                    var loginResponse = dataTransferManager.loginAction(currentAuthentication)
                    // A successful login as a different user or company becomes CHANGE_USER.
                    // Nothing is saved here, and the screen gets a ChangeUser event instead.
                    if (loginResponse == Authentication.AuthenticationStatus.SUCCESS) {
                        loginResponse = Authentication.AuthenticationStatus.CHANGE_USER
                    }
                    handleLoginActionResponse(loginResponse)
                    return@launch
                }
                // same user and password
                val isSamePassword = loggedUserAuthentication.isPasswordEquals(currentAuthentication)
                if (isSamePassword) {
                    // Same user, company and password need no server call. The stored object
                    // replaces the new one, so the success path saves it back as it was.
                    currentAuthentication = loggedUserAuthentication
                    handleLoginActionResponse(Authentication.AuthenticationStatus.SUCCESS)
                    return@launch
                }
                // same user and changed password
                val loginResponse = dataTransferManager.loginAction(currentAuthentication)
                handleLoginActionResponse(loginResponse)
            } catch (ex: Exception) {
                // Any failure from the repository, the server call or the company parsing ends
                // here as one service_error event.
                _uiEvents.emit(LoginEvent.Failure(R.string.service_error))
            }
        }
    }

    private fun prepareAuthenticationObject(): Authentication {
        val authentication = Authentication()
        authentication.userLogin = _uiState.value.userName
        authentication.userPassword = _uiState.value.password
        // "007" becomes 7, while an empty or non-digit value throws NumberFormatException.
        authentication.company = _uiState.value.company.toInt()
        authentication.url = _uiState.value.url
        authentication.version = "4.8.6"
        return authentication
    }


    // ================= HANDLERS =================
    private suspend fun handleLoginActionResponse(response: Authentication.AuthenticationStatus) {
        // Maps each of the five statuses to one handler. Only SUCCESS leads to saving and
        // restarting services.
        when(response) {
            Authentication.AuthenticationStatus.OUT_OF_RANGE -> onLoginOutOfRange()
            Authentication.AuthenticationStatus.SUCCESS -> onLoginSuccess()
            Authentication.AuthenticationStatus.UNAUTHORIZED -> onLoginUnauthorized()
            Authentication.AuthenticationStatus.ERROR -> onLoginError()
            Authentication.AuthenticationStatus.CHANGE_USER -> onChangeUser()
        }
    }

    private suspend fun onLoginSuccess() {
        proceedWithLoginSuccess()
    }

    private suspend fun onLoginUnauthorized() {
        _uiEvents.emit(LoginEvent.Failure(R.string.message_login_fail))
    }

    private suspend fun onLoginError() {
        _uiEvents.emit(LoginEvent.Failure(R.string.service_error))
    }

    private suspend fun onLoginOutOfRange() {
        _uiEvents.emit(LoginEvent.Failure(R.string.message_out_of_range))
    }

    private suspend fun onChangeUser() {
        _uiEvents.emit(LoginEvent.ChangeUser)
    }


    // ================= CHANGE USER =================
    fun executeChangeUserTask() {
        // Relies on currentAuthentication from the executeLogin that ended in CHANGE_USER. The
        // tables are cleared before that object is saved.
        viewModelScope.launch(Dispatchers.IO) {
            _uiState.value = _uiState.value.copy(isLoading = true)
            try {
                PersistenceUtil.clearTables()
                proceedWithLoginSuccess()
            } catch (ex: Exception) {
                _uiEvents.emit(LoginEvent.Failure(R.string.fail_to_change_user))
            }
        }
    }


    // ================= SUCCESS FLOW =================
    private suspend fun proceedWithLoginSuccess() {
        // The authentication is saved before Success is emitted. Because emit suspends for
        // collectors, the last-login update and the service restart run only after the event is
        // delivered.
        FirebaseCrashlyticsUtils.logUser()
        val authenticationRepository = RepositoryFactory.getInstance().createAuthenticationRepository()
        authenticationRepository.save(currentAuthentication)
        _uiEvents.emit(LoginEvent.Success)
        // save last login
        authenticationRepository.setLastLoginIfLocallyAuthenticated(currentAuthentication)
        // start services
        restartService()
    }

    private fun restartService() {
        ServiceHelper.restartServices()
    }


    // ================= LOGIN ACTION CANCELED =================
    fun setupNoInternet() {
        // Clears the loading flag before telling the screen there is no connection.
        viewModelScope.launch(Dispatchers.IO) {
            _uiState.value = _uiState.value.copy(isLoading = false)
            _uiEvents.emit(LoginEvent.NoInternet)
        }
    }


    // ================= STARTUP =================
    fun setupInitialState() {
        // Resets only the loading flag and leaves the form fields untouched.
        _uiState.value = _uiState.value.copy(isLoading = false)
    }

}
