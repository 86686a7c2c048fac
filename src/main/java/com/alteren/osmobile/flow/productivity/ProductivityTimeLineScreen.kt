/*
 * Renders a productivity timeline screen in Compose: a scaffold with a top bar whose body switches
 * on the view model's ProductivityState, and in the success case draws a vertical list of stage
 * transitions. Each list entry draws a connector line, a coloured dot, the reformatted timestamp
 * and the stage description. Below that comes a card with the transition's variable value, either
 * as text or, for stage type 16, as an image whose URL is rebuilt from a serialized
 * StorageImageRequest. State and list come from two separate view-model flows, and the java.time
 * date parsing is why the API 26 annotations appear.
 */
package com.alteren.osmobile.flow.productivity

import android.os.Build
import androidx.annotation.RequiresApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

import coil.compose.AsyncImage

import com.alteren.osmobile.R
import com.alteren.osmobile.communication.basics.DataSerializer
import com.alteren.osmobile.compose.components.LoadingComponent
import com.alteren.osmobile.compose.components.NoInternetMessageComponent
import com.alteren.osmobile.flow.productivity.components.EmptyMessageProductivity
import com.alteren.osmobile.flow.productivity.components.FailureMessageProductivity
import com.alteren.osmobile.flow.productivity.components.TopBarProductivity
import com.alteren.osmobile.model.StorageImageRequest

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeFormatterBuilder
import java.time.temporal.ChronoField

/**
 * Needs API 26 because the success branch reaches convertDateFormatted, which uses java.time.
 */
@RequiresApi(Build.VERSION_CODES.O)
@Composable
internal fun ProductivityTimeLineScreen(
    periodSelected: String,
    workflowDescription: String,
    userName: String,
    customerAndOffice: String,
    onClickBack: () -> Unit,
    onClickTryAgain: () -> Unit,
    productivityTimeLineViewModel: ProductivityTimeLineViewModel = viewModel(),
) {
    // The state and the list are collected independently, so the Success branch renders whatever
    // list the view model holds at that moment rather than data carried inside the state.
    val uiState = productivityTimeLineViewModel.uiState.collectAsState()
    val transitionList = productivityTimeLineViewModel.transitionList.collectAsState()
    // Remembered so the same host survives recomposition; it is handed only to the no-internet
    // component.
    val snackbarHostState = remember { androidx.compose.material3.SnackbarHostState() }

    Scaffold(
        content = {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(colorResource(R.color.viewBg))
                    .padding(it),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Failure and Success are matched by type with is, and the whole Failure state is
                // passed on; the other three cases are compared by equality.
                when (uiState.value) {
                    is ProductivityState.Failure -> FailureMessageProductivity(
                        productivityState = uiState.value,
                        onClickTryAgain = onClickTryAgain
                    )

                    is ProductivityState.Success -> ShowTimeLine(
                        transitionList = transitionList.value
                    )

                    ProductivityState.Loading -> LoadingComponent()
                    ProductivityState.Empty -> EmptyMessageProductivity(onClickTryAgain = onClickTryAgain)
                    ProductivityState.NoInternet -> NoInternetMessageComponent(
                        snackbarHostState = snackbarHostState,
                        onClickTryAgain = onClickTryAgain
                    )
                }
            }
        },
        topBar = {
            TopBarProductivity(
                periodSelected,
                workflowDescription,
                userName,
                customerAndOffice,
                onClickBack,
            )
        },
    )
}

@RequiresApi(Build.VERSION_CODES.O)
@Composable
fun ShowTimeLine(transitionList: List<TimeLineItem>) {
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(R.color.viewBg))
            .padding(10.dp)
    ) {

        // The index marks the first and last entries so their outer connector segments blend into
        // the background; with a single entry both flags are true and only the dot shows.
        itemsIndexed(transitionList) { index, transition ->

            TimeLineRow(
                item = transition,
                isFirstItem = index == 0,
                isLastItem = index == transitionList.lastIndex
            )
        }
    }

}

@Composable
fun TimeLineRow(
    item: TimeLineItem,
    isFirstItem: Boolean,
    isLastItem: Boolean
) {
    // The left column fixes the row height at 48 + 28 + 12 = 88dp, and the text column's 40dp top
    // padding places the timestamp level with the dot, which starts at 48dp.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // Coluna do tracejado + bolinha
        Column(
            modifier = Modifier.padding(start = 4.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Tracejado superior (oculta se for o primeiro)

            Box(
                modifier = Modifier
                    .width(2.dp)
                    .height(48.dp)
                    .background(if (isFirstItem) colorResource(R.color.viewBg) else Color.LightGray)


            )

            // Bolinha
            Box(
                modifier = Modifier
                    .size(28.dp)
                    .clip(CircleShape)
                    .background(getColorFromHex(item.stageColorAssociated))
            )

            // Tracejado inferior (oculta se for o último)

            Box(
                modifier = Modifier
                    .width(2.dp)
                    .height(12.dp)
                    .background(if (isLastItem) colorResource(R.color.viewBg) else Color.LightGray)
            )
        }

        Spacer(modifier = Modifier.width(8.dp))

        // Coluna do conteúdo
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(top = 40.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            androidx.compose.material3.Text(
                text = convertDateFormatted(item.transitionExecutedAt),
                style = androidx.compose.material3.MaterialTheme.typography.bodySmall.copy(
                    fontWeight = FontWeight.Bold
                )
            )
            Spacer(modifier = Modifier.height(2.dp))
            androidx.compose.material3.Text(
                text = item.stageDescription,
                style = androidx.compose.material3.MaterialTheme.typography.bodyMedium
            )
        }
    }

    // The card is emitted after the Row, so it stacks below it within the same lazy item, and only
    // when the variable value is neither null nor empty.
    if (hasValueToShow(item)) {
        androidx.compose.material3.Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(2.dp)
                .background(Color.White),
            shape = androidx.compose.material3.MaterialTheme.shapes.extraSmall,
            colors = androidx.compose.material3.CardColors(
                containerColor = Color.White,
                contentColor = Color.White,
                disabledContainerColor = Color.White,
                disabledContentColor = Color.White
            ),
            elevation = androidx.compose.material3.CardDefaults.elevatedCardElevation()

        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(8.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Stage type 16 takes the image branch; every other type shows the raw value as
                // black text.
                when (item.stageType) {
                    16 -> {
                        // hasValueToShow has already ruled out null here, so the empty-string
                        // default is only there to satisfy the nullable type.
                        AzureImage(
                            url = getUrlFromVariable(item.transitionVariableValue ?: ""),
                            descripton = item.transitionVariableName
                        )
                    }

                    else -> {
                        androidx.compose.material3.Text(
                            text = item.transitionVariableValue ?: "",
                            color = Color.Black,
                            style = androidx.compose.material3.MaterialTheme.typography.bodyMedium
                        )
                    }
                }
            }
        }
    }

}

/**
 * Returns false for both null and "", which suppresses the whole value card.
 */
fun hasValueToShow(item: TimeLineItem) =
    !item.transitionVariableValue.isNullOrEmpty()


@Composable
fun AzureImage(url: String, descripton: String?) {
    // Drawn as a fixed 200dp square; a null description becomes an empty content description.
    AsyncImage(
        model = url,
        contentDescription = descripton ?: "",
        modifier = Modifier.size(200.dp),
        placeholder = painterResource(R.drawable.progress_image_48), // imagem de fundo enquanto carrega
        error = painterResource(R.drawable.ic_photo_placeholder_ddd_240dp),           // imagem em caso de erro
        fallback = painterResource(R.drawable.ic_photo_placeholder_ddd_240dp)         // imagem se a URL for nula


    )
}

/**
 * Deserializes the stored value into a StorageImageRequest and joins imageUrl and imageName with a
 * slash; because string templates render null as the text null, a null result yields "null/null".
 */
fun getUrlFromVariable(value: String): String {
    val imageObject = DataSerializer.getInstance().toObject(
        value,
        StorageImageRequest::class.java
    ) as StorageImageRequest?
    return "${imageObject?.imageUrl}/${imageObject?.imageName}"
}

@RequiresApi(Build.VERSION_CODES.O)
fun convertDateFormatted(isoFormatedDate: String): String {
    // Accepts second precision with an optional '.' followed by one to three millisecond digits,
    // so input with or without a fraction parses, while a zone suffix or a missing seconds field
    // does not match.
    val formatter = DateTimeFormatterBuilder()
        .appendPattern("yyyy-MM-dd'T'HH:mm:ss")
        .optionalStart()
        .appendFraction(ChronoField.MILLI_OF_SECOND, 1, 3, true)
        .optionalEnd()
        .toFormatter()

    // LocalDateTime.parse throws DateTimeParseException on any mismatch, and nothing here catches
    // it, so it surfaces during composition of the row.
    val date = LocalDateTime.parse(isoFormatedDate, formatter)

    // The output keeps day/month/year and seconds and drops any fraction, so a millisecond part
    // parsed above is lost.
    val outputFormatter = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss")
    val formattedDate = date.format(outputFormatter)
    return formattedDate

}

/**
 * Null or empty input falls back to light grey; otherwise a '#' is prepended, so the value is
 * expected without one, and parseColor accepts six or eight hex digits, e.g. "FF0000" gives opaque
 * red, and throws IllegalArgumentException for anything else.
 */
fun getColorFromHex(hexColor: String?): Color {
    return hexColor?.takeIf { it.isNotEmpty() }?.let { Color(android.graphics.Color.parseColor("#$hexColor")) }
        ?: Color.LightGray
}


/**
 * The body is empty, so the preview renders only a blank background.
 */
@Preview(showBackground = true)
@Composable
fun ProductivityTimeLineScreenPreview() {
}
