/*
 * Builds an edit form from a resource card passed in the intent extra "ResourceDataCard": each
 * visible schema field becomes a text input or a checkbox, filled with the card's stored value for
 * that field name and disabled when the field is read-only. hashMapFieldView links each field to
 * its input widget, and the floating button reads those widgets back into the card's data map. A
 * fingerprint string taken at startup is compared with one from the edited card. If they match,
 * the activity just closes; otherwise it returns the card as an OK result under the same extra
 * key.
 */
package com.alteren.osmobile.ui.screens;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;
import com.alteren.osmobile.BaseActivityAlteRen;
import com.alteren.osmobile.R;
import com.alteren.osmobile.model.resourceDynamic.ResourceDataCard;
import com.alteren.osmobile.model.resourceDynamic.ResourceField;
import com.alteren.osmobile.model.resourceDynamic.ResourceMetadataSchema;

import java.util.HashMap;
import java.util.List;

public class DynamicResourceEdit extends BaseActivityAlteRen {

    private ResourceDataCard resourceDataCard;

    private ViewGroup viewGroupDynamic;

    /**
     * Fingerprint of the card as received, taken before any widget is edited, so the button
     * handler can tell whether the data changed.
     */
    private String resoucerIdentifier;

    /**
     * Keys are only the fields shown on screen; values are the EditText or CheckBox inside each
     * inflated row, not the row itself, so reading back needs no further lookup.
     */
    private HashMap<ResourceField, View> hashMapFieldView = new HashMap<>();

    private ResourceMetadataSchema resourceMetadataSchema;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dynamic_resource_edit);


        setUpToolbar();

        // The caller must supply the card under this key; getExtras() returns null when the intent
        // carries no extras.
        resourceDataCard = (ResourceDataCard) getIntent().getExtras().getSerializable("ResourceDataCard");
        resourceMetadataSchema = resourceDataCard.getResourceMetadataSchema();
        resoucerIdentifier = resourceDataCard.generateUniqueString();

        viewGroupDynamic = findViewById(R.id.dynamic_content);

        // Must run after resourceDataCard is set, because each widget is filled from that card's
        // data map.
        createDynamicallyScreen(resourceMetadataSchema.getFields());

        View fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ResourceDataCard resourceDataCard_aux = createEditedResourceDataCard();

                // Equal fingerprints mean nothing changed, so the activity closes without
                // setResult and the caller receives the default RESULT_CANCELED.
                if (resourceDataCard_aux.generateUniqueString().equals(resoucerIdentifier) ){
                    finish();
                }else{
                    putResultAndFinish(resourceDataCard_aux);
                }
            }
        });
    }

    private void setUpToolbar(){
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.arrow_left);
        toolbar.setTitle(R.string.app_name);
        getSupportActionBar().invalidateOptionsMenu();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        int id = item.getItemId();
        // The toolbar's up arrow closes the screen without saving, like an unchanged form.
        if( id == android.R.id.home ){
            finish();
        }
        return super.onOptionsItemSelected( item);
    }

    private void createDynamicallyScreen(List<ResourceField> itemFieldList){
        for ( ResourceField resourceField : itemFieldList ){
            // Hidden fields get no widget, so they never enter the map and keep their stored value
            // when the card is rebuilt.
            if ( resourceField.isVisible() ) {
                String fieldName = resourceField.getName();
                String content = resourceDataCard.getResourceDatas().get(fieldName);
                View view = null;

                // Types 0–4 and 1001 become text inputs, and 1002 becomes a checkbox;
                // createEditedResourceDataCard must use the same grouping when it casts the
                // widgets back.
                switch ( resourceField.getType() ){
                    // text-like field types
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 1001:
                        view = createEditTextView(resourceField, content);
                        EditText editText = view.findViewById(R.id.edit_text);
                        hashMapFieldView.put(resourceField, editText);
                        break;

                    // checkbox field type
                    case 1002:
                        view = createCheckboxView(resourceField, content);
                        CheckBox checkBox = view.findViewById(R.id.checkbox);
                        hashMapFieldView.put(resourceField, checkBox);
                        break;
                }
                viewGroupDynamic.addView(view);
            }
        }
    }

    private View createCheckboxView(ResourceField resourceField, String content){
        String text = resourceField.getConfiguration().get("label");
        View view = getLayoutInflater().inflate(R.layout.checkbox_resource, null);
        CheckBox checkBox = view.findViewById(R.id.checkbox);
        checkBox.setText(text);
        // Only the text "true" (any case) checks the box; a missing value (null) or any other text
        // leaves it unchecked.
        checkBox.setChecked(toBool(content));
        checkBox.setEnabled(!resourceField.isReadOnly());
        return view;
    }

    private View createEditTextView(ResourceField resourceField, String content){
        String text = resourceField.getConfiguration().get("label");
        View view = getLayoutInflater().inflate(R.layout.edit_text_resource_view, null);
        TextInputLayout editTextInputLayout = view.findViewById(R.id.input_layout);
        editTextInputLayout.setHint(text);
        EditText editText = editTextInputLayout.findViewById(R.id.edit_text);
        editText.setText(content);
        editText.setEnabled(!resourceField.isReadOnly());
        return view;
    }

    /**
     * Overwrites the card's data map in place with each widget's current text or checked state,
     * keyed by field name, and returns the same card instance held by the activity.
     */
    private ResourceDataCard createEditedResourceDataCard(){
        HashMap<String, String> resourceDatas = resourceDataCard.getResourceDatas();

        for (ResourceField resourceField : hashMapFieldView.keySet()) {
            // The map holds only fields that were visible when the form was built, so this repeats
            // that filter.
            if (resourceField.isVisible()) {
                switch (resourceField.getType()) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 1001:
                        EditText editText = (EditText) hashMapFieldView.get(resourceField);
                        resourceDatas.put(resourceField.getName(), editText.getText().toString());
                        break;

                    case 1002:
                        CheckBox checkBox = (CheckBox) hashMapFieldView.get(resourceField);
                        // Checkbox state is stored as "true" or "false", which toBool reads back
                        // correctly the next time the screen opens.
                        resourceDatas.put(resourceField.getName(), String.valueOf(checkBox.isChecked()));
                        break;
                }
            }
        }
        resourceDataCard.setResourceDatas(resourceDatas);

        return resourceDataCard;
    }

    private void putResultAndFinish(ResourceDataCard resourceDataCard){
        // The schema kept from onCreate is handed back to the card before the card is serialised
        // into the result intent.
        resourceDataCard.loadMetada(resourceMetadataSchema);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("ResourceDataCard", resourceDataCard);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Returns true only for "true" in any letter case; null or any other text gives false.
     */
    private Boolean toBool(String content){
        try { return Boolean.valueOf(content); }
        catch(Exception e){
            e.printStackTrace();
        }
        return false;
    }
}
