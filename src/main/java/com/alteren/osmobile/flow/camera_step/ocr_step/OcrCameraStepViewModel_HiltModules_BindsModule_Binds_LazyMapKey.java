package com.alteren.osmobile.flow.camera_step.ocr_step;

/**
 * The key is kept as a class name string so the class is loaded lazily when the map is read.
 */
public final class OcrCameraStepViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.alteren.osmobile.flow.camera_step.ocr_step.OcrCameraStepViewModel";

  /**
   * Keeps a compile time reference to the key type.
   */
  @SuppressWarnings("unused")
  static OcrCameraStepViewModel keepFieldType;
}
