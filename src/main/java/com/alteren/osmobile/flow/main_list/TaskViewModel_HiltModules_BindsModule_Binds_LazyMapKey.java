package com.alteren.osmobile.flow.main_list;

/**
 * Key held as a class name string so lookup does not force early class loading.
 */
public final class TaskViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.alteren.osmobile.flow.main_list.TaskViewModel";

  /**
   * Keeps a compile time reference to the key type.
   */
  @SuppressWarnings("unused")
  static TaskViewModel keepFieldType;
}
