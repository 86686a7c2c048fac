/*
 * Runs small stack-machine programs: a list of Instruction objects is executed one opcode at a
 * time against a single list of values that serves as operand stack, call frames and addressable
 * memory. Programs are loaded with parseScript, which decodes an encoded string, or with the
 * addInstr overloads, each of which writes at pc + 1, so pc is the build cursor until run reuses
 * it as the program counter. run fetches each opcode, advances pc and dispatches to typed push,
 * pop and operand helpers, while opcode 51 hands off to sysCall for string, math, date and
 * NativeInteractions services. Helpers report failures by setting a negative error code and
 * clearing running, exceptions thrown inside an opcode are caught and recorded as -7, and run
 * returns the final code, 0 on success.
 */
package com.alteren.osmobile.oldmobilescript;

import android.util.Log;

import java.io.IOException;
import java.io.Serializable;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * The MobileVM represents a java instance of a stack based virtual machine for
 * hand-held devices.
 */
public class MobileVM implements Serializable {


    /**
     * Criar Serial Version UID para esta classe
     */
    private static final long serialVersionUID = -8870729042888430256L;
    public static final int NO_ADDR = -1;
    /**
     * Type tags read from the third field of each parseScript element: an operand tagged i becomes
     * an Integer, f a Double, s a String and b a Boolean.
     */
    public static final String BOOLEAN = "b";
    public static final String STRING = "s";
    public static final String FLOAT = "f";
    public static final String INT = "i";
    /**
     * Separators for parseScript: INSTRUCTION_LIMIT splits the script into instructions and
     * ELEMENT_LIMIT splits one instruction into opcode, operand and tag; String.split reads them
     * as regular expressions, and neither holds a regex metacharacter.
     */
    public static final String ELEMENT_LIMIT = "::";
    public static final String INSTRUCTION_LIMIT = ":~";
    /**
     * Holds operand values and frame slots alike; top, base and every load or store address index
     * into this one list, which ensureSize pads with nulls, and pops only move top without
     * removing elements.
     */
    private ArrayList<Object> stack;
    /**
     * Instruction list indexed by address; jumps, calls and fixAddr all refer to these indexes.
     */
    private ArrayList<Instruction> code;
    private int id;
    /**
     * The <ul> The <li>base is a mark to the current local variables base
     * position</li> <li>top is the stack top position</li> <li>running is a
     * true boolean until end-of-execution ( or an error code occurs )</li>
     * </ul>
     */
    private int top;
    /**
     * After opcode 1 it points at the slot holding the caller's saved base, so locals are read at
     * base + 1 and up.
     */
    private int base;
    /**
     * Starts at -1 after reset so the first addInstr writes address 0; while running it is
     * advanced before each opcode executes, so a call saves the address of the following
     * instruction.
     */
    private int pc;
    /**
     * 0 while healthy; the negative values this class sets are -1 bad address or fetch, -2 wrong
     * or unparsable type, -3 unknown opcode, -4 index past its bound, -5 stack underflow, -7
     * exception inside an opcode and -8 null stack slot.
     */
    private int errorCode;
    private boolean running;
    /**
     * Input state for the character readers: lastLine is the current line, chCol the next column
     * to read and lineLength its length; lastChar starts as a space so skip reads at least once.
     */
    private String lastLine = null;
    private char lastChar = ' ';
    private int lineLength;
    private int chCol;
    /**
     * Transient, so it is not serialized and stays null after deserialization until
     * setNativeInteractions supplies it; every host-facing syscall goes through it.
     */
    private transient NativeInteractions nativeInteractions;

    /**
     * Leaves stack and code null, so both must be supplied through setStack and setCode, or by
     * deserialization, before building or running; the counters keep the Java default 0, not the
     * -1 that reset sets.
     */
    public MobileVM() {
    }

    /**
     * Method constructor de UMobileVM
     *
     * @param nativeCommands //interface with native functionalities
     */
    public MobileVM(NativeInteractions nativeCommands) {
        nativeInteractions = nativeCommands;
        stack = new ArrayList<Object>();
        code = new ArrayList<Instruction>();
        // reset puts top, base and pc at -1, so the first pushed value lands at stack index 0 and
        // the first added instruction at code address 0.
        reset();
    }


    /**
     * Java implementation of the "code parsing" from an instruction set
     * string.
     *
     * @param script String script in mobileVM flavour.
     */
    public void parseScript(String script) {
        // Surrounding whitespace is trimmed first; e.g. "23::5::i:~4" yields an instruction with
        // opcode 23 and Integer operand 5, followed by opcode 4 with no operand.
        String[] scriptParts = script.trim().split(INSTRUCTION_LIMIT);
        Instruction inst = null;
        String[] parts;
        for (int i = 0; i < scriptParts.length; i++) {
            parts = scriptParts[i].split(ELEMENT_LIMIT);
            // With more than one field, the third field picks the operand type and the second is
            // parsed into it; a lone field is an opcode without operand.
            if (parts.length > 1) {
                if (parts[2].equals(INT)) {
                    Integer operandInt = Integer.valueOf(parts[1]);
                    inst = Instruction.createInstruction(Integer.valueOf(parts[0]), operandInt);
                } else if (parts[2].equals(FLOAT)) {
                    Double operandFloat = Double.valueOf(parts[1]);
                    inst = Instruction.createInstruction(Integer.valueOf(parts[0]), operandFloat);
                } else if (parts[2].equals(STRING)) {
                    inst = Instruction.createInstruction(Integer.valueOf(parts[0]), parts[1]);
                } else if (parts[2].equals(BOOLEAN)) {
                    Boolean operand = Boolean.valueOf(parts[1]);
                    inst = Instruction.createInstruction(Integer.valueOf(parts[0]), operand);
                }
            } else {
                inst = Instruction.createInstruction(Integer.valueOf(parts[0]));
            }
            // Appends at pc + 1 like every addInstr, so the parsed script is placed after any code
            // already added.
            addInstr(inst);
        }
    }

    /**
     * Reads past spaces, tabs and line breaks until lastChar holds the first non-whitespace
     * character; getNumber calls it before looking for a sign.
     */
    private void skip() throws IOException {
        while (Character.isWhitespace(lastChar)) {
            getChar();
        }
    }

    /**
     * Throws a RuntimeException on every call; readers reach it when lastLine is null or used up,
     * and inside run the exception ends the program with -7.
     */
    private void getLine() throws IOException {
        throw new RuntimeException("Nunca vai funcionar em jme");
    }

    /**
     * On the first read lastLine is null, so it is set to an empty string before getLine is
     * called; later reads skip this step.
     */
    private void checkInputLine() throws IOException {
        if (lastLine == null) {
            lastLine = new String();
            getLine();
        }
    }

    /**
     * Loads the next line once chCol has reached lineLength, then takes the character at chCol and
     * advances chCol by one.
     */
    private void getChar() throws IOException {
        checkInputLine();

        if (chCol >= lineLength) {
            getLine();
        }

        lastChar = lastLine.charAt(chCol++);
    }

    /**
     * Discards the current lastChar, then gathers the following characters up to, but not
     * including, delim; e.g. input "ab" then a line break with delim set to the line break returns
     * "ab" and leaves lastChar on the break.
     */
    private String getString(char delim) throws IOException {
        checkInputLine();
        getChar();

        String s = "";

        while (lastChar != delim) {
            s += lastChar;
            getChar();
        }

        return s;
    }

    /**
     * Reads an optional minus and then decimal digits, stopping at the first non-digit, which
     * stays in lastChar; e.g. "-42 " gives sign -1 and val 4 then 42, returning -42. No digits
     * give 0, and values past int range wrap.
     */
    private int getNumber() throws IOException {
        checkInputLine();
        skip();

        int sign = 1,
                val = 0;

        if (lastChar == '-') {
            sign = -1;
            getChar();
        }

        while (Character.isDigit(lastChar)) {
            val = val * 10 + (lastChar - '0');
            getChar();
        }

        return sign * val;
    }

    /**
     * Reports pc, top, base, the class and value at stack[top], the value at stack[base] and the
     * instruction at pc; each lookup that throws, such as for index -1, keeps its placeholder
     * text.
     */
    public void showStatus() {
        String i, stck, upptop, lowertop;

        stck = "???";
        upptop = "???";
        lowertop = "????";
        i = "???";

        try {
            stck = stack.get(top).toString();
        } catch (Exception e) {
        }

        try {
            lowertop = stack.get(top).getClass().getName();
        } catch (Exception e) {
        }

        try {
            upptop = stack.get(base).toString();
        } catch (Exception e) {
        }

        try {
            i = code.get(pc).toString();
        } catch (Exception e) {
        }

        print(" status ==> pc:" + pc + "\ttop:" + top + "\t stack[top]:(" + lowertop + ")" + stck + "\tbase:" + base
                + "\tstack[base]:" + upptop + "\tInstr:" + i);

        print(" \trunning:" + running + " \tErrorCode:" + getErrorCode());
    }

    /**
     * Lists slots from top down to 0, quoting strings and showing null slots as ???; any exception
     * ends the listing and its trace is printed.
     */
    public void showStack() {
        try {
            print(" stack dump ==> top: " + top);

            for (int i = top; i >= 0; i--) {
                String s = "???";

                if (stack.get(i) != null) {
                    if (stack.get(i) instanceof String) {
                        s = "\"" + (String) stack.get(i) + "\"";
                    } else {
                        s = stack.get(i).toString();
                    }
                }

                print("\t (" + i + "\t) ==> [ " + s + "\t]");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists addresses 0 through size inclusive, so it prints size + 1 entries and needs code to
     * hold at least that many; null slots are flagged instead of printed.
     */
    public void dumpCode(int size) {
        print("SIZE:" + (size + 1));

        for (int i = 0; i <= size; i++) {
            if (code.get(i) == null) {
                print("\t" + i + "\tNULL INSTRUCTION ???");
            } else {
                print("\t" + i + "\t" + code.get(i).toString());
            }
        }
    }

    /**
     * Builds a listing with SIZE size + 1 and START lines, then each instruction's toString for
     * addresses 0 to size - 1, one per line.
     */
    public String codeToString(int size, int startInstruction) {
        String script = "SIZE " + (size + 1) + "\n";
        script += "START " + startInstruction + "\n";
        for (int i = 0; i < size; i++) {
            script += code.get(i).toString() + "\n";
        }

        return script;
    }

    /**
     * adds the instruction parameter to the virtual machine code
     *
     * @param instr Instruction
     *
     * @return current pc address ( the instruction address)
     */
    public int addInstr(Instruction instr) {
        // Pre-increments pc so that, starting from -1 after reset, instructions land at 0, 1, 2
        // and so on; ensureSize pads code with nulls so the set has a slot to write, and the
        // returned address can later be passed to fixAddr.
        pc++;
        ensureSize(code, pc);
        code.set(pc, instr);

        return pc;
    }

    /**
     * This and the following overloads repeat the same append, differing only in the operand
     * passed to Instruction.createInstruction.
     */
    public int addInstr(int op, int address) {
        pc++;
        ensureSize(code, pc);
        code.set(pc, Instruction.createInstruction(Integer.valueOf(op), address));

        return pc;
    }

    public int addInstr(int op, double address) {
        pc++;
        ensureSize(code, pc);
        code.set(pc, Instruction.createInstruction(Integer.valueOf(op), address));

        return pc;
    }

    public int addInstr(int op, String address) {
        pc++;
        ensureSize(code, pc);
        code.set(pc, Instruction.createInstruction(Integer.valueOf(op), address));

        return pc;
    }

    public int addInstr(int op, boolean address) {
        pc++;
        ensureSize(code, pc);
        code.set(pc, Instruction.createInstruction(Integer.valueOf(op), address));

        return pc;
    }

    public int addInstr(int op) {
        pc++;
        ensureSize(code, pc);
        code.set(pc, Instruction.createInstruction(Integer.valueOf(op)));

        return pc;
    }

    /**
     * Adiciona Instrucao
     *
     * @param line assembly line: operator, optionally followed by a space, a type char and the operand
     *
     * @return current pc address
     */
    public int addInstr(String line) {
        // Splits an assembly line at its first space: "ADD" is an operator alone, while "PUSH i5"
        // gives operator PUSH, type tag i and operand text "5", both handed to Instruction.asm.
        String operator = "";
        // An empty line makes charAt(0) throw StringIndexOutOfBoundsException before the try, so
        // that exception leaves this method.
        char ch = line.charAt(0);
        int spacePosition = 1;
        int lineSize = line.length();

        // Collects characters until the first space; at the end of the line ch is forced to a
        // space, so the loop exits with spacePosition equal to lineSize.
        while (ch != ' ') {
            operator += ch;

            if (spacePosition >= lineSize) {
                ch = ' ';
            }
            else {
                ch = line.charAt(spacePosition++);
            }
        }

        try {
            // pc advances before the parse, so a failed line still uses an address; its slot keeps
            // its old content, null for a new slot, which run reports as -1 when it fetches it.
            pc += 1;

            // A line ending right after the operator, or after one trailing space, takes the
            // operand-free form; otherwise the character after the space is the type tag and the
            // rest is the operand.
            if (spacePosition == lineSize) {
                ensureSize(code, pc);
                code.set(pc, Instruction.asm(operator));
            } else {
                char type = line.charAt(spacePosition);
                String operand = line.substring(spacePosition + 1);
                ensureSize(code, pc);
                code.set(pc, Instruction.asm(operator, type, operand));
            }
        } catch (Exception e) {
            print("Invalid instruction as string:" + line);
            e.printStackTrace();
        }

        return pc;
    }

    /**
     * Reset method description
     */
    public void reset() {
        // Clears only the registers and error state; stack and code contents stay, so a later run
        // pushes from index 0 and a later addInstr writes from address 0 over them.
        top = -1;
        base = -1;
        pc = -1;
        running = false;
        setErrorCode(0);
    }

    /**
     * Extracts the int operand
     *
     * @param opn Object
     *
     * @return int operand value
     */
    private int getIntOpn(Object opn) {
        // A non-Integer operand stops the machine with -2 and yields -9999, which callers skip by
        // testing running; a null operand passes the test, and the unboxing below throws, which
        // run records as -7.
        if ((opn != null) &&!(opn instanceof Integer)) {
            setErrorCode(-2);
            running = false;

            return -9999;
        }

        return ((Integer) opn).intValue();
    }

    /**
     * Extracts the float operand
     *
     * @param opn Object
     *
     * @return float operand value
     */
    private double getFloatOpn(Object opn) {
        // The Double is turned back into text and parsed by convertToFloatNumberIfNecessary; a
        // null operand becomes the text "null", which fails to parse and so yields 0.0.
        if ((opn != null) &&!(opn instanceof Double)) {
            setErrorCode(-2);
            running = false;

            return -9999;
        }

        return convertToFloatNumberIfNecessary(String.valueOf(opn));
    }

    /**
     * Extracts the char operand
     *
     * @param opn Object
     *
     * @return char operand value
     */
    private Character getCharOpn(Object opn) {
        // As in the other operand extractors, a wrong type gives -2 and null, while a null operand
        // is returned as null without any error.
        if ((opn != null) &&!(opn instanceof Character)) {
            setErrorCode(-2);
            running = false;

            return null;
        }

        return (Character) opn;
    }

    /**
     * Extracts the string operand
     *
     * @param opn Object
     *
     * @return String operand value
     */
    private String getStrOpn(Object opn) {
        if ((opn != null) &&!(opn instanceof String)) {
            setErrorCode(-2);
            running = false;

            return null;
        }

        return (String) opn;
    }

    /**
     * Extracts the boolean operand
     *
     * @param opn Object
     *
     * @return boolean operand value
     */
    private Boolean getBoolOpn(Object opn) {
        // Opcode 27 unboxes this result into a boolean, so a null operand throws there and run
        // records -7.
        if ((opn != null) &&!(opn instanceof Boolean)) {
            setErrorCode(-2);
            running = false;

            return null;
        }

        return (Boolean) opn;
    }

    private boolean pushInt(Integer k) {
        return pushObj(k);
    }

    private boolean pushInt(int k) {
        return pushInt(new Integer(k));
    }

    private boolean pushFloat(Double k) {
        return pushObj(k);
    }

    private boolean pushFloat(double k) {
        return pushFloat(new Double(k));
    }

    private boolean pushBoolean(Boolean b) {
        return pushObj(b);
    }

    private boolean pushBoolean(boolean b) {
        return pushBoolean(b
                ? Boolean.TRUE
                : Boolean.FALSE);
    }

    private boolean pushString(String s) {
        return pushObj(s);
    }

    /**
     * Moves top up one and then writes; ensureSize(stack, top + 1) keeps the list at least top + 2
     * long, so one padded slot always sits above the new top. Returns true in every case.
     */
    private boolean pushObj(Object obj) {
        top++;
        ensureSize(stack, top + 1);

        if (stack.size() == 0) {
            stack.add(obj);
        } else {
            stack.set(top, obj);
        }

        return true;
    }

    /**
     * Pads with nulls until index size is valid, so the list ends with at least size + 1 elements;
     * e.g. an empty list with size 2 gets three nulls. ensureCapacity only reserves room and adds
     * no elements.
     */
    private static void ensureSize(ArrayList<?> list, int size) {
        size++;
        list.ensureCapacity(size); // Hint to list about size
        while (list.size() < size) {
            list.add(null);
        }
    }

    private void pushChar(Character value) {
        pushObj(value);
    }

    /**
     * After any earlier error it returns null without popping, so top stays put for the rest of
     * the opcode. A null from popObj after its -5 or -8 is rewritten as -2, and opcodes that unbox
     * the result into an int then throw, leaving -7 as the final code.
     */
    private Integer popInt() {
        if (getErrorCode() != 0) {
            return null;
        }

        Object obj = popObj();

        if ((obj == null) ||!(obj instanceof Integer)) {
            setErrorCode(-2);
            running = false;

            return null;
        }

        return (Integer) obj;
    }

    /**
     * Accepts Double, Float or Integer and returns a Double by formatting the value as text and
     * parsing it back, e.g. Integer 5 becomes "5" and then 5.0; any other type sets -2.
     */
    private Double popFloat() {
        if (getErrorCode() != 0) {
            return null;
        }
        Object obj = popObj();
        if (obj == null) {
            setErrorCode(-2);
            running = false;

            return null;
        } else if (obj instanceof Double) {
            return convertToFloatNumberIfNecessary(obj.toString());
        } else if (obj instanceof Float) {
            return convertToFloatNumberIfNecessary(obj.toString()).doubleValue();
        } else if (obj instanceof Integer) {
            Integer i = (Integer) obj;
            return convertToFloatNumberIfNecessary(String.valueOf(i.intValue())).doubleValue();
        } else {
            setErrorCode(-2);
            running = false;
            return null;
        }
    }

    /**
     * Only String values pass; a Character on top is rejected with -2, not converted.
     */
    private String popStr() {
        if (getErrorCode() != 0) {
            return null;
        }

        Object obj = popObj();

        if ((obj == null) ||!(obj instanceof String)) {
            setErrorCode(-2);
            running = false;

            return null;
        }

        return (String) obj;
    }

    private Character popChar() {
        if (getErrorCode() != 0) {
            return null;
        }

        Object obj = popObj();

        if ((obj == null) ||!(obj instanceof Character)) {
            setErrorCode(-2);
            running = false;

            return null;
        }

        return ((Character) obj).charValue();
    }

    /**
     * Accepts any non-null value without checking for Comparable; compare checks the classes
     * afterwards.
     */
    private Object popComparable() {
        if (getErrorCode() != 0) {
            return null;
        }

        Object obj = popObj();

        if (obj == null) {
            setErrorCode(-2);
            running = false;

            return null;
        }

        return obj;
    }

    private Boolean popBoolean() {
        if (getErrorCode() != 0) {
            return null;
        }

        Object obj = popObj();

        if ((obj == null) ||!(obj instanceof Boolean)) {
            setErrorCode(-2);
            running = false;

            return null;
        }

        return (Boolean) obj;
    }

    /**
     * Checks in order: an earlier error, an empty stack (top below 0, code -5), then reads
     * stack[top] and lowers top; a null slot, such as a reserved local never stored, gives -8 with
     * top already lowered.
     */
    private Object popObj() {
        if (getErrorCode() != 0) {
            return null;
        }

        if (top < 0) {
            setErrorCode(-5);
            running = false;

            return null;
        }

        Object obj = stack.get(top--);

        if (obj == null) {
            setErrorCode(-8);
            running = false;

            return null;
        }

        return obj;
    }

    /**
     * Extract the stack top INT value.
     *
     * @return INT value on the top.
     */
    private Integer getInt() {
        // Peek counterpart of popInt: same type rule and error codes, but top is left unchanged;
        // the other get helpers below follow the same pattern.
        if (getErrorCode() != 0) {
            return null;
        }

        Object obj = getObj();

        if ((obj == null) ||!(obj instanceof Integer)) {
            setErrorCode(-2);
            running = false;

            return null;
        }

        return (Integer) obj;
    }

    /**
     * Extract the stack top FLOAT value.
     *
     * @return FLOAT value on the top.
     */
    private Double getFloat() {
        // Unlike popFloat, Float and Integer values are widened directly without a text round
        // trip.
        if (getErrorCode() != 0) {
            return null;
        }

        Object obj = getObj();

        if (obj == null) {
            setErrorCode(-2);
            running = false;

            return null;
        } else if (obj instanceof Double) {
            return (Double) obj;
        } else if (obj instanceof Float) {
            return ((Float) obj).doubleValue();
        } else if (obj instanceof Integer) {
            Integer d = (Integer) obj;
            return d.doubleValue();
        } else {
            setErrorCode(-2);
            running = false;

            return null;
        }
    }

    /**
     * Extract the stack top STRING value.
     *
     * @return STRING value on the top.
     */
    private String getStr() {
        if (getErrorCode() != 0) {
            return null;
        }

        Object obj = getObj();

        if ((obj == null) ||!(obj instanceof String)) {
            setErrorCode(-2);
            running = false;

            return null;
        }

        return (String) obj;
    }

    /**
     * Extract the stack top CHAR value.
     *
     * @return CHAR value on the top.
     */
    private Character getCharOnTop() {
        if (getErrorCode() != 0) {
            return null;
        }

        Object obj = getObj();

        if ((obj == null) ||!(obj instanceof Character)) {
            setErrorCode(-2);
            running = false;

            return null;
        }

        return ((Character) obj).charValue();
    }

    /**
     * Extract the stack top Comparable value.
     *
     * @return Comparable value on the top.
     */

    private Comparable getComparable() {
        if (getErrorCode() != 0) {
            return null;
        }

        Object obj = getObj();

        // Requires the value to implement Comparable, which Integer, Double, String, Character and
        // Boolean all do.
        if ((obj == null) ||!(obj instanceof Comparable)) {
            setErrorCode(-2);
            running = false;

            return null;
        }

        return (Comparable) obj;
    }

    /**
     * Extract the stack top boolean value.
     *
     * @return boolean value on the top.
     */
    private Boolean getBoolean() {
        if (getErrorCode() != 0) {
            return null;
        }

        Object obj = getObj();

        if ((obj == null) ||!(obj instanceof Boolean)) {
            setErrorCode(-2);
            running = false;

            return null;
        }

        return ((Boolean) obj).booleanValue();
    }

    /**
     * Same checks as popObj without lowering top.
     */
    private Object getObj() {
        if (getErrorCode() != 0) {
            return null;
        }

        if (top < 0) {
            setErrorCode(-5);
            running = false;

            return null;
        }

        Object obj = stack.get(top);

        if (obj == null) {
            setErrorCode(-8);
            running = false;

            return null;
        }

        return obj;
    }

    /**
     * returns the contents from the single parameter address position
     *
     * @param address Integer
     *
     * @return Object of relative stack position
     *         <p/>
     */
    private Object getVarValue(int address) {
        // Addresses are absolute stack indexes checked only against the list size, not top, so a
        // padded slot above top is readable; an index out of range sets -1 and returns null.
        try {
            return stack.get(address);
        } catch (Exception e) {
            setErrorCode(-1);
            running = false;
        }

        return null;
    }

    /**
     * returns the contents from the single parameter address position
     *
     * @param address Integer
     *
     * @return Object of relative stack position
     *         <p/>
     */
    private Object getVarValue(Integer address) {
        // Same behavior for an Integer address; a null address throws when unboxed inside the try
        // and is also reported as -1.
        try {
            return stack.get(address);
        } catch (Exception e) {
            setErrorCode(-1);
            running = false;
        }

        return null;
    }

    /**
     * stores the value at the single parameter address position
     *
     * @param address Integer
     * @param value   Object to store
     */
    private void setVarValue(Integer address, Object value) {
        // Writes without growing the list, so the address must already be below stack.size();
        // otherwise, or for a null address, the error is -1 and nothing is stored.
        try {
            stack.set(address, value);
        } catch (Exception e) {
            setErrorCode(-1);
            running = false;
        }
    }

    /**
     * Checks that the stack top is at least at the given position; stops the
     * machine with a stack underflow error otherwise.
     *
     * @param count Variable count
     *
     * @return always true
     */
    private boolean checkStackTop(int count) {
        if (top < count) {
            setErrorCode(-5);
            running = false;
        }
        return true;
    }

    /**
     * Compara objetos
     *
     * @param op comparison opcode
     */
    private void compare(int op) {

        int conditionResult = 0
                ;
        // Pops the right operand first because it was pushed last, so push 3 then push 2.5
        // compares 3 against 2.5; if either pop fails, the error check below returns before any
        // push.
        Object rightObj = popComparable();
        Object leftObj = popComparable();

        if (getErrorCode() != 0) {
            return;
        }

        // Only whether the two classes are equal is used.
        Class leftClass = rightObj.getClass();
        Class rightClass = leftObj.getClass();

        // Mixed classes are allowed only between Integer, Float and Double, which are then both
        // widened to Double, e.g. Integer 3 and Double 2.5 become 3.0 and 2.5; a String against an
        // Integer stops with -2.
        if (leftClass != rightClass) {
            if (!isNumber(rightObj) || !isNumber(leftObj)) {
                print("comparing " + leftClass.getName() + " with " + rightClass.getName());
                setErrorCode(-2);
                running = false;
                return;
            } else {
                rightObj = numberToDouble(rightObj);
                leftObj = numberToDouble(leftObj);
            }
        }
        try {


            // Opcodes map to relations on compareTo's sign: 17 equal, 18 not equal, 19 greater, 20
            // greater or equal, 21 less, 22 less or equal; e.g. 3.0 against 2.5 gives 1, so 19
            // pushes true. Two Booleans reach compareTo's fallback, which sets -2, and a boolean
            // is still pushed.
            switch (op) {
                case 22:
                    conditionResult = compareTo(leftObj, rightObj);
                    pushBoolean(conditionResult <= 0);
                    break;
                case 21:
                    conditionResult = compareTo(leftObj, rightObj);
                    pushBoolean(conditionResult < 0);
                    break;
                case 19:
                    conditionResult = compareTo(leftObj, rightObj);
                    pushBoolean(conditionResult > 0);
                    break;
                case 20:
                    conditionResult = compareTo(leftObj, rightObj);
                    pushBoolean(conditionResult >= 0);
                    break;
                case 17:
                    conditionResult = compareTo(leftObj, rightObj);
                    pushBoolean(conditionResult == 0);
                    break;
                case 18:
                    conditionResult = compareTo(leftObj, rightObj);
                    pushBoolean(conditionResult != 0);
                    break;
                default:
                    pushBoolean(false);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            setErrorCode(-2);
            running = false;
        }
    }

    /**
     * Widens through the same text round trip as popFloat; compare calls it only after isNumber
     * accepted both values, and any other type throws.
     */
    private Double numberToDouble(Object object) {
        if (object instanceof Integer) {
            return convertToFloatNumberIfNecessary(object.toString());
        } else if (object instanceof Float) {
            return convertToFloatNumberIfNecessary(object.toString());
        } else if (object instanceof Double) {
            return convertToFloatNumberIfNecessary(object.toString());
        } else {
            throw new RuntimeException("FAIL TO TRY TO CONVERT NUMBER TO DOUBLE !");
        }
    }

    private boolean isNumber(Object object) {
        if (object instanceof Integer) {
            return true;
        } else if (object instanceof Float) {
            return true;
        } else if (object instanceof Double) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Scales by 10 to the precision, rounds to a whole number and scales back, e.g. 3.14159 at 2
     * gives 314.159, then 314, then 3.14. A negative precision makes the int cast produce a factor
     * of 0, and 0 / 0.0 gives NaN.
     */
    private double roundAt(double value, int precision) {
        double factor = (int) Math.pow(10.0, precision);
        return Math.round(value * factor) / factor;
    }

    public int run() {
        // Passes the current pc, the address of the last instruction added or whatever setPc
        // stored, as the start address; the value is read before run resets pc.
        return run(pc, false, true);
    }

    /**
     * Executa o bytecoder compilado, gerando um run time error , caso ocorra
     * uma falha de sintaxe ou operador na string codificada
     *
     * @param startAddr address of the first instruction to execute
     *
     * @return the error code, 0 on success
     */
    public int run(int startAddr, boolean debug, boolean reset) {
        int op;
        Object opn;

        // errorCode is cleared even when reset is false, so a resumed run starts without an error
        // while keeping stack, top and base.
        errorCode = 0;

        // With reset true, top, base and pc return to -1 and the program starts on an empty stack;
        // startAddr was already passed in, so resetting pc does not change where execution begins.
        if (reset) {
            reset();
        }

        pc = startAddr;
        running = true;

        // Loops until an opcode or helper clears running; opcode 4 ends it normally, and a program
        // that runs past its last instruction ends through the fetch failure below.
        while (running) {
            try {
                // A pc outside the code list or on a null slot fails here; this path returns at
                // once with -1, skipping the error report and stack dump after the loop.
                op = code.get(pc).getOpCode();
                opn = code.get(pc).getOperand();
            } catch (Exception e) {

                setErrorCode(-1);

                running = false;
                return getErrorCode();
            }

            if (debug) {
                showStatus();
            }

            // pc moves to the next instruction before the opcode runs, so calls save the return
            // address and jumps simply overwrite pc.
            pc++;

            try {
                int indexValue;
                int count;
                int condValue;
                int destination;
                int size;

                switch (op) {
                    case 0: // no operation
                    case 49: {
                        break;
                    }
                    case 1: // open a frame: save base, reserve local slots
                        // Pushes the caller's base, makes base point at that saved slot and raises
                        // top by the operand so the locals sit at base + 1 to base + n; e.g. top 4
                        // and base -1 with operand 3 store -1 at 5, set base 5 and top 8.
                        destination = getIntOpn(opn);

                        if (running) {
                            pushInt(base);

                            int newBase = (top + destination);

                            base = top;
                            top = newBase;
                        } else {
                            running = false;
                        }
                        break;

                    case 2: // call
                        destination = getIntOpn(opn);
                        if (running) {
                            // pc already holds the following address, which opcode 3 later pops
                            // back.
                            pushInt(pc);
                            pc = destination;
                        }
                        break;

                    case 3: // return, dropping the frame
                        // Drops the operand's count of local slots, then pops the saved base and
                        // the return address; after the frame example, top 8 with count 3 falls to
                        // 5, base becomes -1 from slot 5 and pc comes from slot 4.
                        count = getIntOpn(opn);
                        if (running && checkStackTop(count + 1)) {
                            top -= count;
                            base = popInt();
                            pc = popInt();
                        } else {
                            running = false;
                        }
                        break;

                    case 4: // halt
                        running = false;
                        break;

                    case 5: // jump
                        destination = getIntOpn(opn);
                        if (running) {
                            pc = destination;
                        }
                        break;

                    case 6: // jump if false
                        destination = getIntOpn(opn);
                        // A false condition (condValue 1) jumps and a true one falls through; a
                        // null from popBoolean throws on unboxing and run records -7.
                        condValue = (popBoolean()).booleanValue() ? 0
                                : 1;
                        if (running && (condValue != 0)) {
                            pc = destination;
                        }
                        break;

                    case 7: // int add
                        int rightoperand, leftoperand;

                        // Operands come off in reverse push order; int sums wrap on overflow.
                        rightoperand = popInt();
                        leftoperand = popInt();
                        if (running) {
                            pushInt(leftoperand + rightoperand);
                        }
                        break;

                    case 8: // int subtract
                        // Push 7, push 2 and then opcode 8 gives 7 - 2 = 5.
                        rightoperand = popInt();
                        leftoperand = popInt();
                        if (running) {
                            pushInt(leftoperand - rightoperand);
                        }
                        break;

                    case 9: // int multiply
                        rightoperand = popInt();
                        leftoperand = popInt();
                        pushInt(rightoperand * leftoperand);
                        break;

                    case 10: // int divide
                        // Division truncates toward zero, e.g. -7 / 2 gives -3; a zero divisor
                        // throws ArithmeticException, which the catch below records as -7.
                        rightoperand = popInt();
                        leftoperand = popInt();
                        if (running) {
                            pushInt(leftoperand / rightoperand);
                        }
                        break;

                    case 11: // int negate
                        rightoperand = popInt();
                        if (running) {
                            pushInt(-rightoperand);
                        }
                        break;

                    case 12: // int remainder
                        // The remainder takes the dividend's sign, e.g. -7 % 2 gives -1; a zero
                        // divisor also ends in -7.
                        rightoperand = popInt();
                        leftoperand = popInt();
                        if (running) {
                            pushInt(leftoperand % rightoperand);
                        }
                        break;

                    case 13: // logical and
                        // Both operands are popped before combining, so the second pop happens
                        // even when the first value is false.
                        boolean b = (popBoolean()).booleanValue();
                        boolean b1 = (popBoolean()).booleanValue();
                        if (running) {
                            pushBoolean(b && b1);
                        }
                        break;

                    case 14: // logical or
                        b = (popBoolean()).booleanValue();
                        b1 = (popBoolean()).booleanValue();
                        if (running) {
                            pushBoolean(b || b1);
                        }
                        break;

                    case 15:
                        // Pushes the or of the two popped booleans, as opcode 14 does.
                        b = (popBoolean()).booleanValue();
                        b1 = (popBoolean()).booleanValue();
                        if (running) {
                            pushBoolean(b || b1);
                        }
                        break;

                    case 16: // logical not
                        b = (popBoolean()).booleanValue();
                        if (running) {
                            pushBoolean(!b);
                        }
                        break;

                    case 17: // comparisons
                    case 18:
                    case 19:
                    case 20:
                    case 21:
                    case 22:
                        compare(op);
                        break;

                    case 23: // push int operand
                    case 57:

                        // Opcodes 23 and 57 both push the Integer operand.
                        destination = getIntOpn(opn);
                        if (running) {
                            pushInt(destination);
                        }
                        break;

                    case 24: // push char operand

                        // A null char operand is pushed as null, which a later pop reports as -8.
                        Character strConst = getCharOpn(opn);
                        if (running) {
                            pushChar(strConst);
                        } else {
                            running = false;
                        }
                        break;

                    case 25: // push string operand

                        String str = getStrOpn(opn);
                        if (running) {
                            pushString(str);
                        } else {
                            running = false;
                        }
                        break;

                    case 26: // push float operand

                        // The operand goes through getFloatOpn's text round trip before it is
                        // pushed as a Double.
                        double num = getFloatOpn(opn);
                        if (running) {
                            pushFloat(num);
                        } else {
                            running = false;
                        }
                        break;

                    case 27: // push boolean operand

                        boolean bool = getBoolOpn(opn);
                        if (running) {
                            pushBoolean(bool);
                        } else {
                            running = false;
                        }
                        break;

                    case 28: // int to string
                        Integer integer = popInt();
                        if (running) {
                            pushString(integer.toString());
                        }
                        break;

                    case 29: // boolean to string
                        boolean b2s = popBoolean();
                        if (running) {
                            pushString(String.valueOf(b2s));
                        }
                        break;

                    case 30: // char to string

                        Character aChar = popChar();
                        if (running) {
                            pushString(aChar.toString());
                        }
                        break;

                    case 31: // float to string
                        // popFloat widens ints, so an Integer 2 on the stack becomes the string
                        // "2.0".
                        double d = popFloat();
                        if (running) {
                            pushString(Double.valueOf(d).toString());
                        }
                        break;

                    case 32: // char to int
                        Character c2i = popChar();
                        if (running) {
                            // The Character unboxes to char and widens to its code, e.g. 'A'
                            // pushes 65.
                            pushInt(Integer.valueOf(c2i));
                        }
                        break;

                    case 33: // float to int
                        // intValue truncates toward zero, e.g. -2.9 gives -2; NaN gives 0 and
                        // out-of-range values clamp to the int limits.
                        int cast = popFloat().intValue();
                        if (running) {
                            pushInt(Integer.valueOf(cast));
                        }
                        break;

                    case 34: // int to float
                        int i2F = popInt();
                        if (running) {
                            pushFloat(Double.valueOf(i2F));
                        }
                        break;

                    case 35: // string concatenation

                        // s1 is the later push, so push "ab", push "cd" yields "abcd".
                        String s1 = popStr();
                        String s2 = popStr();
                        if (running) {
                            pushString(s2 + s1);
                        }
                        break;

                    case 36: // int increment
                        rightoperand = popInt();
                        if (running) {
                            pushInt(rightoperand + 1);
                        }
                        break;

                    case 37: // int decrement
                        rightoperand = popInt();
                        if (running) {
                            pushInt(rightoperand - 1);
                        }
                        break;

                    case 38: // load local variable
                        // Local offsets are relative to base, which opcode 1 left on the
                        // saved-base slot, so offset 1 is the first local.
                        destination = getIntOpn(opn);
                        if (running) {
                            pushObj(getVarValue(base + destination));
                        }
                        break;

                    case 39: // store local variable
                        destination = getIntOpn(opn);
                        if (running) {
                            // Pops the value and writes it at base + offset; the slot must already
                            // exist in the stack list, or setVarValue sets -1.
                            setVarValue(base + destination, popObj());
                        }
                        break;

                    case 40: // push local variable address
                        // Pushes the absolute index base + offset, the form opcodes 41, 42 and 43
                        // take as an address.
                        destination = getIntOpn(opn);
                        if (running) {
                            int address = base + destination;
                            pushInt(address);
                        }
                        break;

                    case 41: // store at popped address
                        // The address is on top, so push the value first and the address second.
                        indexValue = popInt();
                        Object operand = popObj();
                        if (running) {
                            setVarValue(indexValue, operand);
                        }
                        break;

                    case 42: // load from popped address
                        indexValue = popInt();
                        if (running) {
                            pushObj(getVarValue(indexValue));
                        }
                        break;

                    case 43: // store several values starting at popped address

                        count = getIntOpn(opn);
                        // Pops the address, then count values; the last-pushed value goes to
                        // address + count - 1, so a, b, c pushed in that order with address 10 and
                        // count 3 land at 10, 11 and 12.
                        indexValue = popInt();
                        while (running && (count > 0)) {
                            count--;
                            setVarValue(indexValue + count, popObj());
                        }
                        break;

                    case 44:

                        // Pushes count strings holding the decimal addresses from the popped one
                        // upward, e.g. address 10 and count 3 push "10", "11" and "12".
                        count = getIntOpn(opn);
                        indexValue = popInt();
                        for (int i = 0; running && (i < count); i++) {

                            pushObj(String.valueOf(indexValue + i));
                        }
                        break;

                    case 47: // read number from input

                        // Reads from lastLine through getNumber; a null or used-up line reaches
                        // getLine, which throws, ending the run with -7.
                        int i = getNumber();
                        pushInt(i);
                        break;

                    case 48: // read line from input

                        // Collects characters up to a line break with getString, under the same
                        // getLine limit as opcode 47.
                        str = getString('\n');
                        pushString(str);
                        break;

                    case 50: // reserve stack slots

                        count = getIntOpn(opn);
                        if (running) {
                            // Moves top without writing or growing the list, so the reserved slots
                            // keep whatever they held; a negative count drops values.
                            top += count;
                        }
                        break;

                    case 61: // bounds-checked element address

                        // Pops the index, then the base address, and pushes their sum; an operand
                        // of 0 or more is an exclusive upper bound on the index, e.g. bound 5 with
                        // index 4 and address 20 pushes 24, while index 5 stops with -4. A
                        // negative operand skips the check, and negative indexes are not checked.
                        indexValue = popInt();
                        int addr_object = popInt();
                        int indexVal = addr_object + indexValue;
                        if (debug) {
                            print("VM:: indexValue:" + indexVal);
                        }
                        int offset = getIntOpn(opn);
                        if (offset > -1) {
                            if (indexValue >= offset) {
                                setErrorCode(-4);
                                running = false;
                            }
                        }
                        if (running) {
                            pushInt(indexVal);
                        }
                        break;

                    case 51: // system call


                        sysCall(opn);
                        break;

                    case 53: // float subtract
                        // popFloat widens Integers too, so push 7.5, push 2 and then opcode 53
                        // gives 5.5.
                        double rightDouble = popFloat();
                        double leftDouble = popFloat();

                        if (running) {
                            pushFloat(leftDouble - rightDouble);
                        }
                        break;

                    case 54: // float multiply
                        rightDouble = popFloat();
                        leftDouble = popFloat();

                        if (running) {
                            pushFloat(leftDouble * rightDouble);
                        }
                        break;

                    case 55: // float divide
                        rightDouble = popFloat();
                        leftDouble = popFloat();

                        if (running) {
                            // Floating division by zero yields an infinity or NaN rather than an
                            // error.
                            pushFloat(leftDouble / rightDouble);
                        }
                        break;

                    case 62: // float remainder
                        rightDouble = popFloat();
                        leftDouble = popFloat();

                        if (running) {
                            // % on doubles keeps the dividend's sign, e.g. -7.5 % 2 gives -1.5.
                            pushFloat(leftDouble % rightDouble);
                        }
                        break;

                    case 56: // float negate
                        rightDouble = popFloat();

                        if (running) {
                            pushFloat(-rightDouble);
                        }
                        break;

                    case 52: // float add
                        rightDouble = popFloat();
                        leftDouble = popFloat();
                        if (running) {
                            pushFloat(leftDouble + rightDouble);
                        }
                        break;

                    case 59: // load absolute address
                        // The operand is an absolute stack index, independent of base.
                        destination = getIntOpn(opn);
                        if (running) {
                            Object object = getVarValue(destination);
                            pushObj(object);
                        }
                        break;

                    case 60: // element address: base + index * operand
                        // Pops an index, then an address, and pushes address + index × operand,
                        // e.g. address 10, index 3 and operand 2 push 16; no bounds are checked.
                        size = popInt();
                        int value = popInt() + (size * getIntOpn(opn));
                        pushInt(value);
                        break;

                    default:
                        // Opcodes with no case, such as 45, 46 or 58, stop with -3.
                        setErrorCode(-3);
                        running = false;
                }

            } catch (Exception e) {
                // Any exception thrown by an opcode, including the unboxing of a null from a
                // failed pop, replaces the current error code with -7.
                setErrorCode(-7);
                e.printStackTrace();
                running = false;
            }
        }


        if (getErrorCode() != 0) {
            // Codes.ERRORNAMES is indexed by the negated code, e.g. -5 reads entry 5.
            print("Error Code:" + getErrorCode() + " - " + Codes.ERRORNAMES[-getErrorCode()]);
        }

        if ((getErrorCode() != 0) || debug) {
            showStack();
        }

        System.gc();

        return getErrorCode();

    }

    private void sysCall(Object opn) {
        // The syscall number is the instruction's Integer operand; numbers without a case do
        // nothing and push nothing.
        int syscall = getIntOpn(opn);
        switch (syscall) {
            case 0: // substring
                // Push the string, then start, then end; "hello" with 1 and 3 gives "el". Indexes
                // out of range throw and run records -7.
                int end = popInt();
                int start = popInt();
                String inputStr = popStr();
                pushString(inputStr.substring(start, end));
                break;
            case 1: // print
                printComand(popObj());
                break;
            case 2: // print line break
                printComand("\n");
                break;
            case 73: { // int division: pushes the quotient, stores the remainder at the popped address
                // Push dividend, divisor, then the remainder's address; e.g. 17 and 5 push
                // quotient 3 and store 2 at the address. A zero divisor throws and run records -7.
                int remainderAddress = popInt();
                // fails unless the target slot already holds an Integer
                ((Integer) stack.get(remainderAddress)).intValue();
                int divisor = popInt();
                int dividend = popInt();
                int quotient = dividend / divisor;
                int remainder = dividend % divisor;
                pushInt(quotient);
                stack.set(remainderAddress, remainder);
                break;
            }
            case 36:
                nativeInteractions.forceSynchronize();
                print("SYSCALL synchronize()");
                break;
            case 30:
                // The id is unboxed with intValue, so a null id throws and run records -7.
                pushInt(nativeInteractions.retrieveUserId().intValue());
                break;
            case 35:
                pushString(nativeInteractions.retrieveCurrentModelName());

                print("SYSCALL getModelName()");
                break;
            case 34:
                pushString(nativeInteractions.retrieveCurrentStep());
                print("SYSCALL getCurrentStep()");
                break;
            case 32:
                pushString(nativeInteractions.retrieveImei());
                print("SYSCALL getImei()");
                break;
            case 31:
                pushString(nativeInteractions.retrieveVersion());
                print("SYSCALL getVersion()");
                break;
            case 29:
                pushString(String.valueOf(nativeInteractions.retrievePhoneId()));
                print("SYSCALL getPhoneId()");
                break;
            case 33: { // native service call; the result is stored at the popped address
                // Push the first string, the second string, then the result's address; true means
                // serviceCall returned without throwing, and a bad address still pushes true,
                // because setVarValue records -1 itself instead of throwing.
                Integer resultAddress = popInt();
                String secondArg = popStr();
                String firstArg = popStr();
                try {
                    setVarValue(resultAddress, nativeInteractions.serviceCall(firstArg, secondArg));
                    pushBoolean(true);
                } catch (Exception e) {
                    pushBoolean(false);
                }
                print("SYSCALL serviceCall " + firstArg + " " + secondArg);
                break;
            }
            case 46: { // read a native variable
                String getVarName = popStr();
                pushString(nativeInteractions.getVarValue(getVarName));
                break;
            }
            case 47: // write a native variable
                // Push the name first and the value second.
                String putVarValue = popStr();
                String putVarName = popStr();
                nativeInteractions.setVarValue(putVarName, putVarValue);
                break;
            case 48:
                String path = popStr();
                nativeInteractions.goToRoute(path);
                break;
            case 54:
                String trasactionsName = popStr();
                pushInt(nativeInteractions.getTransitionsCount(trasactionsName));
                break;
            case 37:
                nativeInteractions.startGpsCapture();
                break;
            case 55: // fetch a transition; its fields are stored at the popped addresses
                // Push order is name, index, date-time address, value address, sync address; the
                // three fields are written with stack.set directly, so an address outside the list
                // throws and run records -7, not -1.
                int syncAddress = popInt();
                int valueAddress = popInt();
                int dateTimeAddress = popInt();
                int calledIndex = popInt();
                String transitionName = popStr();
                TransitionData transitionData = nativeInteractions.getTransition(transitionName, calledIndex);

                stack.set(dateTimeAddress, transitionData.getDateTime());
                stack.set(syncAddress, transitionData.isSync());
                stack.set(valueAddress, transitionData.getValue());
                pushInt(transitionData.getIdTransition());

                break;
            case 56:
                // Calls getHeader without pushing any result.
                nativeInteractions.getHeader();
                break;
            case 57:
                // Push order is subject, body, attachment; true is pushed whenever sendEmail
                // returns without throwing.
                String attachment = popStr();
                String body = popStr();
                String subject = popStr();


                nativeInteractions.sendEmail(subject, body, attachment);
                pushBoolean(true);
                break;
            case 59: // code of the first char
                String operand1 = popStr();
                // The char code is pushed as an int; an empty string throws and run records -7.
                pushInt(operand1.charAt(0));
                break;
            case 60: { // code of the char at index
                int index = popInt();
                String operand = popStr();
                pushInt(operand.charAt(index));
                break;
            }
            case 61: { // build a string from char codes on the stack
                // Pops a length, then a start address, and turns that many Integer slots into
                // chars, e.g. slots holding 72 and 105 give "Hi"; a slot of any other type throws
                // on the cast.
                int size = popInt();
                int heapPos = popInt();
                StringBuilder stringBuilder = new StringBuilder(size);
                for (int i = 0; i < size; i++) {
                    Integer character = (Integer) stack.get(heapPos + i);
                    stringBuilder.append((char) character.intValue());
                }
                pushString(stringBuilder.toString());
                break;
            }
            case 51:
                // Push the title first, then the text.
                String text = popStr();
                String title = popStr();
                nativeInteractions.showDialog(title, text);
                break;
            case 52:
                // Push the text first, then the icon id.
                int iconId = popInt();
                String smartReminderText = popStr();
                nativeInteractions.showSmartReminder(smartReminderText, iconId);
                break;
            case 53:
                String toastText = popStr();
                nativeInteractions.showToast(toastText);
                break;
            case 105: // int to float
                // Syscalls 105, 104 and 106 repeat the conversions of opcodes 34, 33 and 28.
                int intBase = popInt();
                pushFloat(Double.valueOf(intBase));
                break;
            case 104: // float to int
                double floatToInt = popFloat();
                pushInt(Double.valueOf(floatToInt).intValue());
                break;
            case 106: // int to string
                int intToStr = popInt();
                pushString(Integer.toString(intToStr));
                break;
            // An unparsable string is an invalid operand and stops the machine.
            case 107: // string to int
                String intConvert = popStr();
                try {
                    // parseInt accepts an optional sign and digits only, so text such as " 5" or
                    // "5.0" takes the catch.
                    int intResult = Integer.parseInt(intConvert);
                    pushInt(Integer.valueOf(intResult));
                } catch (Exception e) {
                    print("Invalid instruction as integer:" + intConvert);
                    e.printStackTrace();
                    setErrorCode(-2);
                    running = false;
                }
                break;
            case 108: // float to string
                Double floatConvert = popFloat();
                try {
                    // A null from popFloat makes the unboxing here throw inside the try, so
                    // nothing is pushed and no further code is set.
                    String stringResult = Double.toString(floatConvert);
                    pushString(stringResult);
                } catch (Exception e) {
                    print("Invalid instruction as string:" + floatConvert);
                    e.printStackTrace();
                }
                break;
            case 109: // string to float, accepting comma decimals
                String floatFormattedConvert = popStr();
                try {
                    // Comma-decimal text such as "12,5" becomes 12.5; unparsable text pushes 0.0
                    // rather than failing, because convertToFloat returns 0 on a parse error.
                    double double1 = convertToFloatNumberIfNecessary(floatFormattedConvert);
                    pushFloat(double1);
                } catch (Exception e) {
                    print("Invalid instruction as float:" + floatFormattedConvert);
                    e.printStackTrace();
                }
                break;
            case 110:
                // pops: replacement, text to find, source string
                String toChange = popStr();
                String toFind = popStr();
                String currentString = popStr();
                // String.replace swaps every literal occurrence, with no regex involved.
                pushString(currentString.replace(toFind, toChange));
                break;
            case 111:
                pushString(popStr().trim());
                break;
            case 112: // trim right
                String str = popStr();
                // The pattern removes trailing whitespace only; String.trim in syscall 111 strips
                // characters up to the space code from both ends.
                pushString(str.replaceAll("\\s+$", ""));
                break;
            case 113: // trim left
                pushString(popStr().replaceAll("^\\s+", ""));
                break;
            case 114: // split into stack slots starting at the popped address
                // Push the text, the separator, then the destination address; limit -1 keeps
                // trailing empty pieces, so "a,,b," split on a comma stores "a", "", "b", "" and
                // pushes 4. Pieces are written with stack.set, so the target range must already
                // exist in the list.
                int countDestination = popInt();
                String separator = popStr();
                String stringToSplit = popStr();
                // The backslash prefix makes a single punctuation separator such as . or | match
                // literally instead of acting as a regex operator.
                String[] splitResult = stringToSplit.split("\\" + separator, -1);
                int splitCount = splitResult.length;
                for (int i = 0; i < splitCount; i++) {
                    stack.set(countDestination + i, splitResult[i]);
                }
                pushInt(splitCount);
                break;
            case 115:
                String indexOf = popStr();
                String searchedText = popStr();
                // Push the text first, then the substring to find; -1 means it was not found.
                pushInt(searchedText.indexOf(indexOf));
                break;
            case 116:
                int charIndex = popInt();
                String charInput = popStr();
                // An index outside the string throws and run records -7.
                char charToCompare = charInput.charAt(charIndex);
                pushBoolean(Character.isDigit(charToCompare));
                break;
            case 117: {
                // Push the string first, then the prefix; syscall 118 uses the same order for the
                // suffix.
                String prefix = popStr();
                pushBoolean(popStr().startsWith(prefix));
                break;
            }
            case 118: {
                String suffix = popStr();
                pushBoolean(popStr().endsWith(suffix));
                break;
            }
            case 119:
                // toLowerCase and toUpperCase here use the default locale.
                pushString(popStr().toLowerCase());
                break;
            case 120:
                pushString(popStr().toUpperCase());
                break;
            case 63:
                // Math.abs of Integer.MIN_VALUE stays negative.
                pushInt(Math.abs(popInt()));
                break;
            case 62:
                pushFloat(Math.abs(popFloat()));
                break;
            case 64:
                pushFloat(Math.acos(popFloat()));
                break;
            case 65:
                pushFloat(Math.asin(popFloat()));
                break;
            case 66:
                pushFloat(Math.atan(popFloat()));
                break;

            case 67:
                // Push y then x, since the first pop is atan2's x argument; y 1 and x 1 give about
                // 0.785.
                double b = popFloat();
                double a = popFloat();
                pushFloat(Math.atan2(a, b));
                break;

            case 69:
                pushFloat(Math.ceil(popFloat()));
                break;

            case 70:
                pushFloat(Math.cos(popFloat()));
                break;

            case 71:
                pushFloat(Math.cosh(popFloat()));
                break;

            case 75:
                pushFloat(Math.exp(popFloat()));
                break;

            case 76:
                pushFloat(Math.floor(popFloat()));
                break;

            case 77:
                // The first pop is the divisor: push 10 then 3 to get 10 - 3 × 3 = 1, and 11 then
                // 3 to get 11 - 3 × 4 = -1, since IEEEremainder rounds the quotient to the nearest
                // integer.
                double f1 = popFloat();
                double f2 = popFloat();
                pushFloat(Math.IEEEremainder(f2, f1));
                break;

            case 78:
                pushFloat(Math.log(popFloat()));
                break;

            case 79: // logarithm in a given base, truncated to an integer
                // The first pop is the base: push 50 then 10 and the ratio 1.69... is cut to 1,
                // pushed as 1.0.
                double logValue = popFloat();
                double logaritm = popFloat();
                pushFloat((int) (Math.log(logaritm) / Math.log(logValue)));
                break;

            case 80:
                pushFloat(Math.log10(popFloat()));
                break;

            case 81:
                int intValue1 = popInt();
                int intValue2 = popInt();
                pushInt(Math.max(intValue2, intValue1));
                break;

            case 82:
                double floatValue1 = popFloat();
                double floatValue2 = popFloat();
                pushFloat(Math.max(floatValue2, floatValue1));
                break;

            case 85:
                // Push the base first, then the exponent, e.g. 2 then 10 gives 1024.0.
                double floatExpoent = popFloat();
                double floatBase = popFloat();
                pushFloat(Math.pow(floatBase, floatExpoent));
                break;

            case 86:
                // Math.round returns a long, pushed back as a float, e.g. 2.5 gives 3.0 and -2.5
                // gives -2.0.
                pushFloat(Math.round(popFloat()));
                break;

            case 87: // round at a number of decimal places
                // The value is popped first, so push the precision and then the value.
                double roundBase = popFloat();
                int precision = popInt();
                pushFloat(roundAt(roundBase, precision));
                break;

            case 88:
                pushFloat(Math.signum(popFloat()));
                break;

            case 90:
                pushFloat(Math.sin(popFloat()));
                break;

            case 91:
                pushFloat(Math.sinh(popFloat()));
                break;

            case 92:
                pushFloat(Math.sqrt(popFloat()));
                break;

            case 93:
                pushFloat(Math.tan(popFloat()));
                break;

            case 94:
                pushFloat(Math.tanh(popFloat()));
                break;

            case 95: // truncate toward zero
                double ulpVal = popFloat();
                // The long cast truncates toward zero, e.g. -2.7 gives -2.0.
                pushFloat((long) ulpVal);
                break;

            case 96:
                pushFloat(Math.E);
                break;

            case 97:
                pushFloat(Math.PI);
                break;

            case 100: // index of a string among stack slots, -1 if absent
                // Push the start address, the count, then the string; slots are checked in order
                // until a match, and each checked slot must hold a String or the cast throws and
                // run records -7.
                String stringToContains = popStr();
                int numberOfWords = popInt();
                int startPositionWords = popInt();
                boolean isContained = false;
                for (int i = 0; i < numberOfWords; i++) {
                    if (((String) stack.get(startPositionWords + i)).equals(stringToContains)) {
                        isContained = true;
                        pushInt(i);
                        break;
                    }
                }
                if (isContained == false) {
                    pushInt(-1);
                }
                break;

            case 103: // string parses as float
                // Float.parseFloat also accepts forms such as "1e3" and "NaN", which push true.
                String stringToConvert = popStr();
                try {
                    Float.parseFloat(stringToConvert);
                    pushBoolean(true);
                } catch (Exception e) {
                    pushBoolean(false);
                }
                break;

            case 102: // string parses as int
                String stringToConvertToInt = popStr();
                try {
                    Integer.parseInt(stringToConvertToInt);
                    pushBoolean(true);
                } catch (Exception ex) {
                    pushBoolean(false);
                }
                break;

            case 99: // reverse stack slots in place
            case 101:
                // Push the start address, then the count; both syscall numbers reverse the same
                // range in place.
                int revNumberOfWords = popInt();
                int revStartPositionWords = popInt();

                reverseArray(revNumberOfWords, revStartPositionWords);

                break;

            case 121:
                // Push the value, the locale text, then the decimal places; e.g. 1234.5 with
                // "en-US" and 2 gives "1,234.50".
                int decimalPlaces = popInt();
                String locale = popStr();
                double value = popFloat();
                pushString(formatFloat(value, locale, decimalPlaces));
                break;

            case 50:
                // Formats the current time as yyyy-MM-dd HH:mm:ss in the default time zone.
                pushString(dateNowInStringFormat());
                break;

            case 49:
                pushInt(popStr().length());
                break;
        }
    }

    private String dateNowInStringFormat() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        return dateFormat.format(date);
    }

    /**
     * Sets a new int operand on a specific instruction - addr
     *
     * @param addr  Instruction address to fix
     * @param value new int operand
     *
     * @return always true
     */
    public boolean fixAddr(int addr, int value) {
        // Takes an address returned by addInstr, letting an int operand such as a jump target be
        // set after the instruction was added; an address outside code, or a null slot there,
        // throws.
        code.get(addr).setOperand(Integer.valueOf(value));

        return true;
    }

    public void setPc(int pc) {
        // Moves the write cursor, so the next addInstr writes at pc + 1, and sets the start
        // address that run() passes on.
        this.pc = pc;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Returns a negative, zero or positive value for comp2 against comp1, and compare passes the
     * left operand first; both share a class by then, because compare widens mixed numbers to
     * Double. For Integers the result is the raw difference, e.g. 3 against 5 gives -2.
     */
    private int compareTo(Object comp2, Object comp1) {
        if (comp2 instanceof String) {
            return (comp2.toString()).compareTo(comp1.toString());
        }

        if (comp2 instanceof Integer) {
            return (Integer) comp2 - (Integer) comp1;
        }

        if (comp2 instanceof Double) {
            double fvalue = ((Double) comp2).doubleValue();
            double flhs = ((Double) comp1).doubleValue();

            // NaN is neither equal to nor greater than any value, so a NaN on either side returns
            // -1.
            if (fvalue == flhs) {
                return 0;
            }

            if (fvalue > flhs) {
                return 1;
            }

            return -1;
        }

        if (comp2 instanceof Float) {
            float fvalue = ((Float) comp2).floatValue();
            float flhs = ((Float) comp1).floatValue();

            if (fvalue == flhs) {
                return 0;
            }

            if (fvalue > flhs) {
                return 1;
            }

            return -1;
        }

        if (comp2 instanceof Character) {

            Character bvalue = new Character(((Character) comp1).charValue());

            return ((Character) comp2).compareTo(bvalue);
        }

        // Any other class, Boolean among them, stops with -2.
        setErrorCode(-2);
        running = false;

        return -1;
    }

    /**
     * Converts a string to a double. When the string is not a plain float
     * number (see {@link #isFloatNumber(String)}), it is taken as using dots
     * for grouping digits and a comma as decimal separator, and is converted
     * accordingly.
     *
     * Example:
     *  1234.00 is parsed as is
     *  1.234,00 converted to 1234.00
     *  123.456,00 converted to 123456.00
     *
     * @param stringNumber number to convert
     *
     * @return the parsed value, 0 if it can't be parsed
     */
    public static Double convertToFloatNumberIfNecessary(String stringNumber) {
        if (!isFloatNumber(stringNumber)) {
            // Every dot is removed before the comma becomes the decimal point, e.g. "12,5" becomes
            // "12.5" and then 12.5.
            String numberWithoutDots = stringNumber.replaceAll("[.]", "");
            return Double.valueOf(convertToFloat(numberWithoutDots.replace(",", ".")));
        } else {
            return Double.valueOf(convertToFloat(stringNumber));
        }
    }

    public static double convertToFloat(String stringFloat) {
        double d;
        try {
            // A null string makes parseDouble throw NullPointerException, which the catch also
            // maps to 0.0 after printing the message.
            d = (Double.parseDouble(stringFloat));
        } catch (Exception nfe) {
            System.out.println(nfe.getMessage());
            d = 0.00;
        }
        return d;
    }

    /**
     * Returns false if the string contains a comma after its first
     * character, true otherwise.
     *
     * @param stringNumber number to check
     */
    public static boolean isFloatNumber(String stringNumber) {
        boolean isDot = true;
        // The first character is skipped, so a leading comma does not count; an empty string
        // throws here because substring(1) is out of range.
        char[] charNumber = stringNumber.substring(1).toCharArray();
        for (char ch : charNumber) {
            if (isNaN(ch)) {
                continue;
            }
            if (ch == ',') {
                if (isDot) {
                    isDot = false;
                }
            }
        }
        return isDot;
    }

    /**
     * Returns true if the character is a digit.
     *
     * @param charToVerify character to check
     */
    public static boolean isNaN(char charToVerify) {
        return Character.isDigit(charToVerify);
    }

    private void printComand(Object text) {

        // text must be non-null, since toString is called on it; output goes to the Android log at
        // debug level with tag DEBUG.
        Log.d("DEBUG", " ******* PRINT: = " + text.toString());
    }

    /**
     * Swaps the outermost pair and moves inward until the indexes meet; e.g. 5 slots from 10 swap
     * 10 with 14 and 11 with 13, leaving 12. A count of 0 or 1 swaps nothing.
     */
    private void reverseArray(int numberOfWords, int startPositionStack) {
        int half = numberOfWords - 1;

        for (int i = 0; i < half; i++, half--) {
            Object obj = this.stack.get(startPositionStack + i);
            this.stack.set(startPositionStack + i, this.stack.get(startPositionStack + half));
            this.stack.set(startPositionStack + half, obj);
        }
    }

    /**
     * Formats a value with a fixed number of decimal places.
     *
     * @param value         value to format
     * @param locale        locale as "language-COUNTRY", default locale when empty
     * @param decimalPlaces number of decimal places
     *
     * @return the formatted value
     */
    private String formatFloat(double value, String locale, int decimalPlaces) {
        Locale currentLocale = getLocale(locale);
        NumberFormat format = NumberFormat.getNumberInstance(currentLocale);
        format.setMinimumFractionDigits(decimalPlaces);
        format.setMaximumFractionDigits(decimalPlaces);
        return format.format(value);
    }

    /**
     * Expects language and country joined by a hyphen, e.g. "en-US"; a non-empty string without a
     * hyphen throws on array[1], and null or empty falls back to the default locale.
     */
    private Locale getLocale(String locale) {
        Locale localeToReturn;
        if ((locale != null) && (locale.length() > 0)) {
            String[] array = locale.split("-");
            localeToReturn = new Locale(array[0], array[1]);
        } else {
            localeToReturn = Locale.getDefault();
        }
        return localeToReturn;
    }

    /**
     * Returns the field itself, so changes made through it act on the running machine's stack.
     */
    public ArrayList<Object> getStack() {
        return stack;
    }

    /**
     * Replaces the list that every address refers to; top and base are not adjusted to match.
     */
    public void setStack(ArrayList<Object> stack) {
        this.stack = stack;
    }

    public ArrayList<Instruction> getCode() {
        return code;
    }

    public void setCode(ArrayList<Instruction> code) {
        this.code = code;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getBase() {
        return base;
    }

    public void setBase(int base) {
        this.base = base;
    }

    public boolean isRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public String getLastLine() {
        return lastLine;
    }

    public void setLastLine(String lastLine) {
        this.lastLine = lastLine;
    }

    public char getLastChar() {
        return lastChar;
    }

    public void setLastChar(char lastChar) {
        this.lastChar = lastChar;
    }

    public int getLineLength() {
        return lineLength;
    }

    public void setLineLength(int lineLength) {
        this.lineLength = lineLength;
    }

    public int getChCol() {
        return chCol;
    }

    public void setChCol(int chCol) {
        this.chCol = chCol;
    }

    public NativeInteractions getNativeInteractions() {
        return nativeInteractions;
    }

    public void setNativeInteractions(NativeInteractions nativeInteractions) {
        this.nativeInteractions = nativeInteractions;
    }

    public int getPc() {
        return pc;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    private void print(Object text) {
    }
}
