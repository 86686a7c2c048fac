/*
 * Shows and clears validation errors on an EditText. An error goes on the TextInputLayout when
 * that is the direct parent, and on the EditText itself otherwise. It also checks text against a
 * regular expression and sets the error when the text does not match. The resource-id overloads
 * look up the message through the application context.
 */
package com.alteren.osmobile.util;

import android.util.Log;
import android.view.ViewParent;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.alteren.osmobile.ApplicationContext;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditTextUtil {

	private static String TAG = "TextBoxUtil";
	private static String TAG_MESSAGE = "TextInputLayout not found in EditText ";
	
	public static void setError(EditText editText, int resourceStringMessage) {
		setError(editText, ApplicationContext.getAppContext().getString(resourceStringMessage));
	}
	
	/**
	 * A null EditText is ignored here, but the isValidPattern overloads read its text and throw on
	 * null.
	 */
	public static void setError(EditText editText, String message) {
		if(editText != null) {
			checkEditTextIfInstanceOfTextInputLayoutAndPutErrorOnEditText(editText, message, editText.getParent());
		}
	}
	
	private static void checkEditTextIfInstanceOfTextInputLayoutAndPutErrorOnEditText(EditText editText, String message, ViewParent viewParent){
		if(viewParent != null && viewParent instanceof TextInputLayout) {
			TextInputLayout til = (TextInputLayout) editText.getParent();
			til.setError(message);
		}else {
			editText.setError(message);
			// Logged at info level every time the error falls back to the EditText itself.
			Log.i(TAG, TAG_MESSAGE);
		}
	}
	
	public static void cleanError(EditText editText) {
		if(editText != null) {
			cleanErrorOnEditText(editText, editText.getParent());
		}
	}
	
	private static void cleanErrorOnEditText(EditText editText, ViewParent viewParent){
		if(viewParent != null && viewParent instanceof TextInputLayout) {
			final TextInputLayout til = (TextInputLayout) editText.getParent();
			// Clears the tint first, then removes the message and turns off the error area.
			clearEditTextToRegularColor(til);
			til.setError(null);
			til.setErrorEnabled(false);
		}else {
			editText.setError(null);
		}
	}	
	
	private static void clearEditTextToRegularColor(final TextInputLayout textInputLayout) {
		// mutate gives this view its own drawable state, so clearing the filter does not change
		// other views that share the same background.
		textInputLayout.getEditText().getBackground().mutate().clearColorFilter();
	}
	
	public static boolean isValidPattern(EditText editText, Pattern patternValidation, int resourceStringMessage) {
		return isValidPattern(editText, patternValidation, ApplicationContext.getAppContext().getString(resourceStringMessage));
	}
	
	public static boolean isValidPattern(EditText editText, Pattern patternValidation, String message) {
		boolean isValid = isValidPattern(editText.getText().toString(), patternValidation);
		if(!isValid) {
			setError(editText, message);
		}
		return isValid;
	}
	
	public static boolean isValidPattern(String text, Pattern patternValidation){
		Matcher matcher = patternValidation.matcher(text);
		// matches needs the whole text to match, so a digits-only pattern rejects "12a" even
		// though it contains digits.
		return matcher.matches();
	}
}
