/*
 * Reads and writes boolean, int and string settings in the private CONFIG_PREFERENCES file. The
 * overload is chosen by the type of the default or value argument, and the public constants name
 * the keys and defaults that callers pass in. Writes use apply, so they are saved asynchronously
 * but later reads in the same process see them at once.
 */
package com.alteren.osmobile.util;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfigPreferences {
	
	public static final String PREFERENCES_NAME = "CONFIG_PREFERENCES";
	public static final String NOT_FOUND = "Nao encontrado";
	public static final String INSTANCE_PREFERENCE_NAME = "INSTANCE_CURRENT";
	/**
	 * Not final, so any caller can change this default for all other callers.
	 */
	public static int INSTANCE_DEFAULT_VALUE = -1;
	
	public static final String INSTALLATION_ID = "INSTALLATION_ID";

	/**
	 * SharedPreferences throws ClassCastException when a key is read with a different type from
	 * the one it was stored with, so each key must always go through the same overload.
	 */
	public static boolean getConfig(Context context, String key, boolean valueDefault) {
		 SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		 return preferences.getBoolean(key, valueDefault);
	}
	
	public static int getConfig(Context context, String key, int valueDefault) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		return preferences.getInt(key, valueDefault);
	}
	
	public static String getConfig(Context context, String key, String valueDefault) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		return preferences.getString(key, valueDefault);
	}
	
	public static void saveConfig(Context context, String key, boolean value) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(key, value);
		editor.apply();
	}
	
	public static void saveConfig(Context context, String key, int value) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(key, value);
		editor.apply();
	}
	
	public static void saveConfig(Context context, String key, String value) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		editor.apply();
	}
	
	//######### METADATA SYNCHRONIZER PREFERENCE #########
	
	public static final String METADATA_SYNC_LAST_UPDATE = "METADATA_SYNC_LAST_UPDATE";
	/**
	 * Never initialised here, so it stays null unless a caller assigns it.
	 */
	public static String METADATA_SYNC_LAST_UPDATE_DEFAULT_VALUE;
	
	//######### // GOOGLE PLAY SERVICE PREFERENCE #########
	public static final String GOOGLE_PLAY_PREFERENCE_NAME = "GOOGLE_PLAY_CONFIG";
	
	/**
	 * Not final either, so it can be changed at runtime for every reader.
	 */
	public static boolean GOOGLE_PLAY_DEFAULT_VALUE = true;
	
	//######### // GOOGLE PLAY SERVICE PREFERENCE #########
	
	
}
