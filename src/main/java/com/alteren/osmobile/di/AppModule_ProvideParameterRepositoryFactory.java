/*
 * Builds a ParameterRepository by asking AppModule to derive it from a RepositoryFactory. The
 * RepositoryFactory arrives through a held provider, so it is fetched only when get runs, and each
 * get makes a fresh module call.
 */
package com.alteren.osmobile.di;

import com.alteren.osmobile.persistence.ParameterRepository;
import com.alteren.osmobile.persistence.RepositoryFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AppModule_ProvideParameterRepositoryFactory implements Factory<ParameterRepository> {
  // Kept as a provider rather than resolved at construction, so the dependency is looked up lazily
  // on each get.
  private final Provider<RepositoryFactory> factoryProvider;

  private AppModule_ProvideParameterRepositoryFactory(Provider<RepositoryFactory> factoryProvider) {
    this.factoryProvider = factoryProvider;
  }

  @Override
  public ParameterRepository get() {
    return provideParameterRepository(factoryProvider.get());
  }

  public static AppModule_ProvideParameterRepositoryFactory create(
      Provider<RepositoryFactory> factoryProvider) {
    return new AppModule_ProvideParameterRepositoryFactory(factoryProvider);
  }

  public static ParameterRepository provideParameterRepository(RepositoryFactory factory) {
    // A null repository from the module throws NullPointerException here.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideParameterRepository(factory));
  }
}
