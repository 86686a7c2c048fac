/*
 * Callback that a list uses to ask for one NFC record to be removed.
 */
package com.alteren.osmobile.ui.screens;

import com.alteren.osmobile.model.RecordNFC;

interface RecordNFCClickListener {

    void onClickRemoveRecord(RecordNFC item);
}
