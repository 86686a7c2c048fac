/*
 * Bar-code screen that keeps the base behaviour unchanged: one code, confirmed once.
 */
package com.alteren.osmobile.ui.screens;

import android.os.Bundle;

public final class BarCodeSimpleActivity extends BarCodeActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
