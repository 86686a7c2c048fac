/*
 * Splits a multi-line option string into one entry per line and removes carriage returns, so CRLF
 * text works.
 */
package com.alteren.osmobile.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ResourceUtil {

	public static List<String> getListOptions(String item) {
		if(item == null) {
			return new ArrayList<String>();
		}
		String[] items = item.split("\n");
		// "a\r\nb" yields [a, b]; input made only of newlines splits to nothing and throws.
		if(items.length < 1){
			throw new RuntimeException("Vetor vazio.");
		}
		for(int i = 0; i < items.length; i++) {
			items[i] = getLine(items[i]);
		}
		return Arrays.asList(items);
	}

	private static String getLine(String item) {
		return item.replace("\r", "");
	}
}
