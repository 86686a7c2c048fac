/*
 * Styles an AppCompatButton entirely in code. Every constructor runs init after the superclass has
 * applied the layout's attributes, so the background, text colour, text size, horizontal padding,
 * minimum height and elevation set there replace any given by the layout or a style. Only the top
 * and bottom padding are kept from the layout.
 */
package com.alteren.osmobile.ui.components;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import com.alteren.osmobile.R;

/**
 * Raised rectangular button filled with the app's primary colour and white text, with a ripple
 * when pressed. The label is the android:text of the tag.
 */
public class ButtonRectangleMaterialDesign extends AppCompatButton {

    private static final int CORNER_RADIUS_DP = 2;
    private static final int ELEVATION_DP = 2;
    private static final int PADDING_HORIZONTAL_DP = 16;
    private static final int MIN_HEIGHT_DP = 36;
    private static final int PRESSED_RIPPLE_COLOR = 0x40FFFFFF;

    public ButtonRectangleMaterialDesign(Context context) {
        super(context);
        init();
    }

    public ButtonRectangleMaterialDesign(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ButtonRectangleMaterialDesign(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadius(dpToPx(CORNER_RADIUS_DP));
        shape.setColor(ContextCompat.getColor(getContext(), R.color.ColorPrimary));
        // With no mask layer the ripple is clipped to the rounded shape it draws over.
        setBackground(new RippleDrawable(ColorStateList.valueOf(PRESSED_RIPPLE_COLOR), shape, null));

        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        setAllCaps(true);
        // dpToPx returns an unrounded float: corner radius and elevation take it as is, while
        // padding and minimum height round it to whole pixels, e.g. 16 dp at density 1.5 is 24 px.
        int padding = Math.round(dpToPx(PADDING_HORIZONTAL_DP));
        setPadding(padding, getPaddingTop(), padding, getPaddingBottom());
        setMinHeight(Math.round(dpToPx(MIN_HEIGHT_DP)));
        setElevation(dpToPx(ELEVATION_DP));
    }

    private float dpToPx(int dp) {
        return dp * getResources().getDisplayMetrics().density;
    }
}
