/*
 * Builds a PhotoCameraStepViewModel for Dagger from two providers that are fixed when create runs.
 * On each get call, the factory asks both providers for a value and passes the ApplicationModel
 * and the Application to newInstance, which calls the view model's constructor.
 */
package com.alteren.osmobile.flow.camera_step.photo_step;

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
public final class PhotoCameraStepViewModel_Factory implements Factory<PhotoCameraStepViewModel> {
  private final Provider<ApplicationModel> applicationModelProvider;

  private final Provider<Application> applicationProvider;

  private PhotoCameraStepViewModel_Factory(
      Provider<ApplicationModel> applicationModelProvider,
      Provider<Application> applicationProvider) {
    this.applicationModelProvider = applicationModelProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public PhotoCameraStepViewModel get() {
    return newInstance(applicationModelProvider.get(), applicationProvider.get());
  }

  public static PhotoCameraStepViewModel_Factory create(
      Provider<ApplicationModel> applicationModelProvider,
      Provider<Application> applicationProvider) {
    return new PhotoCameraStepViewModel_Factory(applicationModelProvider, applicationProvider);
  }

  // This method is static, so code that already holds both arguments can build the view model
  // without a factory instance.
  public static PhotoCameraStepViewModel newInstance(ApplicationModel applicationModel,
      Application application) {
    return new PhotoCameraStepViewModel(applicationModel, application);
  }
}
