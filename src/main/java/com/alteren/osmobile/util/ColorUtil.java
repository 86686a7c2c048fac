/*
 * Stores one chosen color as an int in the private "SHARED_NAME" preferences file. It also hands
 * out Material Design hex color strings in a fixed rotation from a static queue that every caller
 * in the process shares.
 */
package com.alteren.osmobile.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.LinkedList;

public class ColorUtil {

	private static final int COLOR_ORANGE = 0xC49E1E00;
	private static final String SHARED_NAME = "SHARED_NAME";
	private static final String COLOR_PREFERENCE = "COR_PREFERENCE";

	public static int getColorPresent(Context context) {
		SharedPreferences preference = context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
		// Returns COLOR_ORANGE until saveColorPresent has stored a value.
		return preference.getInt(COLOR_PREFERENCE, COLOR_ORANGE);
	}
	
	public static void saveColorPresent(Context context, int color) {
		SharedPreferences preference = context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		editor.putInt(COLOR_PREFERENCE, color);
		// commit writes synchronously on the calling thread, and its boolean result is ignored.
		editor.commit();
	}
	
	//Material Design Colors				Red			Pink		Purple		Deep\nPurple		Indigo		Blue		Light\nBlue		Cyan		Teal		Green		Light\nGreen		Deep\nOrange	Brown		Grey		Blue\nGrey
	//http://www.materialui.co/colors 	#EF5350 	#EC407A 	#AB47BC 	#7E57C2 	#5C6BC0 	#2196F3 	#039BE5 	#0097A7 	#009688 	#43A047 	#689F38 	#FF5722 	#8D6E63 	#757575 	#78909C
	public static final String[] MATERIAL_DESIGN_COLOR_ARRAY = {"#EF5350","#EC407A","#AB47BC","#7E57C2","#5C6BC0","#2196F3","#039BE5","#0097A7","#009688","#43A047","#689F38","#FF5722","#8D6E63","#757575","#78909C"};
	
	/**
	 * getMaterialColor drains this queue and refills it in array order when it is empty, so the
	 * 16th call after a refill returns "#EF5350" again.
	 */
	private static LinkedList<String> colorsQueue = new LinkedList<>();
	
	public static String getMaterialColor(){
		if( colorsQueue.isEmpty() ){
			loadMaterialColors();
		}
		return colorsQueue.pop();
	}
	
	private static void loadMaterialColors(){
		for (String color : MATERIAL_DESIGN_COLOR_ARRAY) {
			colorsQueue.add(color);
		}
	}
}
