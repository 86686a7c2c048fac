/*
 * Dialog-style activity that reads or writes NFC tags for the current NFCStep and returns the
 * resulting records to NFCActivity. onCreate checks the NFC adapter and finishes with a no-device
 * or disabled result code when it is missing or off; otherwise it sets the texts for the mode.
 * onResume and onPause turn foreground dispatch on and off, so tag intents arrive in onNewIntent.
 * Each read or written tag becomes a RecordNFC at the front of recordList. Without auto skip the
 * first tag finishes the dialog; with auto skip records accumulate until the button is pressed,
 * and they are sent under NFCActivity.RECORD_LIST with RESULT_CODE_OK.
 */
package com.alteren.osmobile.ui.screens;

import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.alteren.osmobile.R;
import com.alteren.osmobile.kernel.ApplicationModel;
import com.alteren.osmobile.kernel.steps.NFCStep;
import com.alteren.osmobile.model.RecordNFC;
import com.alteren.osmobile.util.FirebaseCrashlyticsUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class NFCDialogActivity extends BaseStepActivity<NFCStep> {
    private NFCStep nfcStep;

    private TextView titleDialogNfc;
    private TextView textViewApproachTag;
    private Button buttonActionDialog;
    private TextView textViewLastRegistry;

    private Context mContext;
    private NfcAdapter nfcAdapter;
    private ArrayList<RecordNFC> recordList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE); // It hides the Dialog title.
            setContentView(R.layout.nfc_dialog_layout);
            mContext = this;

            titleDialogNfc = (TextView) findViewById(R.id.title_dialog_nfc);
            textViewApproachTag = (TextView) findViewById(R.id.text_view_approach_tag);
            textViewLastRegistry = (TextView) findViewById(R.id.text_view_last_nfc_registry);
            buttonActionDialog = (Button) findViewById(R.id.button_action_dialog);
            // The step comes from the application model's current step, not from getBasicStep.
            nfcStep = (NFCStep) getApplicationModel().getActualStep();

            // finish does not stop onCreate, so the mode texts and the button listener are still
            // set after a failed adapter check.
            getNfcAdapter();
            startNfc(nfcStep.getSettings().getMode());

            buttonActionDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 2: the readings collected so far are returned when closing; with none, the
                    // dialog closes without a result
                    if (nfcStep.getSettings().getConfirmationAction() == 2) {
                        if (recordList.isEmpty()) {
                            finish();
                        } else {
                            setResultAndFinish(NFCActivity.RESULT_CODE_OK, true);
                        }
                    } else {
                        // Any other confirmation action returns the current list, which may be
                        // empty.
                        setResultAndFinish(NFCActivity.RESULT_CODE_OK, true);
                    }
                }
            });
        } catch (Exception exception) {
            FirebaseCrashlyticsUtils.saveException(exception);
            goToMainMenu();
        }
    }

    private void getNfcAdapter() {
        nfcAdapter = NfcAdapter.getDefaultAdapter(mContext);
        if (nfcAdapter == null) {
            setResultAndFinish(NFCActivity.RESULT_CODE_NO_NFC_DEVICE, false);
            return;
        }
        if (!nfcAdapter.isEnabled()) {
            setResultAndFinish(NFCActivity.RESULT_CODE_NFC_DISABLED, false);
        }
    }

    /**
     * Other mode values leave the layout's default texts.
     */
    private void startNfc(int mode) {
        // 1: read mode, 2: write mode
        switch (mode) {
            case 1:
                setAllTextsOnDialog(getString(R.string.read_mode), nfcStep.getSettings().isAutoSkip());
                break;
            case 2:
                setAllTextsOnDialog(getString(R.string.write_mode), nfcStep.getSettings().isAutoSkip());
                break;
        }
    }

    @Override
    protected ApplicationModel getApplicationModel() {
        return (ApplicationModel.getOsApplicationInstance());
    }

    private void setAllTextsOnDialog(String phase, boolean isAutoSkip) {
        titleDialogNfc.setText(getString(R.string.nfc_title_mode, phase));
        textViewApproachTag.setText(getString(R.string.approach_tag, phase));
        // With auto skip the dialog stays open across scans, so the button is relabelled to
        // finish.
        if (isAutoSkip) {
            buttonActionDialog.setText(R.string.nfc_dialog_finish);
        }
    }

    /**
     * An empty message counts as unreadable: it only shows a toast and leaves the record list
     * unchanged.
     */
    private void readFromIntent(Intent intent) {
        String message = NfcUtil.INSTANCE.retrieveNFCMessage(intent);
        if (!message.isEmpty()) {
            verifyNextAction(message, getTagIdFromIntent(intent));
        } else {
            showMessageToastShort(R.string.unable_to_read_tag_content);
        }
    }

    private void writeFromIntent(Intent intent) {
        // When the step has no valid data record, the tag is ignored without any message.
        if (nfcStep.isValidDataRecord()) {
            String message = nfcStep.getDataRecord();
            NfcUtil.NFCWriteResultEnum writeResultEnum = NfcUtil.INSTANCE.createNFCMessage(message, intent);
            if (writeResultEnum == NfcUtil.NFCWriteResultEnum.SUCCESS) {
                verifyNextAction(message, getTagIdFromIntent(intent));
            } else {
                showMessageToastShort(writeResultEnum.getMessage());
            }
        }
    }

    private void verifyNextAction(String message, String tagID) {
        // The record's time comes from the device clock and its id from the tag in the intent.
        RecordNFC record = new RecordNFC(message, getCurrentDateFromTheDevice(), tagID);
        // Do not record the tag twice.
        recordList.remove(record);
        // An earlier record equal by RecordNFC.equals is dropped, so this one takes index 0 in its
        // place.
        recordList.add(0, record);
        // Without auto skip, one successful scan ends the dialog and returns the list.
        if (!nfcStep.getSettings().isAutoSkip()) {
            setResultAndFinish(NFCActivity.RESULT_CODE_OK, true);
        } else {
            textViewLastRegistry.setText(getString(R.string.last_registry, message));
            textViewLastRegistry.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Without data only the result code is set; this is used for the no-device and disabled cases.
     */
    private void setResultAndFinish(int resultCode, boolean isToSendData) {
        if (isToSendData) {
            Intent intent = new Intent();
            intent.putExtra(NFCActivity.RECORD_LIST, recordList);
            setResult(resultCode, intent);
        } else {
            setResult(resultCode);
        }
        finish();
    }

    private String getTagIdFromIntent(Intent intent) {

        Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        // Base64 with NO_WRAP turns the tag's id bytes into a single-line string.
        return Base64.encodeToString(tag.getId(), Base64.NO_WRAP);
    }

    private String getCurrentDateFromTheDevice() {
        Calendar calendar = Calendar.getInstance();
        // Uses the device's default time zone and locale, with minute precision.
        SimpleDateFormat dataFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        return dataFormat.format(calendar.getTime());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Foreground dispatch sends tag intents to this activity while it is resumed; onPause
        // turns it off again.
        NfcUtil.INSTANCE.enableNFCInForeground(nfcAdapter, this, NFCDialogActivity.class);
    }

    @Override
    protected void onPause() {
        super.onPause();
        NfcUtil.INSTANCE.disableNFCInForeground(nfcAdapter, this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent keeps getIntent pointing at the latest tag intent.
        setIntent(intent);
        // Mode values other than the two handled ones ignore the tag.
        switch (nfcStep.getSettings().getMode()) {
            case 1:
                readFromIntent(intent);
                break;
            case 2:
                writeFromIntent(intent);
                break;
        }
    }

}
