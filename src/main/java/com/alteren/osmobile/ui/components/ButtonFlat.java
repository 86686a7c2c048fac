/*
 * Builds a flat text button in code: the layout itself takes the clicks, focus and pressed
 * background, and a single child TextView shows the label read from android:text. All three
 * constructors end in init, which sizes the layout in dp, builds the label and adds it centred.
 * setEnabled passes the state on to the label so its colour can follow it.
 */
package com.alteren.osmobile.ui.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alteren.osmobile.R;

/**
 * Borderless button: a clickable layout holding one centred TextView with the android:text of the
 * tag. Callers change its label and colour through getTextView.
 */
public class ButtonFlat extends RelativeLayout {

    private static final int MIN_HEIGHT_DP = 36;
    private static final int MIN_WIDTH_DP = 64;
    private static final int PADDING_HORIZONTAL_DP = 8;
    private static final int TEXT_SIZE_SP = 14;

    private TextView textView;

    public ButtonFlat(Context context) {
        this(context, null);
    }

    public ButtonFlat(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ButtonFlat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        setClickable(true);
        setFocusable(true);
        // These minimums keep a short or empty label at least 64 × 36 dp.
        setMinimumHeight(dpToPx(MIN_HEIGHT_DP));
        setMinimumWidth(dpToPx(MIN_WIDTH_DP));
        setGravity(Gravity.CENTER);

        // Uses the theme's item ripple, when the theme has one, as the pressed state.
        TypedValue outValue = new TypedValue();
        if (getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
                && outValue.resourceId != 0) {
            setBackgroundResource(outValue.resourceId);
        }

        textView = new TextView(getContext());
        textView.setText(readText(attrs));
        textView.setAllCaps(true);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP);
        // A fixed colour; callers that need another change it through getTextView after
        // construction.
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.ColorPrimary));
        textView.setGravity(Gravity.CENTER);
        int padding = dpToPx(PADDING_HORIZONTAL_DP);
        textView.setPadding(padding, 0, padding, 0);
        // Clicks reach this layout, not the label.
        textView.setClickable(false);
        textView.setFocusable(false);

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT, TRUE);
        addView(textView, params);
    }

    private CharSequence readText(AttributeSet attrs) {
        // Built from code there is no attribute set, so the label starts empty.
        if (attrs == null) {
            return "";
        }
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        try {
            // Index 0 because only android:text was requested; a missing attribute gives null,
            // which becomes an empty label.
            CharSequence text = typedArray.getText(0);
            return text == null ? "" : text;
        } finally {
            // Recycled in finally so the TypedArray is returned even if reading it fails.
            typedArray.recycle();
        }
    }

    private int dpToPx(int dp) {
        // Rounds to the nearest pixel, e.g. 36 dp at density 2.625 is 94.5 and becomes 95 px.
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The null check covers a call that arrives before init has created the label.
        if (textView != null) {
            textView.setEnabled(enabled);
        }
    }

    public TextView getTextView() {
        return textView;
    }
}
