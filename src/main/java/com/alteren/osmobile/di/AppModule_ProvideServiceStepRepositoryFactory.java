/*
 * Builds the ApiStepRepository by passing an OkHttpClient, drawn from a held provider on each get,
 * to AppModule. Unlike the no-argument providers, a new factory is made on each create call,
 * because each instance is bound to the client provider it was given.
 */
package com.alteren.osmobile.di;

import com.alteren.osmobile.flow.api_step.ApiStepRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AppModule_ProvideServiceStepRepositoryFactory implements Factory<ApiStepRepository> {
  private final Provider<OkHttpClient> clientProvider;

  private AppModule_ProvideServiceStepRepositoryFactory(Provider<OkHttpClient> clientProvider) {
    this.clientProvider = clientProvider;
  }

  @Override
  public ApiStepRepository get() {
    return provideServiceStepRepository(clientProvider.get());
  }

  public static AppModule_ProvideServiceStepRepositoryFactory create(
      Provider<OkHttpClient> clientProvider) {
    return new AppModule_ProvideServiceStepRepositoryFactory(clientProvider);
  }

  public static ApiStepRepository provideServiceStepRepository(OkHttpClient client) {
    // Static, so callers that already hold a client can skip the provider; a null result throws
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideServiceStepRepository(client));
  }
}
