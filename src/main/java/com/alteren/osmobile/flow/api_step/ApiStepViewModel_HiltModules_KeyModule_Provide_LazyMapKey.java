/*
 * Records ApiStepViewModel's class name as the string key for the KeyModule entry, with a field
 * that references that type.
 */
package com.alteren.osmobile.flow.api_step;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ApiStepViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ApiStepViewModel keepFieldType;

  public static String lazyClassKeyName = "com.alteren.osmobile.flow.api_step.ApiStepViewModel";
}
