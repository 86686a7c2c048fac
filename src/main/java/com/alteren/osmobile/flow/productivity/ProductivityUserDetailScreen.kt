/*
 * Renders one user's productivity detail screen. The view model exposes a UI state and a task list
 * as state flows, and the screen collects both. It chooses what to draw from the state alone. On
 * success each task is mapped into a WorkflowCard, and helpers turn raw fields into display
 * values: "/Date(ms)/" strings become local date-time text, hex strings become colors and an
 * integer status becomes an icon. Back, try-again and per-card details clicks are passed up
 * through callbacks, and the details callback receives the task that built the card.
 */
package com.alteren.osmobile.flow.productivity

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Cancel
import androidx.compose.material.icons.filled.Circle
import androidx.compose.material.icons.filled.EventBusy
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material.icons.filled.Task
import androidx.compose.material3.Card
import androidx.compose.material3.CardColors
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.alteren.osmobile.R
import com.alteren.osmobile.compose.components.LoadingComponent
import com.alteren.osmobile.compose.components.NoInternetMessageComponent
import com.alteren.osmobile.flow.productivity.components.EmptyMessageProductivity
import com.alteren.osmobile.flow.productivity.components.FailureMessageProductivity
import com.alteren.osmobile.flow.productivity.components.TopBarProductivity
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/**
 * Starts no request itself and only reads the view model's two flows, so a caller can pass its own
 * view model in place of the default from viewModel(). The three strings feed only the top bar.
 */
@Composable
fun ProductivityUserDetailScreen(
    periodSelected: String,
    workflowDescription: String,
    userName: String,
    onClickBack: () -> Unit,
    onClickTryAgain: () -> Unit,
    onClickTaskTimeLine: (TaskItem) -> Unit,
    productivityUserDetailViewModel: ProductivityUserDetailViewModel = viewModel()
) {

    // Reading uiState.value in the when below subscribes this composable, so each state change
    // recomposes the screen.
    val uiState = productivityUserDetailViewModel.uiState.collectAsState()
    // The list is collected apart from the state and drawn only in the Success branch, so a list
    // that arrives under another state stays hidden until the state becomes Success.
    val taskList = productivityUserDetailViewModel.taskList.collectAsState()

    // Remembered so the same snackbar host survives recomposition; only the no-internet message
    // uses it.
    val snackbarHostState = remember { SnackbarHostState() }

    // The Scaffold padding is applied after verticalScroll, so it pads the scrolled content and
    // the first card starts below the top bar.
    Scaffold(
        topBar = {
            TopBarProductivity(
                periodSelected = periodSelected,
                workflowDescription = workflowDescription,
                userName = userName,
                customerAndOffice = null,
                onClickBackToMainMenu = onClickBack
            )
        },
    ) { paddingValues ->
        Column (
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(id = R.color.viewBg))
                .verticalScroll(rememberScrollState())
                .padding(paddingValues),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // The branch depends only on the state's type; the Failure branch hands the state
            // object itself to the failure message.
            when (uiState.value) {
                is ProductivityState.Loading -> {
                    LoadingComponent()
                }

                is ProductivityState.Success -> {
                    // Cards are emitted in a plain scrolling Column, not a lazy list, so every
                    // card is composed even when it is off screen.
                    ShowTaskList(
                        taskList = taskList.value,
                        onClickTaskTimeLine = onClickTaskTimeLine
                    )
                }

                is ProductivityState.Failure -> {
                    FailureMessageProductivity(uiState.value, onClickTryAgain)
                }

                is ProductivityState.Empty -> {
                    EmptyMessageProductivity(onClickTryAgain)
                }

                is ProductivityState.NoInternet -> {
                    NoInternetMessageComponent(
                        snackbarHostState = snackbarHostState,
                        onClickTryAgain = onClickTryAgain
                    )
                }
            }
        }
    }
}

@Composable
fun ShowTaskList(
    taskList: List<TaskItem>,
    onClickTaskTimeLine: (TaskItem) -> Unit
) {
    // A missing date becomes "--:--", a missing stage description an empty string and a missing
    // color light gray. Each click lambda captures its own task, so the callback gets that exact
    // item.
    taskList.forEach { task ->
        WorkflowCard(
            customerName = task.customer?.name,
            office = task.office,
            code = task.code,
            scheduleDate = convertDateFormatted(task.scheduledDate),
            finishedAt = convertDateFormatted(task.finishedAt),
            statusColor = getStatusColorFromHex(task.colorAssociated),
            stageDescription = task.lastColoredStageDescription ?: "",
            stageExecutedAt = convertDateFormatted(task.coloredStageExecutedAt),
            status = task.status,
            onDetailsClick = {
                onClickTaskTimeLine(task)
            }
        )
    }
}

/**
 * Every parameter except onDetailsClick has a default, which lets the preview call it with only a
 * click handler. From top to bottom the card shows a logo header with customer and office, the
 * code, three icon rows for scheduled, finished and stage times, the stage description and a
 * details button.
 */
@Composable
fun WorkflowCard(
    customerName: String? = "Nome do cliente",
    office: String? = "Filial",
    code: String = "120325612070",
    scheduleDate: String = "06/08/2025 08:24:10",
    finishedAt: String = "06/08/2025 15:07:15",
    statusColor: Color = Color.Blue,
    stageDescription: String = "Título da etapa",
    stageExecutedAt: String = "06/08/2025 15:06:22",
    status: Int = 2,
    onDetailsClick: () -> Unit
) {
    // All card colors are white, including the content color, so every Text below sets its own
    // black or gray color to stay readable.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(10.dp)
            .background(Color.White),
        shape = MaterialTheme.shapes.extraSmall,
        colors = CardColors(
            contentColor = Color.White,
            containerColor = Color.White,
            disabledContentColor = Color.White,
            disabledContainerColor = Color.White
        ),
        elevation = CardDefaults.elevatedCardElevation()
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(18.dp)
        ) {
            // Cabeçalho com ícone e nome do cliente e branch
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Ícone quadrado
                Box(
                    modifier = Modifier
                        .size(40.dp)
                        .clip(MaterialTheme.shapes.small)
                        .background(Color.White),
                ) {
                    // A null contentDescription marks the logo as decorative for accessibility
                    // services.
                    Image(
                        modifier = Modifier
                            .size(40.dp)
                            .align(alignment = Alignment.Center),
                        painter = painterResource(R.drawable.ic_primebuilder_fill),
                        contentDescription = null,
                    )
                }

                // weight(1f) gives the name column all the row width left after the 40 dp logo
                // box.
                Column(
                    modifier = Modifier
                        .padding(start = 16.dp, top = 8.dp)
                        .weight(1f)
                ) {
                    // A null customer name renders as empty text, but the bottom padding still
                    // applies, so the header keeps its height.
                    Text(
                        text = customerName ?: "",
                        style = TextStyle(
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold,
                            color = Color.Black
                        ),
                        modifier = Modifier.padding(bottom = 8.dp)
                    )
                    Text(
                        text = office?: "",
                        style = TextStyle(
                            fontSize = 14.sp,
                            color = Color.Black
                        ),
                    )
                }
            }

            // Informações do documento
            Column(
                modifier = Modifier.fillMaxWidth()
            ) {
                // Código do documento
                Text(
                    text = code,
                    style = TextStyle(
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        color = Color.Gray
                    ),
                    modifier = Modifier.padding(top = 8.dp)
                )

                // Data de agendamento
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The schedule icon is fixed; only the next row's icon varies with the task.
                    Icon(
                        imageVector = Icons.Default.Schedule,
                        contentDescription = "",
                        tint = colorResource(id = R.color.BlackContent)
                    )
                    Text(
                        text = scheduleDate,
                        style = TextStyle(
                            fontSize = 14.sp,
                            color = Color.Black
                        ),
                        modifier = Modifier.padding(start = 8.dp)
                    )
                }

                // Data de finalização
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The icon comes from getIconByStatus, so this row's look changes with status
                    // while the text stays the finish date.
                    Icon(
                        imageVector = getIconByStatus(status = status),
                        contentDescription = "",
                        tint = colorResource(id = R.color.BlackContent)
                    )
                    Text(
                        text = finishedAt,
                        style = TextStyle(
                            fontSize = 14.sp,
                            color = Color.Black
                        ),
                        modifier = Modifier.padding(start = 8.dp)
                    )
                }

                // Data de execução da etapa
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Tinted with statusColor, which is light gray when the task carries no color.
                    Icon(
                        imageVector = Icons.Default.Circle,
                        contentDescription = "",
                        tint = statusColor,
                    )
                    Text(
                        text = stageExecutedAt,
                        style = TextStyle(
                            fontSize = 14.sp,
                            color = Color.Black
                        ),
                        modifier = Modifier.padding(start = 8.dp)
                    )
                }

                // Descrição da situação
                Text(
                    text = stageDescription,
                    style = TextStyle(
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        color = Color.Black
                    ),
                    modifier = Modifier.padding(top = 8.dp)
                )
            }

            // Botão Detalhes
            TextButton(
                onClick = onDetailsClick,
                modifier = Modifier.align(Alignment.End)
            ) {
                // The whole button calls onDetailsClick, which ShowTaskList binds to the card's
                // task.
                Text("Detalhes")
            }
        }
    }
}

/**
 * Reads the serialized date form "/Date(milliseconds)/" and returns it as "dd/MM/yyyy HH:mm:ss"
 * local time, or "--:--" when no date can be read.
 */
fun convertDateFormatted(microsoftDate: String?) : String {
    // Null and "" both return "--:--" without running the regex.
    if (!microsoftDate.isNullOrEmpty()) {

        // \d+ accepts only digits followed straight by ")", so "/Date(-5000)/" or
        // "/Date(1700000000000-0300)/" does not match and yields "--:--".
        val regex = """/Date\((\d+)\)/""".toRegex()
        // find searches anywhere in the string, so surrounding text is ignored and the first match
        // wins.
        val matchResult = regex.find(microsoftDate)

        return matchResult?.let {
            // Group 1 holds only the digits; more than 19 of them exceed Long and toLong throws
            // NumberFormatException.
            val milliseconds = it.groupValues[1].toLong()
            val instant = Instant.ofEpochMilli(milliseconds)
            // Uses the device's current zone, so the same value renders differently across zones:
            // "/Date(0)/" gives "01/01/1970 00:00:00" in UTC and "31/12/1969 21:00:00" at UTC-3.
            val dateTime = instant.atZone(ZoneId.systemDefault()).toLocalDateTime()

            // HH is the 24-hour clock; the formatter is rebuilt on every call.
            val formatter = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss")
            dateTime.format(formatter)
        } ?: "--:--"

    } else {
        return "--:--"
    }
}

/**
 * Expects hex digits without a leading "#", because one is prepended: "FF0000" becomes "#FF0000",
 * an opaque red, and eight digits are read as AARRGGBB.
 */
fun getStatusColorFromHex (hexColor: String?) : Color {
    // parseColor throws IllegalArgumentException for any other input, including a value that
    // already starts with "#", since that yields "##...".
    return if (hexColor.isNullOrEmpty()) Color.LightGray
    else Color(android.graphics.Color.parseColor("#${hexColor}"))
}

fun getIconByStatus(status: Int): ImageVector {
    // Each in check against a one-element list equals a plain equality test: 32 gives EventBusy, 4
    // gives Cancel, and anything else, such as the preview's 2, gives Task.
    return when(status) {
        in arrayListOf(32) -> Icons.Default.EventBusy
        in arrayListOf(4) -> Icons.Default.Cancel
        else -> Icons.Default.Task
    }
}

/**
 * Previews a single card built from WorkflowCard's default values rather than the full screen, so
 * no view model is needed.
 */
@Preview(showBackground = true)
@Composable
fun ProductivityUserDetailScreenPreview() {
    // Preview para o card
    WorkflowCard(
        onDetailsClick = {}
    )
}
