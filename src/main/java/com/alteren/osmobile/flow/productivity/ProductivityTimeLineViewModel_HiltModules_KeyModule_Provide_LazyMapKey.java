package com.alteren.osmobile.flow.productivity;

public final class ProductivityTimeLineViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  // Keeps a reference to the key type so the class is retained.
  static ProductivityTimeLineViewModel keepFieldType;

  /**
   * Matches the binds module's key string for the same view model.
   */
  public static String lazyClassKeyName = "com.alteren.osmobile.flow.productivity.ProductivityTimeLineViewModel";
}
