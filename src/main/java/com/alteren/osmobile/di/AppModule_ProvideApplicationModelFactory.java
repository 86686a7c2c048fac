/*
 * Hands out the ApplicationModel built by AppModule and checks that it is not null. The factory
 * keeps no state, so one lazily created shared instance serves all callers.
 */
package com.alteren.osmobile.di;

import com.alteren.osmobile.kernel.ApplicationModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AppModule_ProvideApplicationModelFactory implements Factory<ApplicationModel> {
  @Override
  public ApplicationModel get() {
    return provideApplicationModel();
  }

  public static AppModule_ProvideApplicationModelFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ApplicationModel provideApplicationModel() {
    // Throws NullPointerException if the module returns null, so injection fails here at the
    // provider rather than later where the model is used.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideApplicationModel());
  }

  private static final class InstanceHolder {
    static final AppModule_ProvideApplicationModelFactory INSTANCE = new AppModule_ProvideApplicationModelFactory();
  }
}
