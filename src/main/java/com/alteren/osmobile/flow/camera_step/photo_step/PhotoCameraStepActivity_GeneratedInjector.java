/*
 * Hilt's component implements this method to inject a PhotoCameraStepActivity's dependencies.
 */
package com.alteren.osmobile.flow.camera_step.photo_step;

public interface PhotoCameraStepActivity_GeneratedInjector {
  void injectPhotoCameraStepActivity(PhotoCameraStepActivity photoCameraStepActivity);
}
