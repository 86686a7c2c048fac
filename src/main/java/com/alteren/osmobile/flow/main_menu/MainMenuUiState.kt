/*
 * Holds the main menu screen's state: the chosen task list layout, the active navigation tab and
 * the title to show.
 */
package com.alteren.osmobile.flow.main_menu

data class MainMenuUiState(
    val listTypeSelected: ListType = ListType.EXPANDED_LIST,
    val currentMenuTab: MenuNavigationBar = MenuNavigationBar.TASKS,
    val appTitle: String = ""
)
