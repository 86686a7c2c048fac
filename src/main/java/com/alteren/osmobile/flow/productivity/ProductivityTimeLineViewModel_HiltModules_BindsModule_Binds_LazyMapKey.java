package com.alteren.osmobile.flow.productivity;

public final class ProductivityTimeLineViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  // Keeps a reference to the key type so the class is retained.
  static ProductivityTimeLineViewModel keepFieldType;

  /**
   * Has to stay equal to the class's fully qualified name for the lazy key lookup to work.
   */
  public static String lazyClassKeyName = "com.alteren.osmobile.flow.productivity.ProductivityTimeLineViewModel";
}
