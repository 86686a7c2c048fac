/*
 * Dagger factory for ProductivityRepositoryImpl, which takes no dependencies. create always hands
 * back one shared factory, but each get builds a new repository.
 */
package com.alteren.osmobile.flow.productivity;

import dagger.internal.Factory;

public final class ProductivityRepositoryImpl_Factory implements Factory<ProductivityRepositoryImpl> {
  @Override
  public ProductivityRepositoryImpl get() {
    return newInstance();
  }

  public static ProductivityRepositoryImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ProductivityRepositoryImpl newInstance() {
    return new ProductivityRepositoryImpl();
  }

  /**
   * The holder class is not initialized until create first reads INSTANCE, so the shared factory
   * is built lazily.
   */
  private static final class InstanceHolder {
    static final ProductivityRepositoryImpl_Factory INSTANCE = new ProductivityRepositoryImpl_Factory();
  }
}
