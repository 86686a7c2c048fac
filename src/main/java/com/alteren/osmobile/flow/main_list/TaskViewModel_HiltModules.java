/*
 * Registers TaskViewModel with Hilt under a lazy class key. BindsModule maps that key to the
 * injected view model in the ViewModel map. KeyModule maps the same key to true, marking the class
 * as injectable.
 */
package com.alteren.osmobile.flow.main_list;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class TaskViewModel_HiltModules {
  private TaskViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(TaskViewModel.class)
    public abstract ViewModel binds(TaskViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(TaskViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
