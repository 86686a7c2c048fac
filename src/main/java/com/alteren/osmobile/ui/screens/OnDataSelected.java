/*
 * Callback that receives the view and integer id of a selection.
 */
package com.alteren.osmobile.ui.screens;

import android.view.View;

public interface OnDataSelected {
    void onDataSelected(View v, int id);
}
