/*
 * Lets the user collect NFC tag records for the current NFCStep and pass them on as the step's
 * result. Tapping the NFC button or image opens NFCDialogActivity for a result. Records it returns
 * are merged into recordList, which the RecyclerView adapter shares by reference, and the screen
 * switches between an empty layout and the list. recordList is saved as JSON in the task variable
 * historicalRecordsNfc on every pause and restored in onCreate, so records survive leaving the
 * screen. The fab, or the confirmation dialog, serializes the list and hands it to
 * nfcStep.executeCurrentStep.
 */
package com.alteren.osmobile.ui.screens;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.alteren.osmobile.R;
import com.alteren.osmobile.communication.basics.DataSerializer;
import com.alteren.osmobile.kernel.steps.NFCStep;
import com.alteren.osmobile.model.RecordNFC;
import com.alteren.osmobile.model.Task;
import com.alteren.osmobile.persistence.RepositoryFactory;
import com.alteren.osmobile.ui.components.DialogBuilder;
import com.alteren.osmobile.util.FirebaseCrashlyticsUtils;

import java.util.ArrayList;
import java.util.List;

public class NFCActivity extends BaseStepActivity<NFCStep> implements RecordNFCClickListener {

    /**
     * The same list object is given to RecordNFCAdapter, so after the adapter exists it must be
     * changed in place; assigning a new list would leave the adapter showing the old one.
     */
    private List<RecordNFC> recordList = new ArrayList<>();
    private NFCStep nfcStep;
    private boolean isRequired;
    private NfcAdapter nfcAdapter;
    private LinearLayout emptyLayout;
    private LinearLayout listLayout;
    private RecordNFCAdapter recordNFCAdapter;
    private View fab;
    /**
     * Links the request made in startNFC to the check in onActivityResult.
     */
    private static int REQUEST_CODE_NFC = 101;
    /**
     * Extras key shared with NFCDialogActivity for the returned ArrayList of records.
     */
    public static String RECORD_LIST = "RECORD_LIST";

    /**
     * Result codes set by NFCDialogActivity and dispatched in onActivityResult.
     */
    public static final int RESULT_CODE_OK = 10;
    public static final int RESULT_CODE_NO_NFC_DEVICE = 11;
    public static final int RESULT_CODE_NFC_DISABLED = 12;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any failure during setup is reported to Crashlytics and the user is sent back to the
        // main menu rather than left on a half-built screen.
        try {
            setContentView(R.layout.nfc_layout);
            nfcStep = getBasicStep();
            isRequired = nfcStep.getSettings().isRequired();
            emptyLayout = (LinearLayout) findViewById(R.id.nfc_empty_layout);
            listLayout = (LinearLayout) findViewById(R.id.nfc_list_layout);
            TextView textToolbarLabel = (TextView) findViewById(R.id.title_toolbar);
            textToolbarLabel.setText(getStepTitle());
            fab = findViewById(R.id.fab);
            findViewById(R.id.fab).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveAction();
                }
            });
            findViewById(R.id.button_nfc).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startNFC();
                }
            });
            findViewById(R.id.image_view_nfc).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startNFC();
                }
            });
            // Order matters: the restored history replaces recordList before the adapter captures
            // it, and the adapter must exist before the view state is applied.
            getHistoricRecordsIfNecessary();
            createRecordNFCAdapter();
            changeViewIfNecessary();
            getNfcAdapter();

        } catch (Exception exception) {
            FirebaseCrashlyticsUtils.saveException(exception);
            goToMainMenu();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saving on every pause keeps the task variable in step with recordList, including the
        // empty list left after executeCurrentStep clears it.
        saveHistoricalRecords();
    }

    /**
     * Turns on reader mode for this activity with no callback, passing only the flag that silences
     * platform sounds.
     */
    private void getNfcAdapter() {
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        nfcAdapter.enableReaderMode(this, null, NfcAdapter.FLAG_READER_NO_PLATFORM_SOUNDS, null);
    }

    private void saveHistoricalRecords() {
        Task task = getTask();
        // The whole list is serialized by DataSerializer, in the same form that executeCurrentStep
        // sends onward.
        task.setVariable("historicalRecordsNfc", generateTransitionValue(recordList));
        RepositoryFactory.getInstance().createTaskRepository().save(task);
    }

    /**
     * recordList stays as its initial empty ArrayList when the variable is missing or holds an
     * empty string; otherwise the JSON is deserialized into a new list.
     */
    private void getHistoricRecordsIfNecessary() {
        if (getTask().getVariableMap().containsKey("historicalRecordsNfc")) {
            String historicalRecords = getTask().getVariableValue("historicalRecordsNfc");
            if (!historicalRecords.equals("")) {
                // The anonymous TypeReference subclass keeps the generic element type RecordNFC
                // available for deserialization.
                TypeReference<List<RecordNFC>> type = new TypeReference<List<RecordNFC>>() {
                };
                recordList = DataSerializer.getInstance().toObject(historicalRecords, type);
            }
        }
    }


    private void changeViewIfNecessary() {
        // The fab state is refreshed together with the layouts because both depend on whether any
        // records exist.
        setFabVisibility();
        if (hasRegister()) {
            emptyLayout.setVisibility(View.GONE);
            listLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            listLayout.setVisibility(View.GONE);
        }
    }

    private void setFabVisibility() {
        // A step that is not required can be finished with no records. A required step hides the
        // fab until at least one record exists, and INVISIBLE keeps the fab's layout space.
        if (hasRegister() || !isRequired) {
            fab.setVisibility(View.VISIBLE);
        } else {
            fab.setVisibility(View.INVISIBLE);
        }
    }

    private void refreshList() {
        // Notifying first keeps the list current; the layouts then swap only if the count crossed
        // zero.
        recordNFCAdapter.notifyDataSetChanged();
        changeViewIfNecessary();
    }

    private void startNFC() {
        Intent intent = new Intent(this, NFCDialogActivity.class);
        // The dialog activity reads or writes tags and answers through onActivityResult.
        startActivityForResult(intent, REQUEST_CODE_NFC);
    }

    private void createRecordNFCAdapter() {
        // A vertical, non-reversed layout keeps index 0, where new records are inserted, at the
        // top.
        RecyclerView recyclerViewData = (RecyclerView) findViewById(R.id.nfc_recycler_view_data);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        layoutManager.setReverseLayout(false);
        recyclerViewData.setLayoutManager(layoutManager);
        // The application context is only used to build the LayoutInflater.
        recordNFCAdapter = new RecordNFCAdapter(getApplicationContext(), recordList, this);
        recyclerViewData.setAdapter(recordNFCAdapter);
    }

    private void saveAction() {
        // 3: ask for confirmation before saving; any other action saves directly
        switch (nfcStep.getSettings().getConfirmationAction()) {
            case 3:
                showDialogConfirmation();
                break;
            default:
                executeCurrentStep();
                break;
        }
    }

    /**
     * Called after records arrive from the dialog. Any confirmation action other than 2 just
     * redraws the list and waits for the fab.
     */
    private void proceedAfterRecord() {
        // 2: save right after a record is made
        if (nfcStep.getSettings().getConfirmationAction() == 2) {
            executeCurrentStep();

        } else {
            refreshList();
        }
    }

    private void showDialogConfirmation() {
        // Confirming runs executeCurrentStep; dismissing leaves the records in place.
        showAlertWithConfirmation(getString(R.string.confirmation), getItemValue(), new MessageClickListener() {
            @Override
            public void onClick() {
                executeCurrentStep();
            }
        });
    }

    /**
     * Builds the confirmation text: a fixed prompt when nothing was recorded, otherwise a plural
     * string given the mode label and the count. For example, three records in mode 1 pick the
     * plural form for 3 and fill in the read label and 3.
     */
    private String getItemValue() {
        String text = getString(R.string.no_records_added_would_like_to_continue);
        if (recordList.size() > 0) {
            int stringId = nfcStep.getMode() == 1 ? R.string.nfc_mode_read : R.string.nfc_mode_write;
            text = getResources().getQuantityString(R.plurals.confirms_inclusion_records, recordList.size(), getString(stringId), recordList.size());
        }
        return text;
    }

    /**
     * The list is serialized before it is cleared, so the value sent onward still holds the
     * records. Clearing means the next pause stores an empty list instead of records already
     * passed on.
     */
    private void executeCurrentStep() {
        String transitionValue = generateTransitionValue(recordList);
        recordList.clear();
        nfcStep.executeCurrentStep(transitionValue, this);
    }

    private String generateTransitionValue(List<RecordNFC> recordList) {
        return DataSerializer.getInstance().toJson(recordList);
    }

    private boolean hasRegister() {
        return recordList.size() > 0;
    }

    /**
     * A missing intent, missing extras or missing key leaves recordList unchanged.
     */
    private void treatResultData(Intent data) {
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null && bundle.containsKey(RECORD_LIST)) {
                ArrayList<RecordNFC> itens = bundle.getParcelableArrayList(RECORD_LIST);
                addOrSubstitueItens(itens);
            }
        }
    }

    /**
     * Records equal by RecordNFC.equals are removed, then the returned ones are inserted at the
     * front in the dialog's order. For a list [A, B] and a returned [B, C], the result is [B, C,
     * A], so a rescanned tag is not duplicated.
     */
    private void addOrSubstitueItens(ArrayList<RecordNFC> itens) {
        if (itens != null) {
            recordList.removeAll(itens);
            recordList.addAll(0, itens);
        }
    }

    /**
     * The positive button opens the system NFC settings screen; the user must come back and tap
     * again to retry.
     */
    private void showDialogNFCDisabled() {
        DialogBuilder.ButtonCallback buttonCallback = new DialogBuilder.ButtonCallback() {
            @Override
            protected void onPositive(DialogInterface dialogInterface) {
                Intent intent = new Intent(Settings.ACTION_NFC_SETTINGS);
                startActivity(intent);
            }
        };
        DialogBuilder.createDialogAlert(this, getString(R.string.please_enable_nfc), "", buttonCallback);
    }

    @Override
    public void onClickRemoveRecord(RecordNFC record) {
        // Lookup and removal rely on RecordNFC.equals; a record that is not in the list is
        // ignored.
        if (recordList.contains(record)) {
            recordList.remove(record);
        }
        // While items remain, only the adapter is refreshed. Once the list is empty, the empty
        // layout and the fab state take over and the list is hidden.
        if (hasRegister()) {
            recordNFCAdapter.notifyDataSetChanged();
        } else {
            changeViewIfNecessary();
        }
    }

    @Override
    protected String getStepTitle() {
        // Falls back to the generic NFC title when the step has none.
        String title = nfcStep.getTitle();
        if (title == null) {
            title = getString(R.string.nfc_title);
        }
        return title;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes are ignored, and so is any other result code, including
        // RESULT_CANCELED when the dialog closes without setting a result.
        if (requestCode == REQUEST_CODE_NFC) {
            switch (resultCode) {
                case RESULT_CODE_OK:
                    // Records are merged before proceedAfterRecord, so an immediate
                    // executeCurrentStep already sends them.
                    treatResultData(data);
                    proceedAfterRecord();
                    break;
                case RESULT_CODE_NO_NFC_DEVICE:
                    Toast.makeText(this, (getString(R.string.device_no_support_nfc)), Toast.LENGTH_LONG).show();
                    break;
                case RESULT_CODE_NFC_DISABLED:
                    showDialogNFCDisabled();
                    break;
            }

        }
    }


    /**
     * Row view for one record: it shows the record's value and a remove button that reports back
     * through RecordNFCClickListener.
     */
    private static class RecordNFCViewHolder extends RecyclerView.ViewHolder {
        TextView textViewRecord;
        RecordNFCClickListener recordNFCClickListener;
        ImageButton buttonRemoveRecord;
        /**
         * Tapping the text toggles its line limit only while this is true; setData sets it when
         * isNecessaryEllipsize returns false for the bound text.
         */
        boolean isExpanded = false;
        private static final int MAX_LINE_TEXT_VIEW = 100;
        private static final int MIN_LINE_TEXT_VIEW = 2;


        private RecordNFCViewHolder(View itemView, RecordNFCClickListener recordNFCClickListener) {
            super(itemView);
            textViewRecord = (TextView) itemView.findViewById(R.id.text_view_record);
            this.recordNFCClickListener = recordNFCClickListener;
            buttonRemoveRecord = (ImageButton) itemView.findViewById(R.id.button_remove_record);
            textViewRecord.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isExpanded) {
                        expandOrCollapseRecordText(textViewRecord);
                    }
                }
            });
        }

        private void expandOrCollapseRecordText(final TextView textViewRecord) {
            // Flips between the two limits: a view at 2 lines goes to 100, and any other current
            // value goes back to 2.
            int maxLines = textViewRecord.getMaxLines() == MIN_LINE_TEXT_VIEW ? MAX_LINE_TEXT_VIEW
                    : MIN_LINE_TEXT_VIEW;
            textViewRecord.setMaxLines(maxLines);
        }

        private void setData(final RecordNFC record) {
            textViewRecord.setText(record.getValue());
            isExpanded = !isNecessaryEllipsize(textViewRecord);
            // The listener is replaced on every bind, so it always removes the record currently
            // shown, not one from a recycled row.
            buttonRemoveRecord.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    recordNFCClickListener.onClickRemoveRecord(record);
                }
            });
        }
    }

    /**
     * Adapter over the activity's record list; each row inflates nfc_record_item and binds one
     * record.
     */
    private static class RecordNFCAdapter extends RecyclerView.Adapter<RecordNFCViewHolder> {
        private LayoutInflater mLayoutInflater;
        private List<RecordNFC> recordList = new ArrayList<>();
        private RecordNFCClickListener recordNFCClickListener;

        private RecordNFCAdapter(Context context, List<RecordNFC> recordList, RecordNFCClickListener recordNFCClickListener) {
            mLayoutInflater = LayoutInflater.from(context);
            // A null list falls back to the adapter's own empty list. Otherwise the caller's list
            // is shared, so notifyDataSetChanged sees the caller's changes.
            if (recordList != null) {
                this.recordList = recordList;
            }
            this.recordNFCClickListener = recordNFCClickListener;
        }

        @Override
        public RecordNFCViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecordNFCViewHolder(mLayoutInflater.inflate(R.layout.nfc_record_item, parent, false), recordNFCClickListener);
        }

        @Override
        public void onBindViewHolder(RecordNFCViewHolder holder, int position) {
            RecordNFC record = recordList.get(position);
            holder.setData(record);
        }

        @Override
        public int getItemCount() {
            return recordList.size();
        }
    }
}
