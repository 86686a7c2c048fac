/*
 * Builds the main screen from three parts: a tab bar from the navigation suite, a top bar with the
 * title and action buttons, and a body that shows the fragment for the selected tab.
 * MainMenuScreen collects the view model's UI state and hands its values and methods down to
 * MainMenuContent. MainMenuContent filters the tabs by build flavor and passes the selected tab to
 * FragmentContainer. FragmentContainer asks the supplied factories for a fragment and swaps it
 * into one container view through the fragment manager. With no fragment manager, the body is an
 * empty Text instead.
 */
package com.alteren.osmobile.flow.main_menu

import android.app.Activity
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.adaptive.navigationsuite.NavigationSuiteDefaults
import androidx.compose.material3.adaptive.navigationsuite.NavigationSuiteScaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.viewmodel.compose.viewModel
import com.alteren.osmobile.R
import com.alteren.osmobile.config.Flavor
import com.alteren.osmobile.config.ui.PrimeBuilderTheme

@Composable
fun MainMenuScreen(
    mainMenuViewModel: MainMenuViewModel = viewModel(),
    fragmentManager: FragmentManager? = null,
    onChangeListClick: () -> Unit,
    onRefreshClick: () -> Unit,
    gotoWorkflows: () -> Unit
) {
    // collectAsState makes the screen recompose on each emission of uiState, so a change of tab,
    // list type or title reaches MainMenuContent without any other wiring.
    val state = mainMenuViewModel.uiState.collectAsState()
    val defaultTitle = stringResource(id = R.string.app_name)
    // The effect is keyed on the resolved app name, so initTitle runs on first composition and
    // again only if that string changes, not on every recomposition.
    LaunchedEffect(key1 = defaultTitle, block = { mainMenuViewModel.initTitle(defaultTitle) })

    MainMenuContent(
        fragmentManager = fragmentManager,
        listTypeSelected = state.value.listTypeSelected,
        currentItemMenuBar = state.value.currentMenuTab,
        appTitle = state.value.appTitle,
        onTabSelected = { mainMenuViewModel.navigateToTab(it) },
        onChangeListClick = onChangeListClick,
        onRefreshClick = onRefreshClick,
        gotoWorkflows = gotoWorkflows,
        onCreateTasksFragment = { mainMenuViewModel.createTasksFragment(it) },
        onCreateMapFragment = { mainMenuViewModel.createMapFragment(it) },
        onCreateMenuFragment = { mainMenuViewModel.createMenuFragment() }
    )
}

/**
 * The three fragment factories default to returning null, so a caller that leaves them out gets
 * working tabs whose body never shows a fragment.
 */
@Composable
fun MainMenuContent(
    fragmentManager: FragmentManager? = null,
    listTypeSelected: ListType,
    currentItemMenuBar: MenuNavigationBar,
    appTitle: String,
    onTabSelected: (MenuNavigationBar) -> Unit,
    onChangeListClick: () -> Unit,
    onRefreshClick: () -> Unit,
    gotoWorkflows: () -> Unit,
    onCreateTasksFragment: (ListType) -> Fragment? = { null },
    onCreateMapFragment: (Activity?) -> Fragment? = { null },
    onCreateMenuFragment: () -> Fragment? = { null }
) {
    // Only the bar-item colors are customised here; NavigationSuiteDefaults.itemColors keeps its
    // defaults for the rail and drawer variants.
    val itemsPartialColors = NavigationBarItemDefaults.colors(
        selectedIconColor = MaterialTheme.colorScheme.primary,
        selectedTextColor = MaterialTheme.colorScheme.primary,
        indicatorColor = Color.LightGray,
        unselectedTextColor = Color.DarkGray,
    )
    val itemColors = NavigationSuiteDefaults.itemColors(
        navigationBarItemColors = itemsPartialColors
    )
    val flavor = Flavor.getFromBuildConfig()
    NavigationSuiteScaffold(
        navigationSuiteItems = {
            MenuNavigationBar.entries.forEach {
                // Tabs the flavor hides are never added to the suite, so they cannot be picked
                // here; the highlighted tab is whichever entry equals currentItemMenuBar.
                if (shoulShowItemMenu(flavor, it)) {
                    item(
                        selected = it == currentItemMenuBar,
                        onClick = { onTabSelected(it) },
                        icon = {
                            Icon(
                                painter = painterResource(id = it.iconId),
                                contentDescription = stringResource(id = it.labelId),
                            )
                        },
                        label = { Text(stringResource(id = it.labelId)) },
                        colors = itemColors
                    )
                }
            }
        },
        navigationSuiteColors = NavigationSuiteDefaults.colors(
            navigationBarContainerColor = Color.Transparent
        ),
        containerColor = Color.White
    ) {
        // The inner Scaffold sits inside the navigation suite, so its innerPadding accounts for
        // the top bar, and the suite places the tab bar itself.
        Scaffold(
            modifier = Modifier.fillMaxSize(),
            topBar = {
                Title(
                    name = appTitle,
                    showLiatOption = currentItemMenuBar == MenuNavigationBar.TASKS,
                    typeListIcon = listTypeSelected.icon,
                    onChangeListClick = onChangeListClick,
                    onRefreshClick = onRefreshClick
                )
            },
            content = { innerPadding ->
                if (fragmentManager != null) {
                    // The body reads currentItemMenuBar and listTypeSelected, so a recomposition
                    // with a new tab or list type runs FragmentContainer's update with the new
                    // values.
                    FragmentContainer(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(innerPadding),
                        destination = currentItemMenuBar,
                        fragmentManager = fragmentManager,
                        listTypeSelected = listTypeSelected,
                        gotoWorkflows = gotoWorkflows,
                        onCreateTasksFragment = onCreateTasksFragment,
                        onCreateMapFragment = onCreateMapFragment,
                        onCreateMenuFragment = onCreateMenuFragment
                    )
                } else {
                    // The empty Text gets the same size and padding as the fragment body, so the
                    // layout is the same when no fragment manager is given.
                    Text(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(innerPadding),
                        text = ""
                    )
                }
            }
        )
    }
}

/**
 * Only MAP depends on the flavor; because of the else branch, every other entry, including any
 * added later, is shown.
 */
fun shoulShowItemMenu(
    flavor: Flavor,
    item: MenuNavigationBar
) = when (item) {
    MenuNavigationBar.MAP -> flavor.showMapInMenu()
    else -> true
}

@Composable
fun FragmentContainer(
    modifier: Modifier = Modifier,
    destination: MenuNavigationBar,
    fragmentManager: FragmentManager,
    listTypeSelected: ListType,
    gotoWorkflows: () -> Unit,
    onCreateTasksFragment: (ListType) -> Fragment?,
    onCreateMapFragment: (Activity?) -> Fragment?,
    onCreateMenuFragment: () -> Fragment?
) {
    val context = LocalContext.current
    // The safe cast gives null when the composition context is not itself an Activity, and that
    // null is passed as-is to the map factory.
    val activityLocal = context as? Activity
    AndroidView(
        factory = { ctx ->
            FragmentContainerView(ctx).apply {
                // The replace call below uses this id as the target, so the fragment goes into
                // this view.
                id = R.id.fragment_container
            }
        },
        modifier = modifier,
        update = { fragmentContainerView ->
            val fragment = when (destination) {
                MenuNavigationBar.TASKS -> onCreateTasksFragment(listTypeSelected)
                MenuNavigationBar.MAP -> onCreateMapFragment(activityLocal)
                // gotoWorkflows returns Unit, so the type of the when is widened to Any?. That is
                // why the check below uses is rather than a null check.
                MenuNavigationBar.WORKFLOWS -> gotoWorkflows()
                MenuNavigationBar.MENU -> onCreateMenuFragment()
            }

            // The workflows branch navigates away and yields no fragment to show
            if (fragment is Fragment)
                fragmentManager.beginTransaction().replace(fragmentContainerView.id, fragment)
                    .commit()
        }
    )
}

/**
 * Draws the top bar. The list-type toggle is shown only when asked for, and the refresh action is
 * always shown.
 */
@Composable
fun Title(
    modifier: Modifier = Modifier,
    name: String,
    showLiatOption: Boolean,
    typeListIcon: ImageVector,
    onChangeListClick: () -> Unit = {},
    onRefreshClick: () -> Unit = {}
) {
    // The shadow is applied on top of the caller's modifier, so any modifier passed in still takes
    // effect.
    TopAppBar(
        title = {
            Text(
                text = name,
                modifier = Modifier.padding(end = 16.dp),
                color = colorResource(id = R.color.app_bar_text_color),
                fontSize = 26.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
        },
        modifier = modifier.shadow(4.dp),
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = MaterialTheme.colorScheme.primary
        ),
        actions = {
            if (showLiatOption) {
                // The icon is the current ListType's icon, so the button shows which list type is
                // selected and onChangeListClick is left to switch it.
                IconButton(onClick = onChangeListClick) {
                    Icon(
                        imageVector = typeListIcon,
                        contentDescription = stringResource(id = R.string.show_os),
                        tint = Color.White
                    )
                }
            }
            IconButton(onClick = onRefreshClick) {
                // Refresh is outside the showLiatOption check, so it appears on every tab.
                Icon(
                    imageVector = Icons.Default.Refresh,
                    contentDescription = stringResource(id = R.string.show_refresh),
                    tint = Color.White
                )
            }
        }
    )
}

@Composable
@Preview(showBackground = true)
fun PrimeBuilderPreview() {
    // The theme is given empty content, so this preview draws only its background and none of the
    // screen.
    PrimeBuilderTheme {
    }
}
