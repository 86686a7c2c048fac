/*
 * A screen shown when no location was captured, where the user chooses between trying again and
 * going on without one. The choice is reported through the activity result. The result starts as
 * RESULT_CODE_TRY_AGAIN and the floating button finishes with that same code. The continue item in
 * the toolbar finishes with RESULT_CODE_GO_TO_NEXT_STEP.
 */
package com.alteren.osmobile.ui.screens;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.alteren.osmobile.BaseActivityAlteRen;
import com.alteren.osmobile.R;
import com.alteren.osmobile.kernel.ApplicationModel;
import com.alteren.osmobile.model.Task;

/**
 * Asked when the location step could not get a fix in time: the button tries again, the toolbar
 * action goes on to the next step without a location. Leaving with back also tries again.
 */
public class LocationQuestionActivity extends BaseActivityAlteRen {

    private static final int CONTINUE_ACTION = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_task_complet);
        // Set first, so that every way out other than the continue item reports this code.
        setResult(CaptureLocationServiceActivity.RESULT_CODE_TRY_AGAIN);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The bar's own title is blanked, since the layout's title_toolbar TextView shows the
        // text.
        getSupportActionBar().setTitle("");
        ((TextView) findViewById(R.id.title_toolbar)).setText(R.string.its_location_was_not_found);

        Task task = ApplicationModel.getOsApplicationInstance().getTask();
        // With no current task, the task number view keeps whatever text the layout gives it.
        if (task != null) {
            ((TextView) findViewById(R.id.view_task_number)).setText(task.getTitle());
        }
        ((ImageView) findViewById(R.id.image_question_task)).setImageResource(R.drawable.ic_place_36dp);
        ((TextView) findViewById(R.id.message_question_task)).setText(R.string.its_location_was_not_found);
        ((TextView) findViewById(R.id.message_question_task_part2)).setText(R.string.location_question_instruction);

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setImageResource(R.drawable.ic_action_refresh);
        fab.setContentDescription(getString(R.string.try_again));
        fab.setOnClickListener(view -> finishWithResult(CaptureLocationServiceActivity.RESULT_CODE_TRY_AGAIN));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // SHOW_AS_ACTION_ALWAYS with WITH_TEXT keeps continue as a labelled button in the bar
        // rather than in the overflow menu.
        menu.add(Menu.NONE, CONTINUE_ACTION, Menu.NONE, R.string.location_question_continue)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // CONTINUE_ACTION is the id given in onCreateOptionsMenu; other items, such as home, go to
        // the base class.
        if (item.getItemId() == CONTINUE_ACTION) {
            finishWithResult(CaptureLocationServiceActivity.RESULT_CODE_GO_TO_NEXT_STEP);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void finishWithResult(int resultCode) {
        setResult(resultCode);
        finish();
    }
}
