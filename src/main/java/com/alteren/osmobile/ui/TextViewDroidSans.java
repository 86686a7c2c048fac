package com.alteren.osmobile.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView drawn with the bundled DroidSans bold font asset.
 */
public class TextViewDroidSans extends TextView {
    private final static String FONT_PATH = "fonts/DroidSans-Bold.ttf";

    public TextViewDroidSans(Context context) {
        super(context);
        configureFont();
    }

    public TextViewDroidSans(Context context, AttributeSet attrs) {
        super(context, attrs);
        configureFont();
    }

    public TextViewDroidSans(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        configureFont();
    }

    private void configureFont() {
        // Assets are not available to the layout editor preview.
        if (!this.isInEditMode()) {
            Typeface tf = Typeface.createFromAsset(getContext().getAssets(), FONT_PATH);
            this.setTypeface(tf);
        }
    }
}
