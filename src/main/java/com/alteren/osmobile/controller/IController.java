/*
 * Declares a single callback that receives an integer action code.
 */
package com.alteren.osmobile.controller;

public interface IController 
{
	void action(int action);
}
