/*
 * An EditText that rewrites its content into a phone mask after each change. It keeps only the
 * digits, wraps the first two in parentheses, and inserts a hyphen at a position set by the digit
 * count. The watcher's own setText triggers it again, and the update flag makes that second call
 * return at once.
 */
package com.alteren.osmobile.ui.components;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

public class EditTextMaskPhone extends EditText {

    private static final int DIGITS_DDD = 2;
    private static final int PHONE_PART_1 = 7;
    private static final int PHONE_PART_2 = 11;
    private static final char PARENTESE_RIGHT = '(';
    private static final char PARENTESE_LEFT = ')';
    private static final char HYPHEN = '-';
    private static final int PHONE_DIGITS_8 = 8;
    private static final int PHONE_DIGITS_9 = 9;
    private final KeylistenerNumber keyListener = new KeylistenerNumber();
    /**
     * Set just before the watcher's own setText and cleared by the nested call that setText
     * causes.
     */
    private boolean update;
    private String fone;
    private StringBuffer editTextValue;

    public EditTextMaskPhone(Context context) {
          super(context, null);
          init();
    }

    public EditTextMaskPhone(Context context, AttributeSet attrs) {
          super(context, attrs);
          init();
    }

    public EditTextMaskPhone(Context context, AttributeSet attrs, int defStyle) {
          super(context, attrs, defStyle);
          init();
      }

    private void init() {
        this.setKeyListener(keyListener);
        this.setText("");
        this.setSelection(0);
        this.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                if (update) {
                    update = false;
                    return;
                }

                editTextValue = new StringBuffer();
                // Drops everything but digits, including the mask characters added on the previous
                // pass.
                editTextValue.append(str.replaceAll("[^0-9]*", ""));

                fone = editTextValue.toString();

                editTextValue.replace(0, editTextValue.length(), fone);

                // Fewer than two digits are shown bare; two to six digits give a form like
                // "(12)3456".
                if (fone.length() >= DIGITS_DDD) {

                    if (fone.length() < PHONE_PART_1) {
                        insertParenteses();
                    } else if(fone.length() < PHONE_PART_2) {
                        insertParenteses();
                        // For seven to ten digits, index 8 falls after four digits past "(12)", so
                        // "1234567890" becomes "(12)3456-7890".
                        editTextValue.insert(PHONE_DIGITS_8, HYPHEN);

                    } else {
                        insertParenteses();
                        // For eleven or more digits, index 9 gives "(12)34567-8901" for
                        // "12345678901".
                        editTextValue.insert(PHONE_DIGITS_9, HYPHEN);
                    }

                }

                update = true;
                setText(editTextValue);

                // For "(12)" the cursor sits before ")", because with the cursor at the end a
                // backspace would only remove ")" and the reformat would put it back.
                if(editTextValue.length() == 4) {
                    setSelection(editTextValue.length() -1);
                } else {
                     setSelection(editTextValue.length());
                }
            }

            private void insertParenteses() {
                editTextValue.insert(0, PARENTESE_RIGHT);
                editTextValue.insert(3, PARENTESE_LEFT);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                    int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            }
        });
    }
}
