/*
 * Shows a fixed not-found message in a field the user cannot edit or focus. Every exit goes to
 * goToMainMenu instead of just finishing: the toolbar's up arrow, the back key and the floating
 * button.
 */
package com.alteren.osmobile;

import android.os.Bundle;
import android.view.MenuItem;

import com.alteren.osmobile.databinding.TaskNotFoundBinding;

/**
 * Shown by the flow when there is no current task to run (for example after the app was
 * restarted in the middle of a step). It tells the user so and leads back to the main menu.
 */
public class TaskNotFoundActivity extends BaseActivityAlteRen {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TaskNotFoundBinding binding = TaskNotFoundBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setSupportActionBar(binding.toolbar);
        // The up arrow is enabled here but handled in onOptionsItemSelected, where it leads to the
        // main menu rather than finishing.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.arrow_left);
        getSupportActionBar().setTitle(R.string.app_name);

        // The message is read-only: the field only displays it.
        binding.editTextError.setText(R.string.not_found_task_information);
        // Removing the key listener stops typing, and turning off focus also keeps the keyboard
        // from opening on the field.
        binding.editTextError.setKeyListener(null);
        binding.editTextError.setFocusable(false);

        binding.fab.setImageResource(R.drawable.ic_done_white);
        // The done button leaves the same way as the up arrow and the back key.
        binding.fab.setOnClickListener(view -> goToMainMenu());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            goToMainMenu();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back takes the same route as the other exits instead of the default finish.
     */
    @Override
    public void onBackPressed() {
        goToMainMenu();
    }
}
