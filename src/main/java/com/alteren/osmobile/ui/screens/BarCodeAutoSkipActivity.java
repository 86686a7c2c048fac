/*
 * Bar-code screen for scanning several codes in a row: each code is stored in readBuffer keyed by
 * itself (duplicates collapse into one entry), the field is cleared and the scanner reopens, until
 * the floating button sends the collected codes.
 */
package com.alteren.osmobile.ui.screens;

import android.os.Bundle;

import com.alteren.osmobile.Utils;

public final class BarCodeAutoSkipActivity extends BarCodeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onRead(String code) {
        super.onRead(code);
        startConnection();
    }

    @Override
    protected void onClickedOk() {
        String codigoBarrasLido = editTextViewCodigoBarras.getText().toString().replaceAll("\\n+$", "");
        editTextViewCodigoBarras.setText(null);
        Utils.hideKeyboard(editTextViewCodigoBarras);
        textViewCodeBar.setText(codigoBarrasLido);
        readBuffer.put(codigoBarrasLido, codigoBarrasLido);
    }

    @Override
    protected boolean isShowButtonFinalizar() {
        return true;
    }


}
