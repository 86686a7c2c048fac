/*
 * Registers ProductivityTimeLineViewModel in two Dagger maps keyed lazily by its class.
 * BindsModule maps the key to the injected view model, typed as ViewModel. KeyModule maps the same
 * key to true. The outer class only groups the two modules and cannot be instantiated.
 */
package com.alteren.osmobile.flow.productivity;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ProductivityTimeLineViewModel_HiltModules {
  private ProductivityTimeLineViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ProductivityTimeLineViewModel.class)
    public abstract ViewModel binds(ProductivityTimeLineViewModel viewModel);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ProductivityTimeLineViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
