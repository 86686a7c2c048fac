/*
 * Provides the true value that KeyModule registers for ApiStepViewModel, through one stateless
 * shared factory.
 */
package com.alteren.osmobile.flow.api_step;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApiStepViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Autoboxes the primitive result to Boolean to satisfy the generic type of Factory.
    return provide();
  }

  public static ApiStepViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Always returns the same lazily created instance.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ApiStepViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ApiStepViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ApiStepViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
