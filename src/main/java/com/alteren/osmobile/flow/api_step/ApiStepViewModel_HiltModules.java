/*
 * Registers ApiStepViewModel in two maps keyed by its class: BindsModule adds it to the ViewModel
 * map, and KeyModule adds a true entry to a boolean map under the same key.
 */
package com.alteren.osmobile.flow.api_step;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ApiStepViewModel_HiltModules {
  // The private constructor leaves this class only as a grouping for the two nested modules.
  private ApiStepViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ApiStepViewModel.class)
    public abstract ViewModel binds(ApiStepViewModel apiStepViewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ApiStepViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
