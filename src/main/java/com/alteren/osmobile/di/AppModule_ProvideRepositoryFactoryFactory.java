/*
 * Supplies the RepositoryFactory that the parameter, task and workflow repository providers take
 * as input. It needs no inputs, so a single lazily created instance is shared.
 */
package com.alteren.osmobile.di;

import com.alteren.osmobile.persistence.RepositoryFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AppModule_ProvideRepositoryFactoryFactory implements Factory<RepositoryFactory> {
  @Override
  public RepositoryFactory get() {
    return provideRepositoryFactory();
  }

  public static AppModule_ProvideRepositoryFactoryFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static RepositoryFactory provideRepositoryFactory() {
    // Delegates to AppModule on every call and throws NullPointerException on a null result.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideRepositoryFactory());
  }

  private static final class InstanceHolder {
    static final AppModule_ProvideRepositoryFactoryFactory INSTANCE = new AppModule_ProvideRepositoryFactoryFactory();
  }
}
