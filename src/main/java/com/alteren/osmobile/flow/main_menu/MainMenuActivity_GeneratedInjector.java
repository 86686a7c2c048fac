/*
 * Declares the single hook that fills a MainMenuActivity's dependencies.
 */
package com.alteren.osmobile.flow.main_menu;

public interface MainMenuActivity_GeneratedInjector {
  void injectMainMenuActivity(MainMenuActivity mainMenuActivity);
}
