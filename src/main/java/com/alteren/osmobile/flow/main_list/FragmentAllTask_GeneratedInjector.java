/*
 * Hilt's component implements this method to inject a FragmentAllTask's dependencies.
 */
package com.alteren.osmobile.flow.main_list;

public interface FragmentAllTask_GeneratedInjector {
  void injectFragmentAllTask(FragmentAllTask fragmentAllTask);
}
