/*
 * Encodes a date as characters picked by position in VALUES_KEY, decodes those positions back into
 * a date, and turns a text into a numeric password string. valid joins the two parts: it gets a
 * date from recoverDateKey, which takes no argument and reads VALUES_KEY's own first seven
 * characters, then checks the password through validPasswordKey. generateKey and recoverDateKey
 * share the slot order set by the DATE_ constants, so both must change together.
 */
package com.alteren.osmobile.util;

import java.util.Calendar;
import java.util.Date;

public class AccessKeyUtils {
	
	/*
	 * Este util tem por objetivo validar e gerar a senha para acessar a tela de configuração. Esta senha é baseada na data.
	 * 
	 * Os resultados retornados pelo metodo valid:
	 * 0 - Ok // senha corresponde ao conteúdo da chave 
	 * -1 - password e key invalida
	 * -2 - senha expirada
	 * 
	 * O tempo máximo que a senha é valida é de 15 minutos apartir da data de criação.
	 * 
	 * 	*/
	
	private static final String VALUES_KEY = "ZWV0GNKU75PX143T2Y6S8R9QADMEBHFLCIOJ";
	/**
	 * generateKey fills slots 0 to 6 and then adds an eighth character from the milliseconds,
	 * which recoverDateKey never reads.
	 */
	private static final int DATE_YEAR = 0;
	private static final int DATE_MONTH = 1;
	private static final int DATE_DAY = 2;
	private static final int DATE_HOUR_TEN = 3;
	private static final int DATE_HOUR_UNIT = 4;
	private static final int DATE_MINUTE_TEN = 5;
	private static final int DATE_MINUTE_UNIT = 6;
	private static final int TIME_EXPIRED = 15;
	
	public static int valid(String password, String key) {
		Date current = recoverDateKey();
		if(current.getTime() >= addMinutes(current, TIME_EXPIRED).getTime())
			return -2;
		return validPasswordKey(password, key) ? 0 : -1;
	}
	
	/**
	 * Adds each character code times 59 and returns the total as decimal text: "AB" gives (65 +
	 * 66) * 59 = 7729, an empty text gives "0", and the int total wraps on very long text.
	 */
	public static String generatePassword(String text) {
		int passValue = 0;
		for(int i = 0; i < text.length(); i++) {
			int value = text.charAt(i);
			value *= 59;
			passValue += value;
		}
		return Integer.toString(passValue);
	}
	
	public static Date recoverDateKey() {
		Calendar calendar = Calendar.getInstance();
		int year = returnPositionText(VALUES_KEY.charAt(DATE_YEAR));
		int month = returnPositionText(VALUES_KEY.charAt(DATE_MONTH));
		int day = returnPositionText(VALUES_KEY.charAt(DATE_DAY));
		int hourTen = returnPositionText(VALUES_KEY.charAt(DATE_HOUR_TEN));
		int hourUnit = returnPositionText(VALUES_KEY.charAt(DATE_HOUR_UNIT));
		int minuteTen = returnPositionText(VALUES_KEY.charAt(DATE_MINUTE_TEN));
		int minuteUnit = returnPositionText(VALUES_KEY.charAt(DATE_MINUTE_UNIT));
		// Only one year digit is stored, so a stored digit 4 becomes 2004; subtracting 1 from the
		// month undoes the plus 1 that generateKey adds.
		calendar.set(Calendar.YEAR, 2000 + year);
		calendar.set(Calendar.MONTH, month - 1);
		calendar.set(Calendar.DAY_OF_MONTH, day);
		calendar.set(Calendar.HOUR_OF_DAY, (hourTen * 10) + hourUnit);
		calendar.set(Calendar.MINUTE, (minuteTen * 10) + minuteUnit);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTime();
	}
	
	public static String generateKey(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		int year = calendar.get(Calendar.YEAR) % 10;
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		// Each value becomes an index into VALUES_KEY and must be below its length; 14:37 gives
		// hour digits 1 and 4 and minute digits 3 and 7.
		int hourTen = calendar.get(Calendar.HOUR_OF_DAY) / 10;
		int hourUnit = calendar.get(Calendar.HOUR_OF_DAY) % 10;
		int minuteTen = calendar.get(Calendar.MINUTE) / 10;
		int minuteUnit = calendar.get(Calendar.MINUTE) % 10;
		// Keeps only the leading digit of the millisecond, so 250 gives 2 and 7 gives 7.
		String milliseconds = Integer.toString(calendar.get(Calendar.MILLISECOND));
		milliseconds = milliseconds.substring(0, 1);
		int millisecondsInt = Integer.parseInt(milliseconds);
		return ""+returnTextPosition(year)+returnTextPosition(month + 1)+returnTextPosition(day)+
				returnTextPosition(hourTen)+returnTextPosition(hourUnit)+
				returnTextPosition(minuteTen)+returnTextPosition(minuteUnit)+returnTextPosition(millisecondsInt);
	}
	
	private static char returnTextPosition(int position) {
		return VALUES_KEY.charAt(position);
	}

	private static boolean validPasswordKey(String pass, String key) {
		 // Only the first argument goes through generatePassword; key must already be the numeric
		 // string that call would return.
		 return generatePassword(pass).equals(key);
		 
	}
	
	private static Date addMinutes(Date date, int minutes){
	    long t= date.getTime();
	    Date newDate=new Date(t + (minutes * 60000));
	    return newDate;
	}
	
	private static int returnPositionText(char character) {
		int position = VALUES_KEY.indexOf(character);
		return position >= 0 ? position : 0;
	}
}
