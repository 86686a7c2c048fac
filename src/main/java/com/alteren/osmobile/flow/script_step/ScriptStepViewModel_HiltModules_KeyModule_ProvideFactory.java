/*
 * Supplies KeyModule's boolean to Dagger. create returns one shared instance from a nested holder,
 * and get delegates to provide, which calls KeyModule.provide.
 */
package com.alteren.osmobile.flow.script_step;

import dagger.internal.Factory;

public final class ScriptStepViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ScriptStepViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ScriptStepViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initializes this holder on the first call to create.
   */
  private static final class InstanceHolder {
    static final ScriptStepViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ScriptStepViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
