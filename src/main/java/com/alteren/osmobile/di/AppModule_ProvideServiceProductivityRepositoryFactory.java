/*
 * Supplies the ProductivityRepository from AppModule with no inputs. Like the other no-argument
 * providers here, it is a stateless singleton reached through create.
 */
package com.alteren.osmobile.di;

import com.alteren.osmobile.flow.productivity.ProductivityRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AppModule_ProvideServiceProductivityRepositoryFactory implements Factory<ProductivityRepository> {
  @Override
  public ProductivityRepository get() {
    return provideServiceProductivityRepository();
  }

  public static AppModule_ProvideServiceProductivityRepositoryFactory create() {
    // The holder class defers building the instance until create is first called, and class
    // initialisation guarantees that it runs only once even under concurrent calls.
    return InstanceHolder.INSTANCE;
  }

  public static ProductivityRepository provideServiceProductivityRepository() {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideServiceProductivityRepository());
  }

  private static final class InstanceHolder {
    static final AppModule_ProvideServiceProductivityRepositoryFactory INSTANCE = new AppModule_ProvideServiceProductivityRepositoryFactory();
  }
}
