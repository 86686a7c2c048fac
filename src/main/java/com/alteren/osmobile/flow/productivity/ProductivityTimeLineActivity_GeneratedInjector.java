/*
 * Declares the single hook that fills a ProductivityTimeLineActivity's dependencies.
 */
package com.alteren.osmobile.flow.productivity;

public interface ProductivityTimeLineActivity_GeneratedInjector {
  void injectProductivityTimeLineActivity(ProductivityTimeLineActivity productivityTimeLineActivity);
}
