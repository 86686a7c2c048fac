/*
 * Single-choice list screen for a resource step. In editable mode, the user can add new options to
 * it. onCreate reads the step, shows the add button when the step is editable, and then appends
 * the resource's editable content to the list. Any exception in that sequence is sent to
 * Crashlytics and returns the user to the main menu. A new option is saved to the resource and its
 * repository before it is added to options and the adapter is refreshed.
 */
package com.alteren.osmobile.ui.screens;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.widget.TextViewCompat;

import com.alteren.osmobile.R;
import com.alteren.osmobile.Utils;
import com.alteren.osmobile.kernel.steps.ResourceStep;
import com.alteren.osmobile.model.Resource;
import com.alteren.osmobile.persistence.RepositoryFactory;
import com.alteren.osmobile.ui.components.DialogBuilder;
import com.alteren.osmobile.util.FirebaseCrashlyticsUtils;

public class ResourceListUniqueSelectionActivity extends ListUniqueSelectionActivity<ResourceStep> {

    private ResourceStep basicStep;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            basicStep = getBasicStep();
            // Both helpers read basicStep, so they must run after it is assigned.
            checkEditableListMode();
            retrieveEditableContentIfNecessary();
        } catch (Exception e) {
            FirebaseCrashlyticsUtils.saveException(e);
            goToMainMenu();
        }
    }

    private void retrieveEditableContentIfNecessary() {
        Resource resource = (basicStep.getResource());
        // With no resource, the user sees a long toast and nothing is added to the list.
        if (resource == null) {
            Toast.makeText(this, R.string.resource_unavailable_full, Toast.LENGTH_LONG).show();
            return;
        }

        // Editable content is loaded whatever the step's mode is; only the add button depends on
        // isEditableMode.
        if (resource.getEditableContent().size() > 0)
            addItems(resource.getEditableContent());
    }

    protected void checkEditableListMode() {
        if (basicStep.isEditableMode()) {
            imageButtonAddResourceList.setVisibility(View.VISIBLE);
            imageButtonAddResourceList.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    showAddResourceOptionDialog();
                }
            });
        }
    }

    private void showAddResourceOptionDialog() {
        DialogBuilder.createDialogInput(this, R.string.option_add, InputType.TYPE_CLASS_TEXT, new DialogBuilder.ButtonCallbackInput() {
                    @Override
                    protected void onPositive(DialogInterface dialog, EditText input) {
                        dialog.dismiss();
                        String optionInput = input.getText().toString();

                        // Whitespace-only input counts as empty. The user gets a required-field
                        // toast and the dialog opens again, so it repeats until real text is
                        // entered or the dialog is cancelled. The stored option is the untrimmed
                        // text.
                        if (optionInput.trim().length() > 0) {
                            Utils.hideKeyboard(input);
                            updateList(optionInput);
                        } else {
                            Toast.makeText(ResourceListUniqueSelectionActivity.this, R.string.task_required_message, Toast.LENGTH_LONG).show();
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
                        TextViewCompat.setTextAppearance(editText, R.style.EditTextAddResource);
                    }
                });
    }

    private void updateList(String optionInput) {
        // Saving comes first, so the option is in the repository before it appears in the list.
        saveOption(optionInput);
        options.add(optionInput);
        routeListAdapter.notifyDataSetChanged();
    }

    private void saveOption(String optionInput) {
        Resource resource = basicStep.getResource();

        // The resource is changed in place, set back on the step, and then persisted through the
        // resource repository.
        resource.addOption(optionInput);
        basicStep.setResource(resource);

        RepositoryFactory.getInstance().createResourceRepository().save(resource);
    }

}
