/*
 * Multiple-choice list screen for a resource step. It takes the step from the application model's
 * current step and, in editable mode, shows an add button and preloads the resource's editable
 * content. A new option entered in the dialog is added to the model's current resource, persisted,
 * and then appended to the visible options. Any exception during setup is reported to Crashlytics
 * and sends the user to the main menu.
 */
package com.alteren.osmobile.ui.screens;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alteren.osmobile.R;
import com.alteren.osmobile.Utils;
import com.alteren.osmobile.kernel.steps.ResourceStep;
import com.alteren.osmobile.model.Resource;
import com.alteren.osmobile.persistence.RepositoryFactory;
import com.alteren.osmobile.ui.components.DialogBuilder;
import com.alteren.osmobile.util.FirebaseCrashlyticsUtils;

public class ResourceMultipleSelectionActivity extends ListMultipleSelectionActivity {

    ResourceStep basicStep;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // If the current step is not a ResourceStep, the cast throws; the catch below then
            // reports the exception and leaves for the main menu.
            basicStep = (ResourceStep) applicationModel.getActualStep();
            checkEditableListMode();
            retrieveEditableContentIfNecessary();
        } catch (Exception e) {
            FirebaseCrashlyticsUtils.saveException(e);
            goToMainMenu();
        }
    }

    private void retrieveEditableContentIfNecessary() {
        // Unlike the single-choice screen, editable content is loaded only when the step is in
        // editable mode.
        if (basicStep.isEditableMode()) {
            Resource resource = (basicStep.getResource());
            if (!resource.getEditableContent().isEmpty())
                addItems(resource.getEditableContent());
        }
    }

    protected void checkEditableListMode() {
        if (basicStep.isEditableMode()) {
            imageButtonAddResourceList.setVisibility(View.VISIBLE);
            imageButtonAddResourceList.setOnClickListener(view -> showAddResourceOptionDialog());
        }
    }

    private void showAddResourceOptionDialog() {
        DialogBuilder.createDialogInput(this, R.string.option_add, InputType.TYPE_CLASS_TEXT, new DialogBuilder.ButtonCallbackInput() {
                    @Override
                    protected void onPositive(DialogInterface dialog, EditText input) {
                        dialog.dismiss();
                        String optionInput = input.getText().toString();

                        // Blank or whitespace-only input shows the required toast and reopens the
                        // dialog; the text is stored without trimming.
                        if (!optionInput.trim().isEmpty()) {
                            Utils.hideKeyboard(input);
                            updateList(optionInput);
                        } else {
                            Toast.makeText(ResourceMultipleSelectionActivity.this, R.string.task_required_message, Toast.LENGTH_LONG).show();
                            showAddResourceOptionDialog();
                        }
                    }

                    @Override
                    protected void onNegative(DialogInterface dialog, EditText input) {
                        Utils.hideKeyboard(input);
                        dialog.dismiss();
                    }
                },

                new DialogBuilder.InputCallback() {
                    @Override
                    protected void onInput(EditText editText) {
                        // This uses the Context overload of setTextAppearance, where the
                        // single-choice screen uses TextViewCompat.
                        editText.setTextAppearance(ResourceMultipleSelectionActivity.this, R.style.EditTextAddResource);
                    }
                });
    }

    private void updateList(String optionInput) {
        saveOption(optionInput);
        options.add(optionInput);
        routeListAdapter.notifyDataSetChanged();
    }

    private void saveOption(String optionInput)
    {
        Resource resource;

        // The option goes into the application model's current resource, not into
        // basicStep.getResource(). That resource is set back on the model and saved.
        resource = applicationModel.getActualResource();
        resource.addOption(optionInput);
        applicationModel.setActualResource(resource);

        RepositoryFactory.getInstance().createResourceRepository().save(resource);
    }
}
