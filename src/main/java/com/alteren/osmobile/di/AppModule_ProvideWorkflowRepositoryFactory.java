/*
 * Produces a WorkflowRepository from a RepositoryFactory via AppModule, following the same pattern
 * as the task and parameter providers: a captured provider read lazily in get, with the module
 * result null-checked.
 */
package com.alteren.osmobile.di;

import com.alteren.osmobile.persistence.RepositoryFactory;
import com.alteren.osmobile.persistence.WorkflowRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AppModule_ProvideWorkflowRepositoryFactory implements Factory<WorkflowRepository> {
  private final Provider<RepositoryFactory> factoryProvider;

  private AppModule_ProvideWorkflowRepositoryFactory(Provider<RepositoryFactory> factoryProvider) {
    this.factoryProvider = factoryProvider;
  }

  @Override
  public WorkflowRepository get() {
    return provideWorkflowRepository(factoryProvider.get());
  }

  public static AppModule_ProvideWorkflowRepositoryFactory create(
      Provider<RepositoryFactory> factoryProvider) {
    // A new factory is made on each call because it holds the caller's provider; there is no
    // shared instance here.
    return new AppModule_ProvideWorkflowRepositoryFactory(factoryProvider);
  }

  public static WorkflowRepository provideWorkflowRepository(RepositoryFactory factory) {
    // If the module returns null, this throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideWorkflowRepository(factory));
  }
}
