/*
 * Builds SQLite statements and converts row values for resource data tables named with the DATA_
 * prefix. Each ResourceField's integer type code chooses the column type in createTableScript and
 * how generateContentValues and contentValuesToObject convert its value. The three switches
 * therefore list the same codes.
 */
package com.alteren.osmobile.util;

import android.content.ContentValues;
import android.util.Log;

import com.daltaren.database.ReflectionException;
import com.alteren.osmobile.model.resourceDynamic.ResourceField;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class TableUtilsPrime{

	public static final String FORMAT_DATE = "yyyy-MM-dd HH:mm:ss";
	/**
	 * "Client" becomes "DATA_Client".
	 */
	private static final String TABLE_PREFIX = "DATA_";

	public static String getTableName(String resourceName) {
		return TABLE_PREFIX + resourceName;
	}

	public static String existTableQuery(String tableName) {
		// Returns one row holding the name when sqlite_master has a table of that name, and no
		// rows otherwise.
		return "select DISTINCT tbl_name from sqlite_master where tbl_name = '" + tableName + "'";
	}

	public static String createTableScript(String tableName,
										   List<ResourceField> resourceFields) throws ReflectionException {
		StringBuilder sb = new StringBuilder("CREATE TABLE ");
		sb.append(tableName);
		sb.append("(");
		for(ResourceField resourceField : resourceFields){
			sb.append(resourceField.retrieveColumnName());
			// column type by resource field type code
			switch (resourceField.getType()){
				case 1:
				case 4:
				case 6:
				case 1001:
				case 1003:
					sb.append(" TEXT");
					break;
				case 1002:
					sb.append(" STRING");
					break;
				case 0:
					sb.append(" TEXT PRIMARY KEY");
					break;
				case 5:
					sb.append(" INT");
					break;
				case 3:
					sb.append(" DOUBLE");
					break;
				case 2:
					sb.append(" INTEGER");
					break;
				default:
					throw new ReflectionException("Nenhum tipo foi encontrado para: " + resourceField.getClass().getName());
			}
			sb.append(",");
		}
		// Cutting at the last comma drops the trailing separator, so fields with column names id
		// (code 0) and name (code 1) give "CREATE TABLE DATA_X(id TEXT PRIMARY KEY,name TEXT)".
		// With no fields there is no comma, and substring throws.
		sb = new StringBuilder(sb.toString().substring(0, sb.toString().lastIndexOf(',')).concat(")"));
		Log.i("TABLE CREATED", "Script criacao tabela : " + sb.toString());
		return sb.toString();
	}

	/**
	 * Missing map entries become "", which numeric types store as null.
	 */
	public static ContentValues generateContentValues(HashMap<String, String> map, List<ResourceField> fields) throws IOException, ReflectionException{
		ContentValues contentValues = new ContentValues();
		for(ResourceField field : fields){
			String name = field.getName();
			String label = field.retrieveColumnName();

			// The value is looked up by field name but stored under the column name.
			String value = getValueByField(map, name);
			switch (field.getType()) {
				case 0:
				case 1:
				case 4:
				case 6:
				case 1001:
				case 1002:
				case 1003:
					contentValues.put(label, value);
					break;
				case 2:
				case 5:
					// "12" becomes Integer 12, and text that is not a number throws
					// NumberFormatException.
					contentValues.put(label, value.isEmpty() ? null : Integer.valueOf(value));
					break;
				case 3:
					contentValues.put(label, value.isEmpty() ? null : Double.valueOf(value));
					break;
				default:
					throw new ReflectionException("Nenhum tipo foi encontrado para: " + name + " tipo: " + field.getType());
			}
		}

		return contentValues;
	}

	public static String getValueByField(HashMap<String, String> map, String fieldName) throws IOException {
		String value = map.get(fieldName);
		if(value == null){
			value = "";
		}
		return value;
	}

	public static HashMap<String, String> contentValuesToObject(ContentValues contentValues, List<ResourceField> resourceFields) throws InstantiationException, IllegalAccessException, ReflectionException {
		// LinkedHashMap keeps the result keys in field order.
		final LinkedHashMap<String, String> mapResults = new LinkedHashMap<>();

		for(ResourceField field : resourceFields) {
			String name = field.getName();
			String label = field.retrieveColumnName();
			Object value;

			switch (field.getType()) {
				case 0:
				case 1:
				case 4:
				case 6:
				case 1001:
				case 1002:
				case 1003:
					// Values are read by field name, not column name, so the ContentValues must be
					// keyed by field name, like the input map of generateContentValues.
					value = contentValues.getAsString(name);
					break;
				case 2:
				case 5:
					value = contentValues.getAsInteger(name);
					break;
				case 3:
					value = contentValues.getAsDouble(name);
					break;
				default:
					throw new ReflectionException("Nenhum tipo foi encontrado para: " + field.getClass().getName());
			}

			// Nulls become "", so every field appears in the result; an Integer 5 gives "5" and a
			// Double 3 gives "3.0".
			value = value == null ? "" : value;
			mapResults.put(name, value.toString());
		}

		return mapResults;
	}

	protected static Date toDateTime(String value){
		// Null, or text not matching FORMAT_DATE, gives null; the latter first prints the stack
		// trace.
		if(value == null) return  null;

		SimpleDateFormat format = new SimpleDateFormat(TableUtilsPrime.FORMAT_DATE);
		try{
			return format.parse(value);
		}catch(ParseException e){
			e.printStackTrace();
		}
		return null;
	}
}
