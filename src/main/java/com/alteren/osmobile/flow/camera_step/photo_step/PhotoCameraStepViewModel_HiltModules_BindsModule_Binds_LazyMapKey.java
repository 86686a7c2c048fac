package com.alteren.osmobile.flow.camera_step.photo_step;

/**
 * Class name of the key, held as a string so the class need not load until the map entry is used.
 */
public final class PhotoCameraStepViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.alteren.osmobile.flow.camera_step.photo_step.PhotoCameraStepViewModel";

  /**
   * Keeps a compile time reference to the key type.
   */
  @SuppressWarnings("unused")
  static PhotoCameraStepViewModel keepFieldType;
}
