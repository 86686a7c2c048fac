/*
 * Produces a TaskRepository from a RepositoryFactory via AppModule. The factory provider is
 * captured at create time and read only inside get, so each get first resolves the
 * RepositoryFactory and then asks the module for a repository.
 */
package com.alteren.osmobile.di;

import com.alteren.osmobile.persistence.RepositoryFactory;
import com.alteren.osmobile.persistence.TaskRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AppModule_ProvideTaskRepositoryFactory implements Factory<TaskRepository> {
  private final Provider<RepositoryFactory> factoryProvider;

  private AppModule_ProvideTaskRepositoryFactory(Provider<RepositoryFactory> factoryProvider) {
    this.factoryProvider = factoryProvider;
  }

  @Override
  public TaskRepository get() {
    // The provider is resolved first, so an error raised while obtaining the RepositoryFactory
    // surfaces before the module is called.
    return provideTaskRepository(factoryProvider.get());
  }

  public static AppModule_ProvideTaskRepositoryFactory create(
      Provider<RepositoryFactory> factoryProvider) {
    return new AppModule_ProvideTaskRepositoryFactory(factoryProvider);
  }

  public static TaskRepository provideTaskRepository(RepositoryFactory factory) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideTaskRepository(factory));
  }
}
