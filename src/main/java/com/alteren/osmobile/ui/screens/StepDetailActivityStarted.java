/*
 * A StepDetailActivity for a step already under way, where every way out just closes the screen.
 * It changes only the button's listener and the two exit hooks, and leaves the details as the base
 * class builds them.
 */
package com.alteren.osmobile.ui.screens;

import android.os.Bundle;
import android.view.View;

import com.alteren.osmobile.R;

/**
 * Task details opened from a step that is already running: the same list as StepDetailActivity,
 * but its button and back only close it, returning to the step instead of starting the task
 * again.
 */
public class StepDetailActivityStarted extends StepDetailActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Absent when the base screen could not be built and already left for the main menu.
        View fab = findViewById(R.id.fab);
        if (fab != null) {
            // Replaces any listener the base class put on the same button.
            fab.setOnClickListener(view -> finish());
        }
    }

    @Override
    protected void askToBackToMainMenu() {
        finish();
    }

    @Override
    protected void backButtonEvent() {
        finish();
    }
}
