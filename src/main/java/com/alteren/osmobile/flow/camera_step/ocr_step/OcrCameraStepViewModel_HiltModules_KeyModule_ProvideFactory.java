/*
 * Exposes KeyModule.provide for OcrCameraStepViewModel as a Dagger Factory of Boolean, and get
 * boxes the primitive result.
 */
package com.alteren.osmobile.flow.camera_step.ocr_step;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class OcrCameraStepViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static OcrCameraStepViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The factory holds no state, so every call returns the same instance.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return OcrCameraStepViewModel_HiltModules.KeyModule.provide();
  }

  // The JVM loads this holder only when create first reads it, so the singleton is built lazily
  // without locking.
  private static final class InstanceHolder {
    static final OcrCameraStepViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new OcrCameraStepViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
