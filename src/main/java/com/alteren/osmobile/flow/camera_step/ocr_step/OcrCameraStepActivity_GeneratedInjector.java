/*
 * Hilt's component implements this method to inject an OcrCameraStepActivity's dependencies.
 */
package com.alteren.osmobile.flow.camera_step.ocr_step;

public interface OcrCameraStepActivity_GeneratedInjector {
  void injectOcrCameraStepActivity(OcrCameraStepActivity ocrCameraStepActivity);
}
