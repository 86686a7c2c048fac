/*
 * Reads, writes and deletes rows of a resource's dynamic data table, each call building a fresh
 * ResourceDynamicDataBaseDao from the given ResourceMetadataSchema. Read methods turn the DAO's
 * row maps into ResourceDataCard objects through createCardsList. prepareFilter turns the schema's
 * hidden filters into a QueryFilter used by paged reads. Deleting single cards also records them
 * in the excluded-data repository, while deleteData drops the whole table.
 */
package com.alteren.osmobile.util;

import android.widget.EditText;

import com.alteren.osmobile.model.resourceDynamic.ResourceDataCard;
import com.alteren.osmobile.model.resourceDynamic.ResourceExcludedData;
import com.alteren.osmobile.model.resourceDynamic.ResourceFilter;
import com.alteren.osmobile.model.resourceDynamic.ResourceMetadataSchema;
import com.alteren.osmobile.persistence.RepositoryFactory;
import com.alteren.osmobile.persistence.ResourceDynamicDataBaseDao;
import com.alteren.osmobile.persistence.ResourceDynamicDataBaseDao.QueryFilter;
import com.alteren.osmobile.persistence.ResourceExcludedDataRepository;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class ResourceDataCardFacade {

	private static ResourceDataCardFacade instance;
	
	public static ResourceDataCardFacade getInstance() {
		
		if(instance == null) {
			instance = new ResourceDataCardFacade();
		}
		
		return instance;
	}
	
	
	public static int count(ResourceMetadataSchema resourceMetadataSchema) {

		// A null schema, or any failure from the DAO, reads as zero rows, so callers cannot tell
		// an empty table from an error.
		if (resourceMetadataSchema == null) return 0;

		try {
			ResourceDynamicDataBaseDao resourceDynamicDataBaseDao = new ResourceDynamicDataBaseDao(resourceMetadataSchema);
			return resourceDynamicDataBaseDao.count();
		}catch (Exception e) {
			return 0;
		}
	}

	/**
	 * No filters, offset 0 and limit 0 mean every row, with no paging.
	 */
	public static List<ResourceDataCard> getData(ResourceMetadataSchema resourceMetadataSchema) {
		return getData(null, resourceMetadataSchema, 0, 0);
	}
	
	/**
	 * Branch order matters. UI filters win. Offset and limit 0 return all rows, ignoring the
	 * hidden default filters. Paged calls apply the default filter where clause.
	 */
	public static List<ResourceDataCard> getData(HashMap<ResourceFilter, EditText> filters, ResourceMetadataSchema resourceMetadataSchema, int offset, int limit) {
		ResourceDynamicDataBaseDao resourceDynamicDataBaseDao = new ResourceDynamicDataBaseDao(resourceMetadataSchema);
		// Built before the branch, so the schema's filter list must be non-null even when UI
		// filters or the unpaged branch leave it unused.
		QueryFilter queryFilter = prepareFilter(resourceMetadataSchema.getFilters());


		final List<HashMap<String, String>> values;
		if (filters != null)
			values = resourceDynamicDataBaseDao.getElementsLikeClause(filters, offset, limit);
		else if (offset == 0 && limit == 0)
			values = resourceDynamicDataBaseDao.getAllElements();
		else if (queryFilter.getWhere().isEmpty())
			values = resourceDynamicDataBaseDao.getElements(offset, limit);
		else
			values = resourceDynamicDataBaseDao.getElements(queryFilter.getWhere(), queryFilter.getWhereArgsToStringArray(), limit, offset);

		return createCardsList(values, resourceMetadataSchema);
	}

	public static List<ResourceDataCard> getData(HashMap<String, String> filters, ResourceMetadataSchema resourceMetadataSchema) {
		final ResourceDynamicDataBaseDao resourceDynamicDataBaseDao = new ResourceDynamicDataBaseDao(resourceMetadataSchema);

		// String filters go straight to the DAO's LIKE query, with no paging and no hidden default
		// filters.
		return createCardsList(resourceDynamicDataBaseDao.getElementsLikeClause(filters), resourceMetadataSchema);
	}

	private static List<ResourceDataCard> createCardsList(List<HashMap<String, String>> resourceDataEntries, ResourceMetadataSchema resourceMetadataSchema) {
		List<ResourceDataCard> resourceDataCards = new ArrayList<ResourceDataCard>();

		// One card per row, in the order the DAO returned them; an empty row list gives an empty
		// card list.
		for (HashMap<String, String> resourceDataEntry : resourceDataEntries) {
			ResourceDataCard resourceDataCard = new ResourceDataCard(resourceMetadataSchema, resourceDataEntry);
			resourceDataCards.add(resourceDataCard);
		}

		return resourceDataCards;
	}

	public static void deleteData(ResourceMetadataSchema resourceMetadataSchema) {
		// Failures are ignored silently, so a caller looping over several schemas, as
		// PersistenceUtil does, continues past one that fails.
		try{
			ResourceDynamicDataBaseDao resourceDynamicDataBaseDao = new ResourceDynamicDataBaseDao(resourceMetadataSchema);
			resourceDynamicDataBaseDao.dropTable();
		}catch (Exception e) {
		}
	}

	public static void saveData(ResourceDataCard resourceDataCard) {
		// A failure is reported to FirebaseCrashlyticsUtils and not rethrown, so the caller sees
		// no sign that the save failed.
		try{
			ResourceMetadataSchema resourceMetadataSchema = resourceDataCard.getResourceMetadataSchema();
			ResourceDynamicDataBaseDao resourceDynamicDataBaseDao = new ResourceDynamicDataBaseDao(resourceMetadataSchema);
			resourceDynamicDataBaseDao.saveOrUpdate(resourceDataCard.getResourceDatas());
		}catch (Exception e) {
			FirebaseCrashlyticsUtils.saveException(e);
		}
	}

	public static void deleteByIdAndAddExcludedRepository(Collection<ResourceDataCard> resourceDataCards, ResourceMetadataSchema resourceMetadataSchema) {
		try {
			final ResourceExcludedDataRepository resourceExcludedDataRepository = RepositoryFactory.getInstance().createResourceExcludedDataRepository();
			ResourceDynamicDataBaseDao resourceDynamicDataBaseDao = new ResourceDynamicDataBaseDao(resourceMetadataSchema);

			// Each card is deleted by its identifier column and value, then its schema id and
			// identifier are saved as excluded; an exception stops the loop, keeping the cards
			// already handled.
			for (ResourceDataCard resourceDataCard : resourceDataCards) {
				resourceDynamicDataBaseDao.deleteById(resourceDataCard.getIdentifierFieldLabel(), resourceDataCard.getIdentifier());
				resourceExcludedDataRepository.save(new ResourceExcludedData(resourceMetadataSchema.getId(), resourceDataCard.getIdentifier()));
			}
		} catch (Exception e) {
			FirebaseCrashlyticsUtils.saveException(e);
		}
	}

	private static QueryFilter prepareFilter(List<ResourceFilter> resourceFilters) {
		QueryFilter query = new QueryFilter();

		for (ResourceFilter resourceFilter : resourceFilters) {
			// Only filters that have a default value and are hidden contribute; each of their
			// fields is matched against that default using the filter's type.
			if (resourceFilter.getConfiguration().hasDefaultValue() && !resourceFilter.getConfiguration().isVisible()) {
				for (String field : resourceFilter.getConfiguration().getFields()) {
					query.addFilter(field, resourceFilter.getConfiguration().getDefaultValue(), resourceFilter.getType());
				}
			}
		}

		return query;
	}
}
