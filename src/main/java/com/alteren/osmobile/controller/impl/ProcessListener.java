/*
 * Callbacks for background work: the work itself, progress text with optional percentage, and
 * completion.
 */
package com.alteren.osmobile.controller.impl;

public interface ProcessListener{
	
	void run();
	void updateStatusProgress(String msg);
	void updateStatusProgress(String msg, int percentage);
	void endProcess();
}
