/*
 * Keeps ApiStepViewModel's class name as a string key for the binds entry, plus a field that
 * references that type.
 */
package com.alteren.osmobile.flow.api_step;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ApiStepViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ApiStepViewModel keepFieldType;

  public static String lazyClassKeyName = "com.alteren.osmobile.flow.api_step.ApiStepViewModel";
}
