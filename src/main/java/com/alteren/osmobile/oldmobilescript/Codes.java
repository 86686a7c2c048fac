/*
 * Holds the shared numeric constants of an instruction set: error codes with their display names,
 * the instruction opcodes, and the numbers that select system calls. The class is abstract and
 * holds only constants, so callers read them statically. Instruction uses a static import of this
 * class and builds its mnemonic-to-code maps from the opcode group. Opcodes, error codes and
 * system-call numbers are separate numbering spaces, so the same integer can mean different things
 * depending on which group a caller reads it against.
 */
package com.alteren.osmobile.oldmobilescript;

public abstract class Codes {
	
	/**
	 * Negating an error code gives the index of its name: STACK_ERROR is -5, so ERRORNAMES[5] is
	 * "Stack error". A new error code needs its name appended at the matching position, or later
	 * lookups shift.
	 */
	public static final String[] ERRORNAMES = {"No error",
												"Invalid address",
												"Invalid operand",
												"Invalid instruction code",
												"Invalid index",
												"Stack error",
												"Integer overflow",
												"Unknown error",
												" Null operand"};

	/**
	 * Lists returns this when a row or column index lies past the end of a list. An out-of-range
	 * list id gets an empty string instead, so callers must expect both values.
	 */
	public static final String NULL_STR = "^??^";

	/**
	 * Error codes run from 0 downward with no gaps, which keeps them in step with the ERRORNAMES
	 * indexes above.
	 */
	public static final int NO_ERROR           =  0;
	public static final int INVALID_ADDR       = -1;
	public static final int INVALID_OPERAND    = -2;
	public static final int INVALID_OPCODE     = -3;
	public static final int INDEX_ERROR        = -4;
	public static final int STACK_ERROR        = -5;
	public static final int INT_OVFL           = -6;
	public static final int UNKNOWN_ERROR      = -7;
	public static final int NULL_OPERAND	   = -8;
	
	/**
	 * Opcodes must stay unique because Instruction keys its code-to-name map on them. A duplicate
	 * value would let one mnemonic overwrite another there.
	 */
	public static final int NOP       		   = 0;
	public static final int ENTER     		   = 1;
	public static final int CALL      		   = 2;
	public static final int RETURN    		   = 3;
	public static final int HALT      		   = 4;
	public static final int JUMP      		   = 5;
	public static final int JUMPF     		   = 6;
	public static final int ADD       		   = 7;
	public static final int SUB       		   = 8;
	public static final int MULT      		   = 9;
	public static final int DIV       		   = 10;
	public static final int MINUS     		   = 11;
	public static final int MOD       		   = 12;
	public static final int AND       		   = 13;
	public static final int OR        		   = 14;
	public static final int XOR       		   = 15;
	public static final int NOT       		   = 16;
	public static final int EQ        		   = 17;
	public static final int NE        		   = 18;
	public static final int GT        		   = 19;
	public static final int GE        		   = 20;
	public static final int LT        		   = 21;
	public static final int LE        		   = 22;
	public static final int INTCONST  		   = 23;
	public static final int CHRCONST  		   = 24;
	public static final int STRCONST  		   = 25;
	public static final int FLOATCONST         = 26;
	public static final int BOOLCONST  		   = 27;
	public static final int INTTOSTR  		   = 28;
	public static final int BOOLTOSTR  		   = 29;
	public static final int CHARTOSTR		   = 30;
	public static final int FLOATTOSTR         = 31;
	public static final int CHARTOINT   	   = 32;
	public static final int FLOATTOINT         = 33;
	public static final int INTTOFLOAT         = 34;
	public static final int CONCAT    		   = 35;
	public static final int INC       		   = 36;
	public static final int DEC       		   = 37;
	public static final int LDVAR     		   = 38;
	public static final int STVAR     		   = 39;
	public static final int LDADDR    		   = 40;
	public static final int STI       		   = 41;
	public static final int LDI       		   = 42;
	public static final int STBLOCK   		   = 43;
	public static final int LDBLOCK           = 44;
	public static final int PRINT             = 45;
	public static final int PRINTLN           = 46;
	public static final int READINT           = 47;
	public static final int READSTR           = 48;
	public static final int READFLOAT         = 49;
	public static final int INCT              = 50;
	public static final int SYSCALL           = 51;
	public static final int FADD              = 52;
	public static final int FSUB              = 53;
	public static final int FMULT             = 54;
	public static final int FDIV              = 55;
	public static final int FMINUS            = 56;
	public static final int GLADDR   		  = 57;
	/**
	 * No opcode uses the value 58; the numbering skips from GLADDR to LDGLVAR.
	 */
	public static final int LDGLVAR			  = 59;
	public static final int OFFS       		  = 60;
	public static final int IDX       		  = 61;
	public static final int FMOD       		  = 62;
	
	//códigos das chamadas de sistema (SYSCALL)
	public static final int _BUILD_STRING_FROM_CHARS_ = 61;
	/**
	 * System-call numbers overlap opcode values: _CHAR_VAL_ is 59 like LDGLVAR, and
	 * _BUILD_STRING_FROM_CHARS_ is 61 like IDX. A number from this group must therefore be read
	 * against this group, not the opcode list.
	 */
	public static final int _CHAR_VAL_ = 59;
	public static final int _SUBSTRING_ = 0;
	public static final int _CHAR_VAL_AT_ = 60;
	public static final int _SERVICECALL_ = 33;
	public static final int _PRINT_ = 1;
	public static final int _PRINTLN_ = 2;
	public static final int _GETPHONEID_ = 29;
	public static final int _GETUSERID_ = 30;
	public static final int _GETVERSION_ = 31;
	public static final int _GETIMEI_ = 32;	
	public static final int _GETCURRENTSTEP_ = 34;
	public static final int _GETMODELNAME_ = 35;
	public static final int _SYNCHRONIZE_ = 36;
	public static final int _STARTGPSCAPTURE_ = 37;
	public static final int _GET_VAR_VALUE_ = 46;
	public static final int _SET_VAR_VALUE_ = 47;
	public static final int _GOTO_ROUTE_ = 48;
	public static final int _STR_LEN_ = 49;
	public static final int _NOW_ = 50;
	public static final int _SHOW_DIALOG_ = 51;
	public static final int _SHOW_REMINDER_ = 52;
	public static final int _SHOW_TOAST_ = 53;
	public static final int _COUNT_TRANSITIONS = 54;
	public static final int _GET_TRANSITION = 55;
	public static final int _GET_HEADER = 56;
	public static final int _SEND_EMAIL_ = 57;

    /**
     * _ReverseIntArray (99), _FindStringInArray (100) and _ReverseStringArray (101) form one
     * consecutive block although they are declared apart, so a new number must avoid all three.
     */
    public static final int _ReverseIntArray = 99;
    public static final int _ReverseStringArray = 101;
	
	/**
	 * The math calls use 62 to 97, and none of the system-call numbers in this class uses 68, 72,
	 * 74 or 89.
	 */
	public static final int _FAbs = 62;
	public static final int _Abs = 63;
	public static final int _Acos = 64;
	public static final int _Asin = 65;
	public static final int _Atan = 66;
	public static final int _Atan2 = 67;
	public static final int _Ceiling = 69;
	public static final int _Cos = 70;
	public static final int _Cosh = 71;
	public static final int _DivRem = 73;
	public static final int _Exp = 75;
	public static final int _Floor = 76;
	public static final int _IEEERemainder = 77;
	public static final int _Log = 78;
	public static final int _LogBase = 79;
	public static final int _Log10 = 80;
	public static final int _Max = 81;
	public static final int _FMax = 82;
	public static final int _Min = 83;
	public static final int _FMin = 84;
	public static final int _Pow = 85;
	public static final int _Round = 86;
	public static final int _RoundAt = 87;
	public static final int _Sign = 88;
	public static final int _Sin = 90;
	public static final int _Sinh = 91;
	public static final int _Sqrt = 92;
	public static final int _Tan = 93;
	public static final int _Tanh = 94;
	public static final int _Truncate = 95;
	public static final int _E = 96;
	public static final int _PI = 97;
	
	/**
	 * The conversion and string calls run from 100 through 121 without gaps, with 101 being
	 * _ReverseStringArray declared earlier.
	 */
	public static final int _FindStringInArray = 100;
	public static final int _IsInt = 102;
	public static final int _IsFloat = 103;
	public static final int _FloatToInt = 104;
	public static final int _IntToFloat = 105;
	public static final int _IntToStr = 106;
	public static final int _StrToInt = 107;
	public static final int _FloatToStr = 108;
	public static final int _StrToFloat = 109;
	public static final int _Replace = 110;
	public static final int _Trim = 111;
	public static final int _RightTrim = 112;
	public static final int _LeftTrim = 113;
	public static final int _Split = 114;
	public static final int _Find = 115;
	public static final int _IsDigit = 116;
	public static final int _StartsWith = 117;
	public static final int _EndsWith = 118;
	public static final int _ToLower = 119;
	public static final int _ToUpper = 120;
	public static final int _FloatToStrFormat = 121;
}
