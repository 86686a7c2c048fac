/*
 * Declares the hook a component implements to inject dependencies into an ApiStepActivity.
 */
package com.alteren.osmobile.flow.api_step;

public interface ApiStepActivity_GeneratedInjector {
  void injectApiStepActivity(ApiStepActivity apiStepActivity);
}
