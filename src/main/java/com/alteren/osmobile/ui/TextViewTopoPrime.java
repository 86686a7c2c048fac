/*
 * A TextView whose every constructor applies a bold typeface loaded from the app's assets, so each
 * instance reads the font file itself when built.
 */
package com.alteren.osmobile.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewTopoPrime extends TextView {
    private final static String FONT_PATH = "fonts/DroidSans-Bold.ttf";

    public TextViewTopoPrime(Context context) {
        super(context);
        configureFont();
    }

    public TextViewTopoPrime(Context context, AttributeSet attrs) {
        super(context, attrs);
        configureFont();
    }

    public TextViewTopoPrime(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        configureFont();
    }

    private void configureFont() {
        // Layout editors run views in edit mode, where the asset font is skipped and the default
        // typeface stays.
        if (!this.isInEditMode()) {
            Typeface tf = Typeface.createFromAsset(getContext().getAssets(), FONT_PATH);
            this.setTypeface(tf);
        }
    }
}
