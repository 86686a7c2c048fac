/*
 * Loads a user's tasks for a chosen period and request type, reporting progress through uiState
 * and publishing the tasks through taskList. getTasksByFilter does the work on the IO dispatcher.
 * It sets Loading, reads the stored credentials and builds a request whose date range comes from
 * the period code. It serializes that request with Gson and hands the JSON to the repository.
 * handleTasksByFilterResponse then publishes the list with Success, or an empty list with Failure,
 * and any thrown exception also becomes Failure. setupNoInternet sets the state directly without
 * sending a request.
 */
package com.alteren.osmobile.flow.productivity

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.alteren.osmobile.flow.common.StepException
import com.alteren.osmobile.persistence.RepositoryFactory
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.temporal.TemporalAdjusters
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class ProductivityUserDetailViewModel @Inject constructor(
    private val repository: ProductivityRepository,
): ViewModel() {

    private val _uiState = MutableStateFlow<ProductivityState>(ProductivityState.Empty)
    val uiState: StateFlow<ProductivityState> = _uiState.asStateFlow()

    private val _taskList = MutableStateFlow<List<TaskItem>>(emptyList())
    val taskList: StateFlow<List<TaskItem>> = _taskList.asStateFlow()

    /**
     * Each call launches its own coroutine and none is cancelled, so overlapping calls can finish
     * in any order, and whichever finishes last sets both flows.
     */
    fun getTasksByFilter(codePeriod: Int, serviceRequestTypeId: Int, userId: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            _uiState.value = ProductivityState.Loading
            try {
                // Credentials are read again on every call, and the company value is converted to
                // a string for the request.
                val authentication = RepositoryFactory.getInstance().createAuthenticationRepository()
                    .retrieveAuthentication()
                val auth = Authentication(
                    companyId = authentication.company.toString(),
                    userName = authentication.userLogin,
                    password = authentication.userPassword,
                    subscriberId = authentication.subscriberId
                )

                val consultRequest =
                    ProductivityUserDetailRequest(authentication = auth)
                // Start and end are computed separately from the same code, each from its own
                // reading of the current date.
                consultRequest.scheduleDateStart = getScheduleDateStartByCode(codePeriod)
                consultRequest.scheduleDateEnd = getScheduleDateEndByCode(codePeriod)
                consultRequest.serviceRequestTypeId = serviceRequestTypeId
                consultRequest.userId = userId
                val jsonObject = Gson().toJson(consultRequest)
                val tasksResponse = repository.consultTasksByFilters(
                    jsonBody = jsonObject
                )
                handleTasksByFilterResponse(tasksResponse)
            }catch (exc: Exception){
                // A StepException keeps its own message and error type, while any other exception
                // passes only its message, or a fixed fallback text when that message is null.
                if (exc is StepException)
                    _uiState.value = ProductivityState.Failure(exc.errorMessage, exc.errorType)
                else
                    _uiState.value = ProductivityState.Failure(exc.message ?: "An unknown error occurred.")
            }
        }
    }

    fun setupNoInternet() {
        _uiState.value = ProductivityState.NoInternet
    }

    private fun handleTasksByFilterResponse(response: List<TaskItem>?) {
        fun handleError(state: ProductivityState) {
            _uiState.value = state
        }

        // An empty list is treated the same as null, so an empty result never reaches Success;
        // taskList is cleared first so tasks from an earlier call are not left showing.
        if (response.isNullOrEmpty()) {
            _taskList.value = listOf()
            handleError(ProductivityState.Failure("Response is null or Empty.", StepException.ErrorType.SERVICE_ERROR))
        }else{
            _taskList.value = response
            _uiState.value = ProductivityState.Success
        }
    }

    /**
     * Returns the first day of the range as yyyy-MM-dd from the device's current date: seven days
     * back for code 1, yesterday for code 5, the most recent Sunday for code 6, and today for any
     * other code.
     */
    private fun getScheduleDateStartByCode(codePeriod: Int):String {
        val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
        val dateNow = LocalDate.now()
        return when (codePeriod) {
            1 -> { // Semana
                val weekAgo = dateNow.minusDays(7)
                weekAgo.format(formatter)
            }
            5 -> { // Ontem
                val yesterday = dateNow.minusDays(1)
                yesterday.format(formatter)
            }
            6 -> { // Week starting on the last Sunday
                // previousOrSame stays on today when today is Sunday, otherwise it steps back, for
                // example three days from a Wednesday.
                val lastSunday = dateNow.with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY));
                lastSunday.format(formatter)
            }
            else -> dateNow.minusDays(0).format(formatter)
        }
    }

    /**
     * The end day is yesterday for code 5 and today for every other code, so code 1 covers from
     * seven days ago through today.
     */
    private fun getScheduleDateEndByCode(codePeriod: Int):String {
        val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
        val dateNow = LocalDate.now()
        return when (codePeriod) {
            1 -> { // Semana
                dateNow.format(formatter)
            }
            5 -> { // Ontem
                val yesterday = dateNow.minusDays(1)
                yesterday.format(formatter)
            }
            6 -> {
                val lastSunday = dateNow.minusDays(0);
                lastSunday.format(formatter)
            }
            else -> dateNow.minusDays(0).format(formatter)
        }
    }
}
