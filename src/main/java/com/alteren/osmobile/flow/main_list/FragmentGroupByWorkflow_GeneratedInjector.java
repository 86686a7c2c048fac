/*
 * Hilt's component implements this method to inject a FragmentGroupByWorkflow's dependencies.
 */
package com.alteren.osmobile.flow.main_list;

public interface FragmentGroupByWorkflow_GeneratedInjector {
  void injectFragmentGroupByWorkflow(FragmentGroupByWorkflow fragmentGroupByWorkflow);
}
