/*
 * Wraps text in fixed HTML markup for small or regular bold colored text, turns HTML into a
 * Spanned for display, fills ${name} placeholders with task variable values, and puts plain text
 * on the system clipboard. putInterpolationString decides whether any work is needed.
 * getVariablesOnText collects placeholder names in order of appearance, and putValues swaps each
 * one for the value looked up through the current application's task.
 */
package com.alteren.osmobile.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Html;
import android.text.Spanned;

import com.alteren.osmobile.ApplicationContext;
import com.alteren.osmobile.kernel.ApplicationModel;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextUtil {

    private static final String START_REGEX_INTERPOLATION = "${";
    private static final String END_REGEX_INTERPOLATION = "}";

    /**
     * The lazy group stops at the first closing brace, so "${a}-${b}" yields the names a and b
     * rather than one name spanning both.
     */
    private static final String COMPLETE_REGEX_INTERPOLATION = "\\$\\{(.*?)\\}";

    public static String createSmallHtmlText(String text) {
        return "<small><bold><font color=#ff72716c>" + text + "</font></bold></small>";
    }

    /**
     * The trailing line break lets consecutive snippets stack on separate lines when joined.
     */
    public static String createSmallHtmlTextWithSpace(String text) {
        return createSmallHtmlText(text) + "<br>";
    }

    public static String createRegularHtmlText(String text) {
        return "<bold><font color=#696969>" + text + "</font></bold>";
    }

    public static String createRegularHtmlTextWithSpace(String text) {
        return createRegularHtmlText(text) + "<br>";
    }

    public static Spanned getHtmlData(String text) {
        return Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT);
    }

    public static String putInterpolationString(String textStringAux){

        // Null, empty or placeholder-free text is returned unchanged without compiling the
        // pattern.
        if (textStringAux != null && !textStringAux.isEmpty() && textStringAux.contains(START_REGEX_INTERPOLATION)) {
            List<String> list = getVariablesOnText(textStringAux);
            textStringAux =  putValues(list, textStringAux);
        }

        return textStringAux;
    }

    private static List<String> getVariablesOnText(String textStringAux) {
        List<String> list = new ArrayList<String>();
        Matcher m = Pattern
                .compile(COMPLETE_REGEX_INTERPOLATION)
                .matcher(textStringAux);
        // Every match is kept, so a name used twice appears twice in the list.
        while (m.find()) {
            list.add(m.group(1));
        }

        return list;
    }

    private static String putValues(List<String> variables, String textStringAux) {
        for (String valueString : variables) {
            if (valueString != null) {
                try {
                    // String.replace swaps every literal occurrence, so a repeated name is already
                    // gone when its second list entry comes up, and that pass changes nothing.
                    textStringAux = textStringAux.replace(START_REGEX_INTERPOLATION + valueString + END_REGEX_INTERPOLATION,
                            ApplicationModel.getOsApplicationInstance().getTask().getVariableValue(valueString));
                }catch(Exception e){
                    // Any exception while resolving or inserting the value drops the placeholder
                    // and leaves the surrounding text intact.
                    textStringAux = textStringAux.replace(START_REGEX_INTERPOLATION + valueString + END_REGEX_INTERPOLATION, "");
                }
            }
        }

        return textStringAux;
    }

    public static void copyToClipboard(String copiedText, String nameToClipboard) {
        // nameToClipboard becomes the clip's label and copiedText its plain-text content; the
        // application context must be available here.
        ClipboardManager clipboard = (ClipboardManager) ApplicationContext.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(nameToClipboard, copiedText);
        clipboard.setPrimaryClip(clip);
    }

}
