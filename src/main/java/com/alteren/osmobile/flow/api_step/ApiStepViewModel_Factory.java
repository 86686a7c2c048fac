/*
 * Assembles an ApiStepViewModel from three dependencies: the step repository, the ApplicationModel
 * and a Gson instance. The factory holds a provider for each, and get reads all three in that
 * order before calling the constructor, so each get resolves every dependency at that moment.
 */
package com.alteren.osmobile.flow.api_step;

import com.google.gson.Gson;
import com.alteren.osmobile.kernel.ApplicationModel;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApiStepViewModel_Factory implements Factory<ApiStepViewModel> {
  private final Provider<ApiStepRepository> repositoryProvider;

  private final Provider<ApplicationModel> applicationModelProvider;

  private final Provider<Gson> gsonProvider;

  private ApiStepViewModel_Factory(Provider<ApiStepRepository> repositoryProvider,
      Provider<ApplicationModel> applicationModelProvider, Provider<Gson> gsonProvider) {
    this.repositoryProvider = repositoryProvider;
    this.applicationModelProvider = applicationModelProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public ApiStepViewModel get() {
    // Arguments are evaluated left to right, so the repository provider runs first; an exception
    // in one provider stops the later ones from being asked.
    return newInstance(repositoryProvider.get(), applicationModelProvider.get(), gsonProvider.get());
  }

  public static ApiStepViewModel_Factory create(Provider<ApiStepRepository> repositoryProvider,
      Provider<ApplicationModel> applicationModelProvider, Provider<Gson> gsonProvider) {
    return new ApiStepViewModel_Factory(repositoryProvider, applicationModelProvider, gsonProvider);
  }

  public static ApiStepViewModel newInstance(ApiStepRepository repository,
      ApplicationModel applicationModel, Gson gson) {
    return new ApiStepViewModel(repository, applicationModel, gson);
  }
}
