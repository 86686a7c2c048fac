/*
 * Declares the single hook that fills a ProductivityUserDetailActivity's dependencies.
 */
package com.alteren.osmobile.flow.productivity;

public interface ProductivityUserDetailActivity_GeneratedInjector {
  void injectProductivityUserDetailActivity(ProductivityUserDetailActivity productivityUserDetailActivity);
}
