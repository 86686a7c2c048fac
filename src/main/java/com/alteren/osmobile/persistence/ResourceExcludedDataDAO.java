/*
 * Persists ResourceExcludedData records through BaseDAOOS, with lookups and deletes by idMetadata;
 * save and delete pass straight to the base class.
 */
package com.alteren.osmobile.persistence;

import android.content.Context;

import com.alteren.osmobile.model.resourceDynamic.ResourceExcludedData;

import java.util.List;

public class ResourceExcludedDataDAO extends BaseDAOOS<ResourceExcludedData> implements ResourceExcludedDataRepository {

	private static volatile ResourceExcludedDataDAO instance;


	public ResourceExcludedDataDAO(Context applicationContext) {
		super(applicationContext);
	}

	/**
	 * Stores the first instance built from a context and returns it on every later call.
	 */
	public static ResourceExcludedDataDAO getInstance(Context context) {
		if(instance != null){
			return instance;
		}else{
			instance = new ResourceExcludedDataDAO(context);
			return instance;
		}
	}

	@Override
	public Class<ResourceExcludedData> getEntityClass() {
		return ResourceExcludedData.class;
	}

	@Override
	public void delete(ResourceExcludedData resourceExcludedData) {
		super.delete(resourceExcludedData);
	}

	@Override
	public long save(ResourceExcludedData resourceExcludedData) {
		return super.save(resourceExcludedData);
	}

	@Override
	public List<ResourceExcludedData> findByIdMetadata(Long idMetadata) {
		List<ResourceExcludedData> list = getElements("idMetadata = ?", new String[]{String.valueOf(idMetadata)});
		// Returns null rather than an empty list when no record has this idMetadata, so callers
		// must check for null.
		if (list.isEmpty()) return null;
		return list;
	}

	@Override
	public void deleteByIdMetadata(Long idMetadata) {
		delete("idMetadata = ?", new String[]{String.valueOf(idMetadata)});
	}

	@Override
	public List<ResourceExcludedData> listIdMetadata() {
		// GROUP BY yields one row per distinct idMetadata, and the other columns come from
		// whichever row SQLite picks for that group. The table name is written out here rather
		// than taken from the base class.
		String rawQuery = "SELECT * FROM ResourceExcludedData GROUP BY idMetadata";
		List<ResourceExcludedData> list = getElementsRawQuery(rawQuery, null);
		return list;
	}
}
