package com.alteren.osmobile.flow.script_step;

/**
 * Holds the view model class name used as the lazy class key.
 */
public final class ScriptStepViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must match the fully qualified name of ScriptStepViewModel exactly. A rename that leaves this
   * string behind breaks the map lookup.
   */
  public static String lazyClassKeyName = "com.alteren.osmobile.flow.script_step.ScriptStepViewModel";

  /**
   * Never read. It only keeps a typed reference to ScriptStepViewModel in this class.
   */
  @SuppressWarnings("FieldCanBeLocal")
  static ScriptStepViewModel keepFieldType;
}
