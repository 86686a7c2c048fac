/*
 * Shows a task's timeline screen. It reads a data bundle and a task item from the launching intent
 * and passes their display text to the Compose screen. It starts the timeline request on creation
 * and again on each retry. A network check decides whether the view model fetches or shows the
 * offline state.
 */
package com.alteren.osmobile.flow.productivity

import android.os.Build
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import com.alteren.osmobile.util.isNetworkAvailable
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(androidx.activity.ComponentActivity::class)
internal class ProductivityTimeLineActivity : Hilt_ProductivityTimeLineActivity() {

    private val productivityTimeLineViewModel by viewModels<ProductivityTimeLineViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If a key is missing, a default-constructed object is used instead, but both getters
        // throw first when the intent carries no extras at all.
        val dataBundle = getDataBundle() ?: ProductivityDataBundle()
        val taskItem = getTaskItem() ?: TaskItem()

        setContent {
            val periodSelected = dataBundle.periodSelected
            val workflowDescription = dataBundle.workflowDescription
            val userName = dataBundle.userName
            val customerName = getCustomerName(taskItem)

            ProductivityTimeLineScreen(
                periodSelected = periodSelected,
                workflowDescription = workflowDescription,
                userName = userName,
                customerAndOffice = customerName,
                onClickBack = { finish() },
                onClickTryAgain = { executeRequest(taskItem.id) },
                productivityTimeLineViewModel = productivityTimeLineViewModel
            )
        }

        executeRequest(taskItem.id)
    }

    private fun getDataBundle() =
        checkNotNull(intent.extras).let {
            // The typed getSerializable overload exists from API 33. Older versions use the
            // untyped call with a safe cast, which yields null on a wrong type.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getSerializable("ProductivityDataBundle", ProductivityDataBundle::class.java)
            } else {
                it.getSerializable("ProductivityDataBundle") as? ProductivityDataBundle
            }
        }

    private fun getTaskItem() =
        checkNotNull(intent.extras).let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getSerializable("TaskItem", TaskItem::class.java)
            } else {
                it.getSerializable("TaskItem") as? TaskItem
            }
        }

    private fun getCustomerName(taskItem: TaskItem): String {
        val customer = taskItem.customer
        return "${customer?.name} - ${taskItem.office}"
    }

    /**
     * onCreate and the retry button both call this, so both go through the same network check.
     */
    private fun executeRequest(pTaskId: Long) {
        when (this.isNetworkAvailable()) {
            true -> productivityTimeLineViewModel.getTimeLine(pTaskId)
            false -> productivityTimeLineViewModel.setupNoInternet()
        }
    }
}
