/*
 * Wraps the constant from KeyModule.provide as a Dagger factory of Boolean. create returns one
 * lazily built shared instance, and get boxes the true returned on each call.
 */
package com.alteren.osmobile.flow.productivity;

import dagger.internal.Factory;

public final class ProductivityUserDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ProductivityUserDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Delegates so the value stays defined in one place, the module.
   */
  public static boolean provide() {
    return ProductivityUserDetailViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ProductivityUserDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ProductivityUserDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
