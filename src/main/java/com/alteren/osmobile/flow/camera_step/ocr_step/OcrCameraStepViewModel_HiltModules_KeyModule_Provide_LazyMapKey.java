package com.alteren.osmobile.flow.camera_step.ocr_step;

/**
 * Name string for the key module's entry; it must match the binds entry so both maps share one
 * key.
 */
public final class OcrCameraStepViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.alteren.osmobile.flow.camera_step.ocr_step.OcrCameraStepViewModel";

  /**
   * Keeps a compile time reference to the key type.
   */
  @SuppressWarnings("unused")
  static OcrCameraStepViewModel keepFieldType;
}
