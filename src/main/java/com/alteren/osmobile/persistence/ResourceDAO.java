/*
 * Stores Resource entities through BaseDAOOS and treats serverCode as the natural key. Before the
 * base save, save looks up a row with the same serverCode and copies its id onto the entity, so a
 * resource that arrives again reuses the existing id rather than getting a new one. A resource may
 * also carry a JSON payload, kept as a private app file named after its serverCode plus ".json".
 * saveWithJsonFile writes that file in the same transaction as the row, and
 * deleteResourceJsonByServerCodes removes it along with the row. generateContentValues and
 * cursorToEntitie map the fields to and from table columns.
 */
package com.alteren.osmobile.persistence;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.daltaren.database.ReflectionException;
import com.daltaren.database.util.DataSerializerByte;
import com.alteren.osmobile.ApplicationContext;
import com.alteren.osmobile.model.Resource;
import com.alteren.osmobile.util.FirebaseCrashlyticsUtils;

import java.io.DataInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ResourceDAO extends BaseDAOOS<Resource> implements ResourceRepository {

	/**
	 * Shared instance handed out by getInstance; the public constructor still lets callers build
	 * separate ones.
	 */
	private static volatile ResourceDAO instance;


	public ResourceDAO(Context applicationContext) {
		super(applicationContext);
	}

	/**
	 * Builds the DAO from the given context only on the first call; later calls ignore their
	 * context argument and return the stored instance.
	 */
	public static ResourceDAO getInstance(Context context) {
		if(instance != null){
			return instance;
		}else{
			instance = new ResourceDAO(context);
			return instance;
		}
	}

	@Override
	public Class<Resource> getEntityClass() {
		return Resource.class;
	}

	/**
	 * An invalid resource is rejected with an IllegalArgumentException before the database is
	 * touched.
	 */
	@Override
	public long save(Resource resource) {
		if(resource.isValid()) {
			Resource resourceExists = findResourceByServerCode(resource.getServerCode());
			if(resourceExists != null){
				resource.setId(resourceExists.getId());
			}
			return super.save(resource);
		}
		throw new IllegalArgumentException();
	}

	/**
	 * Saves the resource as it is, with no isValid check and no serverCode lookup, so only the id
	 * already set on the resource is passed to the base save.
	 */
	@Override
	public long saveResourceVersion(Resource resource) {
		return super.save(resource);
	}

	@Override
	public void save(List<Resource> resources) {
		// Null or empty input returns before any transaction is opened.
		if (resources == null || resources.isEmpty()) return;
		// All resources are saved in one transaction. If any save throws, for example on an
		// invalid resource, setTransactionSuccessful is skipped and endTransaction rolls back
		// every row saved so far.
		dataBase.beginTransaction();
		try {
			for (Resource r : resources) {
				save(r);
			}
			dataBase.setTransactionSuccessful();
		} finally {
			dataBase.endTransaction();
		}
	}

	@Override
	public long saveWithJsonFile(Resource resource, DataInputStream dis) {
		// Returns 0 when reading the stream or writing the file fails. The transaction is then
		// left unmarked, so endTransaction rolls back the row saved just before.
		long id = 0L;
		beginTransaction();
		try {

			id = save(resource);
			// Runs after the row save, so the file is written only once the resource has passed
			// validation. An IllegalArgumentException from save is not caught here and also leaves
			// the transaction unmarked.
			saveJsonFile(resource.getServerCode(), dis);
			setTransactionSuccessful();
		}catch (IOException e){
			id = 0L;
		}finally {
			endTransaction();
		}
		return id;
	}

	/**
	 * Expects the stream to hold a 4-byte big-endian length followed by exactly that many bytes,
	 * e.g. 00 00 00 05 then five bytes. An existing file for the same serverCode is replaced once
	 * all of them have arrived.
	 */
	private void saveJsonFile(String serverCode, DataInputStream dis) throws IOException {

		int jsonSize = dis.readInt();
		byte[] jsonFile = new byte[jsonSize];
		// readFully blocks until jsonSize bytes arrive and throws EOFException if the stream ends
		// first, before the file is opened, so the file kept from before stays whole.
		dis.readFully(jsonFile);

		FileOutputStream outputFileJson = ApplicationContext.getAppContext().openFileOutput(
				serverCode+".json",
				Context.MODE_PRIVATE
		);
		outputFileJson.write(jsonFile);
		outputFileJson.close();
	}

	@Override
	public void deleteResourceByServerCodes(String[] resources) {
		// Removes only the rows and leaves any serverCode.json files in place;
		// deleteResourceJsonByServerCodes removes both.
		for (String resource: resources) {
			delete("serverCode = ?", new String[]{resource});
		}
	}

	@Override
	public void deleteResourceJsonByServerCodes(String[] resources) {
		// The first exception stops the loop and is reported to Crashlytics, so the codes after it
		// keep both their row and their file.
		try {
			for (String resource : resources) {
				delete("serverCode = ?", new String[]{resource});
				removeResourceJsonFile(resource);
			}
		}catch (Exception e){
			FirebaseCrashlyticsUtils.saveException(e);
		}
	}

	private void removeResourceJsonFile(String serverCode) {
		ApplicationContext.getAppContext().deleteFile(serverCode+".json");
	}

	@Override
	public List<Resource> retrieveAll(){
		return getAllElements();
	}

	@Override
	public List<Resource> retrieveAllWithoutJsonFormat() {
		// Boolean columns are stored as 0 and 1, so the text argument "0" selects resources that
		// are not in JSON format.
		return getElements("jsonFormat = ?", new String[]{"0"});
	}

	@Override
	public List<Resource> retrieveAllWithJsonFormat() {
		return getElements("jsonFormat = ?", new String[]{"1"});
	}

	@Override
	public Resource findResourceByServerCode(String serverCode) {
		// If several rows share the serverCode, the first row the query returns is used; returns
		// null when none match.
		List<Resource> list = getElements("serverCode = ?", new String[]{serverCode});
		if (!list.isEmpty()) return list.get(0);
		return null;
	}

	@Override
	public ContentValues generateContentValues(Resource e, boolean ignorePrimaryKey) throws ReflectionException{
		ContentValues values = new ContentValues();
		if (!ignorePrimaryKey) {
			values.put("id", e.getId());
		}
		values.put("serverCode", e.getServerCode());
		values.put("version", e.getVersion());
		values.put("type", e.getType());
		values.put("byteContent", e.getByteContent());
		// Serializes editableContent to bytes with DataSerializerByte; cursorToEntitie reverses
		// this with toObject.
		values.put("editableContent", DataSerializerByte.toByte(e.getEditableContent()));
		values.put("editable", e.isEditable());
		values.put("depletable", e.isDepletable());
		values.put("jsonFormat", e.isJsonFormat());
		return super.generateContentValues(e, ignorePrimaryKey);
	}

	@Override
	public Resource cursorToEntitie(Cursor cursor) throws InstantiationException, IllegalAccessException, ReflectionException {
		int id = cursor.getColumnIndex("id");
		int serverCode = cursor.getColumnIndex("serverCode");
		int version = cursor.getColumnIndex("version");
		int Type = cursor.getColumnIndex("type");
		int byteContent = cursor.getColumnIndex("byteContent");
		int editableContent = cursor.getColumnIndex("editableContent");
		int editable = cursor.getColumnIndex("editable");
		int depletable = cursor.getColumnIndex("depletable");
		int jsonFormat = cursor.getColumnIndex("jsonFormat");



		Long productId = cursor.getLong(id);
		String serverCodeResource = cursor.getString(serverCode);
		int versionResource = cursor.getInt(version);
		// The stored integer is narrowed to a byte, which keeps only its low 8 bits.
		byte type = (byte) cursor.getInt(Type);
		byte[] byteContentResource = cursor.getBlob(byteContent);
		// Deserializes the blob written by generateContentValues back into a list.
		ArrayList editableContentResource = (ArrayList) DataSerializerByte.toObject(cursor.getBlob(editableContent));
		// Any positive stored value reads as true and zero reads as false.
		boolean editableResource = cursor.getInt(editable) > 0;//-> 0 = False e 1 = true
		boolean depletableResource = cursor.getInt(depletable) > 0;//-> 0 = False e 1 = true
		boolean jsonFormatResource = cursor.getInt(jsonFormat) > 0;//-> 0 = False e 1 = true



		Resource product = new Resource();
		product.setId(productId);
		product.setServerCode(serverCodeResource);
		product.setVersion(versionResource);
		product.setType(type);
		product.setByteContent(byteContentResource);
		product.setEditableContent(editableContentResource);
		product.setEditable(editableResource);
		product.setDepletable(depletableResource);
		product.setJsonFormat(jsonFormatResource);


		return product;
	}

}
