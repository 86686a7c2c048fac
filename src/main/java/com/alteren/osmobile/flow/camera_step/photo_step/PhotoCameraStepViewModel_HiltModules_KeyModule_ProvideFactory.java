/*
 * Exposes KeyModule.provide for PhotoCameraStepViewModel as a Dagger Factory of Boolean, and get
 * boxes the primitive result.
 */
package com.alteren.osmobile.flow.camera_step.photo_step;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class PhotoCameraStepViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PhotoCameraStepViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The factory holds no state, so every call returns the same instance.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PhotoCameraStepViewModel_HiltModules.KeyModule.provide();
  }

  // The JVM loads this holder only when create first reads it, so the singleton is built lazily
  // without locking.
  private static final class InstanceHolder {
    static final PhotoCameraStepViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PhotoCameraStepViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
