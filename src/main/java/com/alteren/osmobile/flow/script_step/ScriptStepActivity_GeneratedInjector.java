/*
 * Declares the method that injects dependencies into a ScriptStepActivity.
 */
package com.alteren.osmobile.flow.script_step;

public interface ScriptStepActivity_GeneratedInjector {
  void injectScriptStepActivity(ScriptStepActivity scriptStepActivity);
}
