package com.alteren.osmobile.ui.components;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/**
 * Key listener that accepts digits only and asks for the numeric keyboard. Masks and separators
 * are added by the fields' text watchers, not typed.
 */
public class KeylistenerNumber extends NumberKeyListener {

    private static final char[] ACCEPTED_CHARS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};

    @Override
    public int getInputType() {
        return InputType.TYPE_CLASS_NUMBER;
    }

    @Override
    protected char[] getAcceptedChars() {
        return ACCEPTED_CHARS;
    }
}
