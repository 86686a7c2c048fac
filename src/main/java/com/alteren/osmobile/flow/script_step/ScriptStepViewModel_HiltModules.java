/*
 * Registers ScriptStepViewModel in Dagger map bindings under a lazy class key. BindsModule maps
 * the key to the injected view model, and KeyModule maps the same key to a boolean.
 */
package com.alteren.osmobile.flow.script_step;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ScriptStepViewModel_HiltModules {
  private ScriptStepViewModel_HiltModules() {}

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @LazyClassKey(ScriptStepViewModel.class)
    public abstract ViewModel binds(ScriptStepViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @LazyClassKey(ScriptStepViewModel.class)
    public static boolean provide() {
      // The entry's value is fixed; only the presence of the key carries information.
      return true;
    }
  }
}
