/*
 * Registers OcrCameraStepViewModel with Hilt under a lazy class key. BindsModule maps that key to
 * the injected view model in the ViewModel map. KeyModule maps the same key to true, so the class
 * is counted among the injectable view models.
 */
package com.alteren.osmobile.flow.camera_step.ocr_step;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class OcrCameraStepViewModel_HiltModules {
  private OcrCameraStepViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(OcrCameraStepViewModel.class)
    public abstract ViewModel binds(OcrCameraStepViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(OcrCameraStepViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
