/*
 * Asks the user to confirm leaving the app. On yes, it logs out without forcing server
 * authentication, stops all services, opens the home screen and finishes the given activity. On
 * no, it only dismisses the dialog.
 */
package com.alteren.osmobile;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.alteren.osmobile.service.ServiceHelper;
import com.alteren.osmobile.ui.components.DialogBuilder;
import com.alteren.osmobile.util.LogoutController;

public class ExitAppDialog {
	
	private Activity activity;
	
	/**
	 * The decision dialog is built in the constructor, so creating an instance is all a caller
	 * does; the activity is kept for the later yes handler.
	 */
	public ExitAppDialog(Activity activity) {
		this.activity = activity;
		
		DialogBuilder.createDialogDecision(activity, R.string.exit_app_title, R.string.exit_app_message, 
				new DialogBuilder.ButtonCallback() {
			
			@Override
			protected void onPositive(DialogInterface dialog) {
				dialog.dismiss();
				onClickYes();
			}
			
			@Override
			protected void onNegative(DialogInterface dialog) {
				dialog.dismiss();
				onClickNo(dialog);
			}
		});
	}
	
	private void onClickYes() {
		new LogoutController().logout(activity, false);
		stopServicesAndGoToAndroidHomeScreen();
	}

	public void onClickNo(DialogInterface dialog) {
		dialog.dismiss();
	}
	
	private void stopServicesAndGoToAndroidHomeScreen() {
		ServiceHelper.stopAllServices(false);
		goToHomeScreen();
        activity.finish();
	}
	
	private void goToHomeScreen() {
		Intent intentGoToHomeScreen = new Intent(Intent.ACTION_MAIN);
		intentGoToHomeScreen.addCategory(Intent.CATEGORY_HOME);
		intentGoToHomeScreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intentGoToHomeScreen.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		activity.startActivity(intentGoToHomeScreen);
		activity.finish();
	}

}
