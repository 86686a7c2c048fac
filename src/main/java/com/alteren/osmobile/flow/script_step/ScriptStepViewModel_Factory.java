/*
 * Builds ScriptStepViewModel instances for Dagger. create wraps a Provider of ApplicationModel,
 * and each get call takes an ApplicationModel from that provider and hands it to newInstance.
 */
package com.alteren.osmobile.flow.script_step;

import com.alteren.osmobile.kernel.ApplicationModel;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ScriptStepViewModel_Factory implements Factory<ScriptStepViewModel> {
  private final Provider<ApplicationModel> applicationModelProvider;

  private ScriptStepViewModel_Factory(Provider<ApplicationModel> applicationModelProvider) {
    this.applicationModelProvider = applicationModelProvider;
  }

  @Override
  public ScriptStepViewModel get() {
    // The provider is queried on every call rather than once at construction.
    return newInstance(applicationModelProvider.get());
  }

  public static ScriptStepViewModel_Factory create(
      Provider<ApplicationModel> applicationModelProvider) {
    return new ScriptStepViewModel_Factory(applicationModelProvider);
  }

  /**
   * Lets code that already holds an ApplicationModel build the view model without a provider.
   */
  public static ScriptStepViewModel newInstance(ApplicationModel applicationModel) {
    return new ScriptStepViewModel(applicationModel);
  }
}
