/*
 * Checked exception with no message, fields or constructors of its own.
 */
package com.alteren.osmobile.controller.impl;

public class CantDecodePhotoException extends Exception{
	private static final long serialVersionUID = 2090864923527347454L;
}
