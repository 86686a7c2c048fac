/*
 * Represents one instruction as an opcode from Codes plus an optional operand whose Java type is
 * Integer, Float, Character, Boolean or String. The asm methods turn text into an instruction:
 * they look a mnemonic up in a static name-to-code map and parse the operand text according to a
 * one-character type prefix. toString goes the other way, using a static code-to-name map and
 * writing the same prefix before the operand. Both maps are shared by every instance and are built
 * by init, which runs on each private construction and lazily before the first asm or toString
 * lookup. Because the maps are static, they are not part of the serialized form.
 */
package com.alteren.osmobile.oldmobilescript;

import static com.alteren.osmobile.oldmobilescript.Codes.*;

import java.io.Serializable;
import java.util.HashMap;

public class Instruction implements Serializable{

	private static final long serialVersionUID = -3912586654838287448L;	
	/**
	 * Holds a value from the opcode group in Codes. It stays null on an instance made with the
	 * public no-argument constructor, since nothing public sets it afterwards.
	 */
	private Integer operationCode;
	/**
	 * The operand's runtime class decides which prefix toString writes. A null operand means
	 * toString writes nothing after the name.
	 */
	private Object operand;
	//prefixos dos operandos, utilizados no assembler e no toString
	private static final char INTCHAR   = '#';
	private static final char FLOATCHAR = '%';
	private static final char CHARCHAR  = '\'';
	private static final char BOOLCHAR  = ':';
	private static final char STRCHAR   = '"';
	//Vai servir para "traduzir" de números de instruções para o seu nome correspondente
	private static HashMap<Integer, String> codesMap = null;
	/**
	 * Filled only by init, which runs in the private constructors, toString and both asm methods.
	 */
	private static HashMap<String, Integer> namesMap;
	
	
	
	
	/**
	 * Leaves opcode and operand null and does not build the maps. toString still works because it
	 * builds them when codesMap is null, and it then prints the unknown-code text.
	 */
	public Instruction(){
		
	}
	
	/**
	 * Calls init on every construction, so each new instruction replaces both static maps with
	 * freshly built copies.
	 */
	private Instruction(Integer operationCode, Object operand){
		this.operationCode = operationCode;
		this.operand = operand;
		init();
	}
	
	private Instruction(Integer operationCode){
		this(operationCode, null);
	}
	
	/**
	 * Neither the opcode nor the operand is checked here; both are stored as given, unlike asm,
	 * which rejects unknown names.
	 */
	public static Instruction createInstruction(Integer operationCode, Object operand){
		return new Instruction(operationCode, operand);
	}
	
	public static Instruction createInstruction(Integer operationCode){
		return new Instruction(operationCode);
	}
	
	public Integer getOpCode(){
		return operationCode;
	}

	public Object getOperand(){
		return operand;
	}
	
	/**
	 * There is no Float overload, so a Float operand can only come from asm or createInstruction.
	 */
	public void setOperand(Integer operand){
		this.operand = operand;
	}

	public void setOperand(String operand){
		this.operand = operand;
	}
	
	public void setOperand(Boolean operand){
		this.operand = operand;
	}

	public void setOperand(Character operand){
		this.operand = operand;
	}

	
	/**
	 * Builds both maps anew; they are independent, so the order of the two calls does not matter.
	 */
	private static void init(){
		makeCodesMap();
		makeNamesMap();
	}
	
	/**
	 * Inverse of namesMap and read by toString; a code with no entry here prints as the error
	 * text.
	 */
	private static void makeCodesMap(){
		codesMap = new HashMap<Integer, String>();
		codesMap.put(NOP, "NOP");
		codesMap.put(ENTER, "ENTER");
		codesMap.put(CALL, "CALL");
		codesMap.put(RETURN, "RETURN");
		codesMap.put(HALT, "HALT");
		codesMap.put(JUMP, "JUMP");
		codesMap.put(JUMPF, "JUMPF");
		codesMap.put(ADD, "ADD");
		codesMap.put(SUB, "SUB");
		codesMap.put(MULT, "MULT");
		codesMap.put(DIV, "DIV");
		codesMap.put(MINUS, "MINUS");
		codesMap.put(MOD, "MOD");
		codesMap.put(AND, "AND");
		codesMap.put(OR, "OR");
		codesMap.put(XOR, "XOR");
		codesMap.put(NOT, "NOT");
		codesMap.put(EQ, "EQ");
		codesMap.put(NE, "NE");
		codesMap.put(GT, "GT");
		codesMap.put(GE, "GE");
		codesMap.put(LT, "LT");
		codesMap.put(LE, "LE");
		codesMap.put(INTCONST, "INTCONST");
		codesMap.put(CHRCONST, "CHRCONST");
		codesMap.put(STRCONST, "STRCONST");
		codesMap.put(FLOATCONST, "FLOATCONST");
		codesMap.put(BOOLCONST, "BOOLCONST");
		codesMap.put(INTTOSTR, "INTTOSTR");
		codesMap.put(BOOLTOSTR, "BOOLTOSTR");
		codesMap.put(CHARTOSTR, "CHARTOSTR");
		codesMap.put(FLOATTOSTR, "FLOATTOSTR");
		codesMap.put(CHARTOINT, "CHARTOINT");
		codesMap.put(FLOATTOINT, "FLOATTOINT");
		codesMap.put(INTTOFLOAT, "INTTOFLOAT");
		codesMap.put(CONCAT, "CONCAT");
		codesMap.put(INC, "INC");
		codesMap.put(DEC, "DEC");
		codesMap.put(LDVAR, "LDVAR");
		codesMap.put(STVAR, "STVAR");
		codesMap.put(LDADDR,"LDADDR");
		codesMap.put(STI,	"STI");
		codesMap.put(LDI,	"LDI");
		codesMap.put(STBLOCK, "STBLOCK");
		codesMap.put(LDBLOCK, "LDBLOCK");
		codesMap.put(PRINT, "PRINT");
		codesMap.put(PRINTLN, "PRINTLN");
		codesMap.put(READINT, "READINT");
		codesMap.put(READSTR, "READSTR");
		codesMap.put(READFLOAT, "READFLOAT");
		codesMap.put(INCT, "INCT");
		codesMap.put(SYSCALL, "SYSCALL");
		codesMap.put(FADD, "FADD");
		codesMap.put(FSUB, "FSUB");
		codesMap.put(FMULT, "FMULT");
		codesMap.put(FDIV, "FDIV"); 
		codesMap.put(FMINUS, "FMINUS");
		codesMap.put(GLADDR, "GLADDR");
		codesMap.put(LDGLVAR, "LDGLVAR");
		codesMap.put(OFFS, "OFFS");
		codesMap.put(IDX, "IDX");
	}
	
	/**
	 * Lookup in this map is exact and case-sensitive, so asm("add") finds nothing and throws
	 * InvalidOperationCodeException. Being public, this method can rebuild namesMap without
	 * touching codesMap.
	 */
	public static void makeNamesMap(){
		namesMap = new HashMap<String, Integer>();
		namesMap.put("NOP", NOP);
		namesMap.put("ENTER", ENTER);
		namesMap.put("CALL", CALL);
		namesMap.put("RETURN", RETURN);
		namesMap.put("HALT", HALT);
		namesMap.put("JUMP", JUMP);
		namesMap.put("JUMPF", JUMPF);
		namesMap.put("ADD", ADD);
		namesMap.put("SUB", SUB);
		namesMap.put("MULT", MULT);
		namesMap.put("DIV", DIV);
		namesMap.put("MINUS", MINUS);
		namesMap.put("MOD", MOD);
		namesMap.put("AND", AND);
		namesMap.put("OR", OR);
		namesMap.put("XOR", XOR);
		namesMap.put("NOT", NOT);
		namesMap.put("EQ", EQ);
		namesMap.put("NE", NE);
		namesMap.put("GT", GT);
		namesMap.put("GE", GE);
		namesMap.put("LT", LT);
		namesMap.put("LE", LE);
		namesMap.put("INTCONST", INTCONST);
		namesMap.put("CHRCONST", CHRCONST);
		namesMap.put("STRCONST", STRCONST);
		namesMap.put("FLOATCONST", FLOATCONST);
		namesMap.put("BOOLCONST", BOOLCONST);
		namesMap.put("INTTOSTR", INTTOSTR);
		namesMap.put("BOOLTOSTR", BOOLTOSTR);
		namesMap.put("CHARTOSTR", CHARTOSTR);
		namesMap.put("FLOATTOSTR", FLOATTOSTR);
		namesMap.put("CHARTOINT", CHARTOINT);
		namesMap.put("FLOATTOINT", FLOATTOINT);
		namesMap.put("INTTOFLOAT", INTTOFLOAT);
		namesMap.put("CONCAT", CONCAT);
		namesMap.put("INC", INC);
		namesMap.put("DEC", DEC);
		namesMap.put("LDVAR", LDVAR);
		namesMap.put("STVAR", STVAR);
		namesMap.put("LDADDR",LDADDR);
		namesMap.put("STI", STI);
		namesMap.put("LDI", LDI);
		namesMap.put("STBLOCK", STBLOCK);
		namesMap.put("LDBLOCK", LDBLOCK);
		namesMap.put("PRINT", PRINT);
		namesMap.put("PRINTLN", PRINTLN);
		namesMap.put("READINT", READINT);
		namesMap.put("READSTR", READSTR);
		namesMap.put("READFLOAT", READFLOAT);
		namesMap.put("INCT", INCT);
		namesMap.put("SYSCALL", SYSCALL);
		namesMap.put("FADD", FADD);
		namesMap.put("FSUB", FSUB);
		namesMap.put("FMULT", FMULT);
		namesMap.put("FDIV", FDIV);
		namesMap.put("FMINUS", FMINUS);
		namesMap.put("GLADDR", GLADDR);
		namesMap.put("LDGLVAR", LDGLVAR);
		namesMap.put("OFFS", OFFS);
		namesMap.put("IDX", IDX);
	}
	
	/**
	 * Resolves the mnemonic first, then parses operandStr by its prefix: '#' uses
	 * Integer.parseInt, '%' Float.parseFloat, ':' Boolean.parseBoolean, '"' keeps the text and
	 * '\'' takes its first character. Non-numeric text throws NumberFormatException, and an empty
	 * string with the character prefix throws StringIndexOutOfBoundsException.
	 */
	public static Instruction asm(String operationName, char operandChar, String operandStr){
		// namesMap is needed for the lookup below; the constructor called afterwards runs init
		// again in any case.
		if(namesMap == null){
			init();
		}
		Integer code = namesMap.get(operationName);
		if(code == null){
			throw new InvalidOperationCodeException(operationName);
		}
		Object operand = null;
		switch(operandChar){
		case CHARCHAR:
			// Only the first character is kept: "ab" becomes 'a'.
			operand = Character.valueOf(operandStr.charAt(0));
			return new Instruction(code, operand);
		case INTCHAR:
			operand = Integer.valueOf(Integer.parseInt(operandStr));
			return new Instruction(code, operand);
		case FLOATCHAR:
			operand = Float.valueOf(Float.parseFloat(operandStr));
			return new Instruction(code, operand);
		case BOOLCHAR:
			// Any text other than "true", in any letter case, gives false rather than an error.
			operand = Boolean.valueOf(Boolean.parseBoolean(operandStr));
			return new Instruction(code, operand);
		case STRCHAR:
			operand = operandStr;
			return new Instruction(code, operand);
		default: 
			throw new InvalidOperandCharException(operandChar);
		}
	}
	
	/**
	 * Used for mnemonics without an operand; the resulting instruction's operand stays null.
	 */
	public static Instruction asm(String operationName){
		if(namesMap == null){
			init();
		}
		Integer code = namesMap.get(operationName);
		if(code == null){
			throw new InvalidOperationCodeException(operationName);
		}
		return new Instruction(code);
	}
	
	/**
	 * Writes the mnemonic, one space, then the prefixed operand, with no closing quote for
	 * strings: STRCONST with "hi" gives STRCONST "hi. HALT with no operand gives "HALT " with a
	 * trailing space, and an operand of any other type is reported on standard error and left out.
	 */
	@Override
	public String toString(){
		if(codesMap == null){
			init();
		}
		String str = codesMap.get(operationCode);
		if(str == null){
			str = "??? ERROR ????";
		}
		String operandStr = "";
		if(operand != null){
			if(operand instanceof String){
				operandStr = STRCHAR + (String)operand;
			}else if(operand instanceof Character){
				operandStr = CHARCHAR + ((Character)operand).toString();
			}else if(operand instanceof Boolean){
				operandStr = BOOLCHAR + ((Boolean)operand).toString();
			}else if(operand instanceof Float){
				operandStr = FLOATCHAR + ((Float)operand).toString();
			}else if(operand instanceof Integer){
				operandStr = INTCHAR + ((Integer)operand).toString();
			}else{
				System.err.println("Invalid operand type:" + "".getClass().getName());
			}
		}
				   
		return str + " " + operandStr;
	}


	
	
	
}
