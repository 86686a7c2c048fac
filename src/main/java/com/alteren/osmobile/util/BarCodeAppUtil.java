/*
 * Asks the user in a decision dialog whether to get the barcode scanner app. On the positive
 * button it opens the download address with an ACTION_VIEW intent; the negative button only closes
 * the dialog.
 */
package com.alteren.osmobile.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.alteren.osmobile.R;
import com.alteren.osmobile.ui.components.DialogBuilder;

public class BarCodeAppUtil {
	
	/**
	 * Public intent action of the ZXing barcode scanner app.
	 */
	public static final String BAR_CODE_APP_URI = "com.google.zxing.client.android.SCAN";
	private static final String URL_DOWNLOAD_APK_BAR_CODE_SCANNER = "https://apps.example/versions/softwares/BarCode.apk";

	public static void showMessageInstallBarcodeApp(final Context context) {
		DialogBuilder.createDialogDecision(context, 
				R.string.app_name, 
				R.string.error_missing_bar_code_apk,
				new DialogBuilder.ButtonCallback(){
					@Override
					protected void onPositive(DialogInterface dialog) {
						super.onPositive(dialog);
						dialog.dismiss();
						// Runs after dismiss, so the dialog is already closed when the download
						// address is opened.
						installAppBarCodeReader(context);
					}
					@Override
					protected void onNegative(DialogInterface dialog) {
						super.onNegative(dialog);
						dialog.dismiss();
					}					
				}
		);
	}
	
	private static void installAppBarCodeReader(Context context) {
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(URL_DOWNLOAD_APK_BAR_CODE_SCANNER));
		context.startActivity(i);
	}
}
