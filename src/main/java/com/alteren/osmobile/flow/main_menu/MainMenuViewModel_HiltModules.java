/*
 * Registers MainMenuViewModel in two Dagger maps keyed lazily by its class. BindsModule maps that
 * key to the injected view model, exposed as a ViewModel. KeyModule maps the same key to the
 * constant true.
 */
package com.alteren.osmobile.flow.main_menu;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MainMenuViewModel_HiltModules {
  private MainMenuViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(MainMenuViewModel.class)
    public abstract ViewModel binds(MainMenuViewModel viewModel);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(MainMenuViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
