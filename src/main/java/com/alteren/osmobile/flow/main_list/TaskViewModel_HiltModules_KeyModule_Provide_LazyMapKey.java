package com.alteren.osmobile.flow.main_list;

/**
 * Key name for the key module entry; it must match the binds entry.
 */
public final class TaskViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.alteren.osmobile.flow.main_list.TaskViewModel";

  /**
   * Keeps a compile time reference to the key type.
   */
  @SuppressWarnings("unused")
  static TaskViewModel keepFieldType;
}
