/*
 * Builds an OcrCameraStepViewModel for Dagger from two providers that are fixed when create runs.
 * On each get call, the factory asks both providers for a value and passes the ApplicationModel
 * and the Application to newInstance, which calls the view model's constructor.
 */
package com.alteren.osmobile.flow.camera_step.ocr_step;

import android.app.Application;

import com.alteren.osmobile.kernel.ApplicationModel;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class OcrCameraStepViewModel_Factory implements Factory<OcrCameraStepViewModel> {
  private final Provider<ApplicationModel> applicationModelProvider;

  private final Provider<Application> applicationProvider;

  private OcrCameraStepViewModel_Factory(
      Provider<ApplicationModel> applicationModelProvider,
      Provider<Application> applicationProvider) {
    this.applicationModelProvider = applicationModelProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public OcrCameraStepViewModel get() {
    return newInstance(applicationModelProvider.get(), applicationProvider.get());
  }

  public static OcrCameraStepViewModel_Factory create(
      Provider<ApplicationModel> applicationModelProvider,
      Provider<Application> applicationProvider) {
    return new OcrCameraStepViewModel_Factory(applicationModelProvider, applicationProvider);
  }

  // This method is static, so code that already holds both arguments can build the view model
  // without a factory instance.
  public static OcrCameraStepViewModel newInstance(ApplicationModel applicationModel,
      Application application) {
    return new OcrCameraStepViewModel(applicationModel, application);
  }
}
