/*
 * Registers PhotoCameraStepViewModel with Hilt under a lazy class key. BindsModule maps that key
 * to the injected view model in the ViewModel map. KeyModule maps the same key to true, so the
 * class is counted among the injectable view models.
 */
package com.alteren.osmobile.flow.camera_step.photo_step;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PhotoCameraStepViewModel_HiltModules {
  private PhotoCameraStepViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PhotoCameraStepViewModel.class)
    public abstract ViewModel binds(PhotoCameraStepViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PhotoCameraStepViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
