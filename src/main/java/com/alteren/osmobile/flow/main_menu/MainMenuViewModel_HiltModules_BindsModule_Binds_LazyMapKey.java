package com.alteren.osmobile.flow.main_menu;

public final class MainMenuViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  // Keeps a reference to the key type so the class is retained.
  static MainMenuViewModel keepFieldType;

  /**
   * Must match the fully qualified class name exactly, or the lazy map key won't resolve after a
   * rename or move.
   */
  public static String lazyClassKeyName = "com.alteren.osmobile.flow.main_menu.MainMenuViewModel";
}
