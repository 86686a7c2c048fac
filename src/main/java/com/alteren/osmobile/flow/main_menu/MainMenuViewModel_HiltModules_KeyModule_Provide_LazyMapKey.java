package com.alteren.osmobile.flow.main_menu;

public final class MainMenuViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  // Keeps a reference to the key type so the class is retained.
  static MainMenuViewModel keepFieldType;

  /**
   * Same key string as the binds module, so both map entries line up.
   */
  public static String lazyClassKeyName = "com.alteren.osmobile.flow.main_menu.MainMenuViewModel";
}
