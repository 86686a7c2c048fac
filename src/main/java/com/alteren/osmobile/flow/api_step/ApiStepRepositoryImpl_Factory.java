/*
 * Constructs ApiStepRepositoryImpl directly from an OkHttpClient, without going through AppModule.
 * get pulls a client from the held provider and hands it to newInstance, which simply calls the
 * constructor.
 */
package com.alteren.osmobile.flow.api_step;

import dagger.internal.Factory;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApiStepRepositoryImpl_Factory implements Factory<ApiStepRepositoryImpl> {
  private final Provider<OkHttpClient> clientProvider;

  private ApiStepRepositoryImpl_Factory(Provider<OkHttpClient> clientProvider) {
    this.clientProvider = clientProvider;
  }

  @Override
  public ApiStepRepositoryImpl get() {
    return newInstance(clientProvider.get());
  }

  public static ApiStepRepositoryImpl_Factory create(Provider<OkHttpClient> clientProvider) {
    return new ApiStepRepositoryImpl_Factory(clientProvider);
  }

  public static ApiStepRepositoryImpl newInstance(OkHttpClient client) {
    // No null check is applied, since a constructor cannot return null.
    return new ApiStepRepositoryImpl(client);
  }
}
