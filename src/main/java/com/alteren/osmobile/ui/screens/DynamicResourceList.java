package com.alteren.osmobile.ui.screens;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alteren.osmobile.OnClickDecrement;
import com.alteren.osmobile.OnEditClick;
import com.alteren.osmobile.OnSelectedChange;
import com.alteren.osmobile.R;
import com.alteren.osmobile.communication.basics.DataSerializer;
import com.alteren.osmobile.kernel.steps.DynamicResourceStep;
import com.alteren.osmobile.model.resourceDynamic.ResourceDataCard;
import com.alteren.osmobile.model.resourceDynamic.ResourceMetadataSchema;
import com.alteren.osmobile.model.resourceDynamic.ResultDynamicStep;
import com.alteren.osmobile.persistence.RepositoryFactory;
import com.alteren.osmobile.ui.components.DialogBuilder;
import com.alteren.osmobile.util.FirebaseCrashlyticsUtils;
import com.alteren.osmobile.util.ResourceDataCardFacade;
import com.alteren.osmobile.util.TextUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen of the dynamic resource step (type 25): lists the rows of the resource schema named by
 * the step, lets the user mark rows, pick a quantity from a row's decrementer and edit rows
 * (DynamicResourceEdit). The button saves the changes locally and completes the step with a JSON
 * value holding the rows that go on ("selectedItens") and the rows edited ("editedItens").
 */
public class DynamicResourceList extends BaseStepActivity<DynamicResourceStep>
        implements OnSelectedChange, OnEditClick, OnClickDecrement {

    private static final String RESOURCE_DATA_CARD = "ResourceDataCard";
    private static final String SELECTED_ITEMS = "selectedItens";
    private static final String EDITED_ITEMS = "editedItens";
    private static final String STATE_POSITION_IN_EDITION = "positionInEdition";
    private static final String STATE_EDITED_ITEMS = "editedItems";

    private DynamicResourceStep dynamicResourceStep;
    private ResourceMetadataSchema resourceMetadataSchema;
    private final List<ResourceDataCard> resourceDataCards = new ArrayList<>();
    /**
     * Cards changed on this screen, by list position; a card changed twice is kept once.
     */
    private final HashMap<Integer, ResourceDataCard> editedItems = new HashMap<>();

    private ResourceDataCardAdapter adapter;
    private ActivityResultLauncher<Intent> editResultLauncher;
    private int positionInEdition = RecyclerView.NO_POSITION;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            setContentView(R.layout.table);
            editResultLauncher = registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(), this::onEditResult);

            dynamicResourceStep = getBasicStep();

            RecyclerView recyclerView = findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            adapter = new ResourceDataCardAdapter(resourceDataCards, this, this, this);
            recyclerView.setAdapter(adapter);

            findViewById(R.id.fab).setOnClickListener(view -> proceedStep());

            loadResourceData();
            if (savedInstanceState != null) {
                restoreChanges(savedInstanceState);
            }
        } catch (Exception e) {
            FirebaseCrashlyticsUtils.saveException(e);
            goToMainMenu();
        }
    }

    /**
     * A schema that was never synchronized leaves the list empty and says so; the step can still
     * go on with no rows.
     */
    private void loadResourceData() {
        String resourceName = dynamicResourceStep.getSettings().getResourceName();
        resourceMetadataSchema = RepositoryFactory.getInstance()
                .createResourceMetadataRepository().findResourceByName(resourceName);

        if (resourceMetadataSchema == null) {
            TextView textViewError = findViewById(R.id.text_view_resource_error);
            textViewError.setVisibility(View.VISIBLE);
            textViewError.setText(getString(R.string.resource_unavailable_full) + " " + resourceName);
            return;
        }

        resourceDataCards.addAll(ResourceDataCardFacade.getData(resourceMetadataSchema));
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_POSITION_IN_EDITION, positionInEdition);
        outState.putSerializable(STATE_EDITED_ITEMS, editedItems);
    }

    @SuppressWarnings("unchecked")
    private void restoreChanges(Bundle state) {
        positionInEdition = state.getInt(STATE_POSITION_IN_EDITION, RecyclerView.NO_POSITION);
        HashMap<Integer, ResourceDataCard> saved = (HashMap<Integer, ResourceDataCard>) state.getSerializable(STATE_EDITED_ITEMS);
        if (saved == null || resourceMetadataSchema == null) {
            return;
        }
        for (Map.Entry<Integer, ResourceDataCard> entry : saved.entrySet()) {
            if (entry.getKey() < resourceDataCards.size()) {
                entry.getValue().loadMetada(resourceMetadataSchema);
                resourceDataCards.set(entry.getKey(), entry.getValue());
                editedItems.put(entry.getKey(), entry.getValue());
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected String getTitleOnToolbar() {
        return TextUtil.putInterpolationString(dynamicResourceStep.getTitle());
    }

    @Override
    protected void putStepTitle() {
    }

    @Override
    public void onSelectedChange(int position, ResourceDataCard resource, boolean selected) {
        // A single-choice schema clears the other marked rows first.
        if (selected && !resource.isMultipleSelection()) {
            for (int i = 0; i < resourceDataCards.size(); i++) {
                ResourceDataCard other = resourceDataCards.get(i);
                if (i != position && "true".equals(other.getSelection())) {
                    other.changeSelectionValue(false);
                    editedItems.put(i, other);
                    adapter.notifyItemChanged(i);
                }
            }
        }
        resource.changeSelectionValue(selected);
        editedItems.put(position, resource);
        adapter.notifyItemChanged(position);
    }

    @Override
    public void onClickEdit(int position, ResourceDataCard resource) {
        positionInEdition = position;
        Intent intent = new Intent(this, DynamicResourceEdit.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(RESOURCE_DATA_CARD, resource);
        intent.putExtras(bundle);
        editResultLauncher.launch(intent);
    }

    /**
     * The edit screen sets RESULT_OK only when something changed.
     */
    private void onEditResult(ActivityResult result) {
        if (result.getResultCode() != RESULT_OK || result.getData() == null
                || positionInEdition == RecyclerView.NO_POSITION) {
            return;
        }
        ResourceDataCard edited = (ResourceDataCard) result.getData().getExtras().getSerializable(RESOURCE_DATA_CARD);
        if (edited == null) {
            return;
        }
        edited.loadMetada(resourceMetadataSchema);
        edited.setUpdated(true);
        resourceDataCards.set(positionInEdition, edited);
        editedItems.put(positionInEdition, edited);
        adapter.notifyItemChanged(positionInEdition);
        positionInEdition = RecyclerView.NO_POSITION;
    }

    @Override
    public void onClickDecrement(int position, ResourceDataCard resource) {
        DialogBuilder.createDialogInput(this, R.string.dynamic_resource_quantity, InputType.TYPE_CLASS_NUMBER,
                new DialogBuilder.ButtonCallbackInput() {
                    @Override
                    protected void onPositive(DialogInterface dialog, EditText input) {
                        dialog.dismiss();
                        putDecrementerSelectedValue(position, resource, input.getText().toString().trim());
                    }
                });
    }

    /**
     * The chosen quantity must be a whole number from 0 up to what the row has available.
     */
    private void putDecrementerSelectedValue(int position, ResourceDataCard resource, String typedValue) {
        long available = parseQuantity(resource.getDecrementerValue());
        long selected = parseQuantity(typedValue);
        if (selected < 0 || selected > available) {
            showMessageError(R.string.dynamic_resource_quantity_invalid);
            return;
        }
        resource.getResourceDatas().put(resource.getDecrementerSelectedFieldName(), String.valueOf(selected));
        adapter.notifyItemChanged(position);
    }

    private static long parseQuantity(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (Exception e) {
            return -1;
        }
    }

    private void proceedStep() {
        List<ResourceDataCard> selectedItems = new ArrayList<>();
        for (ResourceDataCard card : resourceDataCards) {
            if (card.isThisDatashouldProceedToSDRStep()) {
                selectedItems.add(card);
            }
        }
        applyDecrements(selectedItems);
        ResultDynamicStep result = new ResultDynamicStep(selectedItems, editedItems);
        saveEditedItems(result.getEditedItens());

        dynamicResourceStep.executeCurrentStep(toJson(result), this);
    }

    /**
     * A row that had a quantity picked keeps the rest as its new available amount.
     */
    private void applyDecrements(List<ResourceDataCard> selectedItems) {
        for (int i = 0; i < resourceDataCards.size(); i++) {
            ResourceDataCard card = resourceDataCards.get(i);
            if (card.getDecrementerField() == null || !selectedItems.contains(card)) {
                continue;
            }
            long selected = parseQuantity(card.getDecrementerSelectedValue());
            long available = parseQuantity(card.getDecrementerValue());
            if (selected > 0 && available >= selected) {
                card.getResourceDatas().put(card.getDecrementerField().getName(), String.valueOf(available - selected));
                editedItems.put(i, card);
            }
        }
    }

    /**
     * The row stored is the card's data without the screen's own quantity field, which is not a
     * column of the resource table.
     */
    private void saveEditedItems(List<ResourceDataCard> editedCards) {
        for (ResourceDataCard card : editedCards) {
            HashMap<String, String> datas = new HashMap<>(card.getResourceDatas());
            datas.remove(card.getDecrementerSelectedFieldName());
            ResourceDataCardFacade.saveData(new ResourceDataCard(resourceMetadataSchema, datas));
        }
    }

    private static String toJson(ResultDynamicStep result) {
        Map<String, List<HashMap<String, String>>> value = new HashMap<>();
        value.put(SELECTED_ITEMS, toDatas(result.getSelectedItens()));
        value.put(EDITED_ITEMS, toDatas(result.getEditedItens()));
        return DataSerializer.getInstance().toJson(value);
    }

    private static List<HashMap<String, String>> toDatas(List<ResourceDataCard> cards) {
        List<HashMap<String, String>> datas = new ArrayList<>();
        for (ResourceDataCard card : cards) {
            datas.add(card.getResourceDatas());
        }
        return datas;
    }

    /**
     * One row per card: its visible fields, identifier and version, the decrementer amounts, a
     * check box when the schema has a selection field, and the edit button when a field is
     * editable.
     */
    static class ResourceDataCardAdapter extends RecyclerView.Adapter<ResourceDataCardAdapter.ViewHolder> {

        private final List<ResourceDataCard> cards;
        private final OnSelectedChange onSelectedChange;
        private final OnEditClick onEditClick;
        private final OnClickDecrement onClickDecrement;

        ResourceDataCardAdapter(List<ResourceDataCard> cards, OnSelectedChange onSelectedChange,
                                OnEditClick onEditClick, OnClickDecrement onClickDecrement) {
            this.cards = cards;
            this.onSelectedChange = onSelectedChange;
            this.onEditClick = onEditClick;
            this.onClickDecrement = onClickDecrement;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row_resource, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            ResourceDataCard card = cards.get(position);

            holder.textViewValue.setText(card.toPreparedString().trim());

            if (card.getIdentifierField() != null || card.getVersionField() != null) {
                holder.viewIdAndVersion.setVisibility(View.VISIBLE);
                holder.textViewId.setText(card.getIdentifierField() != null
                        ? card.getIdentifierFieldLabel() + " " + card.getIdentifier() : "");
                holder.textViewVersion.setText(card.getVersionField() != null
                        ? card.getVersionFieldLabel() + " " + card.getVersion() : "");
            } else {
                holder.viewIdAndVersion.setVisibility(View.GONE);
            }

            if (card.getDecrementerField() != null) {
                holder.viewDecrementer.setVisibility(View.VISIBLE);
                holder.viewDecrementerSelected.setVisibility(View.VISIBLE);
                holder.textViewDecrementerLabelAvailable.setText(card.getDecrementerFieldLabel());
                holder.textViewDecrementerValueAvailable.setText(card.getDecrementerValue());
                holder.textViewDecrementerLabelSelected.setText(card.getDecrementerFieldLabelSelectedComplete());
                holder.textViewDecrementerValueSelected.setText(card.getDecrementerSelectedValue());
                holder.viewDecrementerSelected.setOnClickListener(view ->
                        onClickDecrement.onClickDecrement(holder.getAdapterPosition(), card));
            } else {
                holder.viewDecrementer.setVisibility(View.GONE);
                holder.viewDecrementerSelected.setVisibility(View.GONE);
                holder.viewDecrementerSelected.setOnClickListener(null);
            }

            // The listener is cleared before the state is set, so binding does not report a change.
            holder.checkBoxSelect.setOnCheckedChangeListener(null);
            if (card.getSelectionField() != null) {
                holder.checkBoxSelect.setVisibility(View.VISIBLE);
                holder.checkBoxSelect.setChecked("true".equals(card.getSelection()));
                holder.checkBoxSelect.setOnCheckedChangeListener((buttonView, isChecked) ->
                        onSelectedChange.onSelectedChange(holder.getAdapterPosition(), card, isChecked));
            } else {
                holder.checkBoxSelect.setVisibility(View.GONE);
            }

            holder.viewUpdatedStatus.setVisibility(card.isUpdated() ? View.VISIBLE : View.GONE);

            if (card.isPossibleToEdit()) {
                holder.viewEdit.setVisibility(View.VISIBLE);
                holder.buttonEdit.setOnClickListener(view ->
                        onEditClick.onClickEdit(holder.getAdapterPosition(), card));
            } else {
                holder.viewEdit.setVisibility(View.GONE);
                holder.buttonEdit.setOnClickListener(null);
            }
        }

        @Override
        public int getItemCount() {
            return cards.size();
        }

        static class ViewHolder extends RecyclerView.ViewHolder {
            final CheckBox checkBoxSelect;
            final TextView textViewValue;
            final View viewIdAndVersion;
            final TextView textViewId;
            final TextView textViewVersion;
            final View viewDecrementer;
            final TextView textViewDecrementerLabelAvailable;
            final TextView textViewDecrementerValueAvailable;
            final View viewDecrementerSelected;
            final TextView textViewDecrementerLabelSelected;
            final TextView textViewDecrementerValueSelected;
            final View viewUpdatedStatus;
            final View viewEdit;
            final View buttonEdit;

            ViewHolder(View v) {
                super(v);
                checkBoxSelect = v.findViewById(R.id.checkbox_select);
                textViewValue = v.findViewById(R.id.text_view_value);
                viewIdAndVersion = v.findViewById(R.id.view_id_and_version);
                textViewId = v.findViewById(R.id.text_view_id);
                textViewVersion = v.findViewById(R.id.text_view_version);
                viewDecrementer = v.findViewById(R.id.view_decrementer);
                textViewDecrementerLabelAvailable = v.findViewById(R.id.text_view_decrementer_label_available);
                textViewDecrementerValueAvailable = v.findViewById(R.id.text_view_decrementer_value_available);
                viewDecrementerSelected = v.findViewById(R.id.view_decrementer2);
                textViewDecrementerLabelSelected = v.findViewById(R.id.text_view_decrementer_label_selected);
                textViewDecrementerValueSelected = v.findViewById(R.id.text_view_decrementer_value_selected);
                viewUpdatedStatus = v.findViewById(R.id.view_updated_status);
                viewEdit = v.findViewById(R.id.view_edit);
                buttonEdit = v.findViewById(R.id.button_edit);
            }
        }
    }
}
