package com.alteren.osmobile.flow.camera_step.photo_step;

/**
 * Key name for the key module entry; it has to match the binds entry name exactly.
 */
public final class PhotoCameraStepViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.alteren.osmobile.flow.camera_step.photo_step.PhotoCameraStepViewModel";

  /**
   * Keeps a compile time reference to the key type.
   */
  @SuppressWarnings("unused")
  static PhotoCameraStepViewModel keepFieldType;
}
