/*
 * Wraps a Workflow so it can be serialized and shown in lists by its name, because toString
 * returns the workflow's name.
 */
package com.alteren.osmobile.ui.vo;

import com.alteren.osmobile.model.Workflow;

import java.io.Serializable;

public class OfflineModelDescription implements Serializable {

	private static final long serialVersionUID = -5231097256139656459L;
	
	private Workflow workflow;
	
	public OfflineModelDescription(Workflow workflow) {
		this.workflow = workflow;
	}
	
	public Workflow getWorkflow() {
		return workflow;
	}
	
	/**
	 * A null workflow given to the constructor makes this method and toString throw
	 * NullPointerException.
	 */
	public String getModelName() {
		return this.workflow.getName();
	}
	
	@Override
	public String toString() {
		
		return getModelName();
	}
	
}
