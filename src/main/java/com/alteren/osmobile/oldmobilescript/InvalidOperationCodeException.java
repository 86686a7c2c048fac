/*
 * Thrown by Instruction.asm when a mnemonic has no opcode; getMessage returns fixed text followed
 * by the rejected name.
 */
package com.alteren.osmobile.oldmobilescript;

public class InvalidOperationCodeException extends RuntimeException {

	private static final long serialVersionUID = 2316686918813280066L;
	
	private String message;
	
	public InvalidOperationCodeException(String operationCode){
		message = "Invalid operationCode:" + operationCode;
	}
	
	public String getMessage(){
		return message;
	}
	
}
