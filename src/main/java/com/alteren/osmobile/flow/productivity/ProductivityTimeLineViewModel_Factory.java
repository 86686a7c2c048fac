/*
 * Supplies ProductivityTimeLineViewModel instances to Dagger. create stores a
 * ProductivityRepository provider, and each get asks that provider for a repository and builds a
 * new view model from it through newInstance.
 */
package com.alteren.osmobile.flow.productivity;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ProductivityTimeLineViewModel_Factory implements Factory<ProductivityTimeLineViewModel> {
  private final Provider<ProductivityRepository> repositoryProvider;

  private ProductivityTimeLineViewModel_Factory(
      Provider<ProductivityRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ProductivityTimeLineViewModel get() {
    // The provider is queried on each call, so whether view models share one repository depends on
    // how the repository is bound.
    return newInstance(repositoryProvider.get());
  }

  public static ProductivityTimeLineViewModel_Factory create(
      Provider<ProductivityRepository> repositoryProvider) {
    return new ProductivityTimeLineViewModel_Factory(repositoryProvider);
  }

  /**
   * Usable directly when a repository is already at hand.
   */
  public static ProductivityTimeLineViewModel newInstance(ProductivityRepository repository) {
    return new ProductivityTimeLineViewModel(repository);
  }
}
