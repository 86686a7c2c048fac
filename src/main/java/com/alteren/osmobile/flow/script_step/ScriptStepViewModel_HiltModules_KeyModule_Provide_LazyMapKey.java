package com.alteren.osmobile.flow.script_step;

/**
 * Holds the view model class name used as the lazy class key.
 */
public final class ScriptStepViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must match the fully qualified name of ScriptStepViewModel exactly, the same as the key in the
   * binds module.
   */
  public static String lazyClassKeyName = "com.alteren.osmobile.flow.script_step.ScriptStepViewModel";

  @SuppressWarnings("FieldCanBeLocal")
  static ScriptStepViewModel keepFieldType;
}
