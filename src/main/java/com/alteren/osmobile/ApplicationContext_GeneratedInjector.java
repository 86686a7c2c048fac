/*
 * SingletonC implements this interface to fill an ApplicationContext's dependencies.
 */
package com.alteren.osmobile;

public interface ApplicationContext_GeneratedInjector {
  void injectApplicationContext(ApplicationContext applicationContext);
}
