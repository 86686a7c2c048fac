/*
 * Adds no behaviour of its own: each constructor passes its arguments straight to
 * TextViewTopoPrime, so the one-, two- and three-argument creation paths used by code and layout
 * inflation all work.
 */
package com.alteren.osmobile.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The layouts' name for TextViewTopoPrime: a TextView drawn with the bundled DroidSans bold font.
 */
public class TextViewDroidSans extends TextViewTopoPrime {

    public TextViewDroidSans(Context context) {
        super(context);
    }

    public TextViewDroidSans(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewDroidSans(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
