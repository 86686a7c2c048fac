/*
 * Unchecked exception carrying only a message, visible only inside this package.
 */
package com.alteren.osmobile.oldmobilescript;

class ParseException extends RuntimeException
{

	private static final long serialVersionUID = -2450021395605455754L;

	public ParseException(String message)
	{
		super(message);
	}
}
