/*
 * Thrown by Instruction.asm when the operand prefix matches no known type; getMessage shows the
 * character in single quotes.
 */
package com.alteren.osmobile.oldmobilescript;

public class InvalidOperandCharException extends RuntimeException {

	private static final long serialVersionUID = -5753037348947345046L;
		
	private String message;
		
	public InvalidOperandCharException(char operandChar){
		message = "Invalid operand char:" + '\'' + operandChar  + '\'';
	}
	
	public String getMessage(){
		return message;
	}	
}
