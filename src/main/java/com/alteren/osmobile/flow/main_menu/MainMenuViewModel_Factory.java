/*
 * Builds MainMenuViewModel instances for Dagger: create stores a Context provider and a
 * ParameterRepository provider, and each get call asks both providers for a value and passes the
 * pair to newInstance, which runs the view model's constructor.
 */
package com.alteren.osmobile.flow.main_menu;

import android.content.Context;

import com.alteren.osmobile.persistence.ParameterRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MainMenuViewModel_Factory implements Factory<MainMenuViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<ParameterRepository> parameterRepositoryProvider;

  /**
   * Private, so instances come only from create.
   */
  private MainMenuViewModel_Factory(Provider<Context> contextProvider,
      Provider<ParameterRepository> parameterRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.parameterRepositoryProvider = parameterRepositoryProvider;
  }

  @Override
  public MainMenuViewModel get() {
    // Both providers are read on every call, so whether two view models share a Context or
    // repository is decided by the providers, not by this factory.
    return newInstance(contextProvider.get(), parameterRepositoryProvider.get());
  }

  public static MainMenuViewModel_Factory create(Provider<Context> contextProvider,
      Provider<ParameterRepository> parameterRepositoryProvider) {
    return new MainMenuViewModel_Factory(contextProvider, parameterRepositoryProvider);
  }

  /**
   * Constructor path that needs no providers, for callers that already hold both dependencies.
   */
  public static MainMenuViewModel newInstance(Context context,
      ParameterRepository parameterRepository) {
    return new MainMenuViewModel(context, parameterRepository);
  }
}
