/*
 * Keeps the home-screen widgets up to date. Any broadcast reaching the provider triggers a full
 * refresh of every widget instance. Each refresh fills in pending location, transition and photo
 * counts plus the number of unfinished tasks, and sets taps to open synchronization or the main
 * menu. updateMyself sends the broadcast other code uses to trigger that refresh.
 */
package com.alteren.osmobile;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.alteren.osmobile.controller.DataToBeSentController;
import com.alteren.osmobile.persistence.RepositoryFactory;
import com.alteren.osmobile.flow.main_menu.MainMenuActivity;

public class WidgetProvider extends AppWidgetProvider {

	/**
	 * The action set on the explicit broadcast from updateMyself.
	 */
	public static final String ACTION_INTENT_FILTER = "br.com.alteren.osmobile.APPWIDGET_UPDATE";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// The superclass runs first; then every instance is refreshed, whatever the intent's
		// action.
		super.onReceive(context, intent);
		
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		
		ComponentName componentName = new ComponentName(context.getPackageName(),
				WidgetProvider.class.getName());
		
		int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);
		
		onUpdate(context, appWidgetManager, appWidgetIds);
	}
	
	@Override
	public void onUpdate(Context context, AppWidgetManager osWidgetManager, int[] osWidgetIds) {
		
		// A fresh RemoteViews is built for each widget id, so each update carries the complete
		// state.
		for (int widgetId : osWidgetIds) {

			RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
					R.layout.widget_provider_layout);

			// Sets text data
			atualizeSynchronizationData(remoteViews);
			atualizeNumberTotalInstance(remoteViews);

			// Sends a spot to sync activity
			int requestCode 		= 0;
			// Both intents use request code 0, but they target different activities, so their
			// pending intents don't replace each other.
			int flags 				= PendingIntent.FLAG_IMMUTABLE;
			Intent intentSync 		= new Intent(context, SyncActivity2.class);
			PendingIntent pending 	= PendingIntent.getActivity(context, requestCode, intentSync, flags);
			remoteViews.setOnClickPendingIntent(R.id.image_view_widget_synchronize, pending);

			// Sends a spot to Workflow activity
			PendingIntent pendingWorkflow = PendingIntent.getActivity(context, requestCode, new Intent(context, MainMenuActivity.class), flags);
			remoteViews.setOnClickPendingIntent(R.id.view_os, pendingWorkflow);

			osWidgetManager.updateAppWidget(widgetId, remoteViews);
		}
	}

	private void atualizeSynchronizationData(RemoteViews remoteViews) {
		String numberLocations = String.valueOf(getNumLocation());
		String numberTransitions = String.valueOf(getNumTransition());
		String numberPhotos = String.valueOf(getNumPhoto());
		
		remoteViews.setTextViewText(R.id.text_view_number_locations_widget, numberLocations);
		remoteViews.setTextViewText(R.id.text_view_number_transitions_widget, numberTransitions);
		remoteViews.setTextViewText(R.id.text_view_number_photos_widget, numberPhotos);
	}
	
	private void atualizeNumberTotalInstance(RemoteViews remoteViews) {

		// The widget count is the size of the unfinished-task list returned by the task
		// repository.
		remoteViews.setTextViewText(R.id.button_number_os_widget,
				String.valueOf(RepositoryFactory.getInstance().createTaskRepository()
						.getAllTasksNotFinishedToFragment().size()));
	}
	
	private DataToBeSentController getDataToBeSentController() {
		return DataToBeSentController.getInstance();
	}

	private int getNumPhoto() {
		int numPhoto = getDataToBeSentController().getNumPhoto();
		// Negative counts show as 0; the two getters below do the same.
		return (numPhoto >= 0) ? numPhoto : 0;
	}

	private int getNumLocation() {
		int numLocation = getDataToBeSentController().getNumLocation();
		return (numLocation >= 0) ? numLocation : 0;
	}

	private int getNumTransition() {
		int numTransition = getDataToBeSentController().getNumTransition();
		return (numTransition >= 0) ? numTransition : 0;
	}
	
	public static void updateMyself(Context context) {
		
		// setClass makes the broadcast explicit, so it goes only to this provider.
		context.sendBroadcast(new Intent(ACTION_INTENT_FILTER).setClass(context, WidgetProvider.class));
	}
}
