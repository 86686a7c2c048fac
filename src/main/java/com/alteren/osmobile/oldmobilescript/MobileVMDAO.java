/*
 * Stores and loads MobileVMData rows, which hold the saved interpreter state of one script
 * instance, keyed by the number in the instanceNum column. MobileScriptUtil reaches it through the
 * shared getInstance object. The count decides whether saved state exists,
 * getMobileVMDataByInstanceNumber reads that state back, and saveMobileVMData writes it after each
 * load or run. generateContentValues and cursorToEntitie override the BaseDAOOS hooks and are the
 * two halves of one column mapping, so a column added to one must be added to the other under the
 * same name.
 */
package com.alteren.osmobile.oldmobilescript;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.daltaren.database.ReflectionException;
import com.daltaren.database.util.DataSerializerByte;
import com.alteren.osmobile.ApplicationContext;
import com.alteren.osmobile.persistence.BaseDAOOS;

import java.util.ArrayList;
import java.util.List;

public class MobileVMDAO extends BaseDAOOS<MobileVMData>{
	
	/**
	 * Instancia util para acessar o banco..
	 */
	private static MobileVMDAO instance;

	
	/**
	 * Construtor
	 * 
	 */
	public MobileVMDAO(Context context) {
		super(context);
	}

	/**
	 * Metodo para recuperar a instancia de acesso ao banco de dados.
	 * 
	 * @return
	 * 		Instancia de acesso ao banco de dados.
	 */
	public static MobileVMDAO getInstance() {
		// The object is created on the first call with the application context and is reused on
		// every later call.
		if(instance==null) {
			instance = new MobileVMDAO(ApplicationContext.getAppContext());
		}
		return instance;
	}

	/**
	 * Recupera a MobileVMData pelo numero de instancia
	 * 
	 * @param instanceNum
	 * @return
	 */
	public MobileVMData getMobileVMDataByInstanceNumber(int instanceNum){
		// Every row with a matching instanceNum is read and only the first is kept. An instance
		// with no saved state gives null, which getCurrentMobileScript turns into a fresh VM with
		// only its id set.
		List<MobileVMData> list = getElements(
				"instanceNum = ?", 
				new String[]{String.valueOf(instanceNum)}
		);
		return list.isEmpty() ? null : list.get(0);
	}
	
	/**
	 * Verifica se ha instancias de execucao
	 * 
	 * @param instanceNum
	 * @return
	 */
	public int countMobileVMDataByInstance(int instanceNum){
		// MobileScriptUtil.hasMobileDataByInstance compares this to zero, so any count above zero
		// means saved state exists.
		return count(
				"instanceNum = ?", 
				new String[]{String.valueOf(instanceNum)}
		);
	}

	@Override
	public Class<MobileVMData> getEntityClass() {
		return MobileVMData.class;
	}

	public void saveMobileVMData(MobileVMData mobileVMData){
		saveOrUpdate(mobileVMData);
	}
	
	/**
	 * The cache is cleared as well because getCurrentMobileScript returns the cached VM whenever
	 * its id matches, so without this the deleted instance's state could still be served.
	 */
	public void deleteMobileVMDataByInstance(int instanceNumber){
		delete("instanceNum = ?", new String[]{String.valueOf(instanceNumber)});
		MobileScriptUtil.clearCache();
	}
	
	@Override
	public ContentValues generateContentValues(MobileVMData entitie,
			boolean ignorePrimaryKey) throws ReflectionException {
		ContentValues values = new ContentValues();
		values.put("instanceNum", entitie.getInstanceNum());
		// stack and code are lists, so they go in as byte blobs; cursorToEntitie reverses this
		// with DataSerializerByte.toObject.
		values.put("stack", DataSerializerByte.toByte(entitie.getStack()));
		values.put("errorCode", entitie.getErrorCode());
		values.put("top", entitie.getTop());
		values.put("base", entitie.getBase());
		values.put("pc", entitie.getPc());
		// cursorToEntitie reads this back as getInt(...) > 0, so 1 becomes true and 0 becomes
		// false.
		values.put("running", entitie.isRunning());
		values.put("lastLine", entitie.getLastLine());
		values.put("lastChar", entitie.getLastChar());
		values.put("lineLength", entitie.getLineLength());
		values.put("chCol", entitie.getChCol());
		values.put("code", DataSerializerByte.toByte(entitie.getCode()));
		
		return values;
	}

	@SuppressWarnings("unchecked")
	@Override
	public MobileVMData cursorToEntitie(Cursor cursor)
			throws InstantiationException, IllegalAccessException,
			ReflectionException {
		
		int instanceNumIndex = cursor.getColumnIndex("instanceNum");
		int stackIndex = cursor.getColumnIndex("stack");
		int errorCodeIndex = cursor.getColumnIndex("errorCode");
		int topIndex = cursor.getColumnIndex("top");
		int baseIndex = cursor.getColumnIndex("base");
		int pcIndex = cursor.getColumnIndex("pc");
		int runningIndex = cursor.getColumnIndex("running");
		int lastLineIndex = cursor.getColumnIndex("lastLine");
		int lastCharIndex = cursor.getColumnIndex("lastChar");
		int lineLengthIndex = cursor.getColumnIndex("lineLength");
		int chColIndex = cursor.getColumnIndex("chCol");
		int codeIndex = cursor.getColumnIndex("code");

		// Recupero os dados
		int instanceNum = cursor.getInt(instanceNumIndex);
		// The unchecked cast relies on the blob having been written from an ArrayList in
		// generateContentValues.
		ArrayList<Object> stack = (ArrayList<Object>) DataSerializerByte.toObject(cursor.getBlob(stackIndex));
		int top = cursor.getInt(topIndex);
		int base = cursor.getInt(baseIndex);
		int errorCode = cursor.getInt(errorCodeIndex);
		int pc = cursor.getInt(pcIndex);
		boolean running = cursor.getInt(runningIndex) > 0;
		String lastLine = cursor.getString(lastLineIndex);
		// Rows written from constructor-built data hold a one-character string here, for example
		// "x" gives 'x', and the constructor below turns it back into "x".
		char lastChar = cursor.getString(lastCharIndex).charAt(0);
		int lineLength = cursor.getInt(lineLengthIndex);
		int chCol = cursor.getInt(chColIndex);
		ArrayList<Instruction> code = (ArrayList<Instruction>) DataSerializerByte.toObject(cursor.getBlob(codeIndex));
		
		// Instancio a classe		
		MobileVMData data = new MobileVMData(stack,top,base,pc,running,errorCode,lastLine,lastChar,lineLength,chCol,code);
		// instanceNum is not a constructor parameter, so it must be set separately, as
		// saveMobileScript also does.
		data.setInstanceNum(instanceNum);
		
		// Retorno o dado
		return data;
	}

}
