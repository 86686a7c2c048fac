/*
 * Wipes the app's local storage and derives a numeric code from the clock. clearTables empties
 * each repository obtained from RepositoryFactory in a fixed sequence. It ends with
 * deleteAllMetadata, which drops the per-resource data tables and then removes the schema records
 * that describe them.
 */
package com.alteren.osmobile.util;

import com.alteren.osmobile.model.resourceDynamic.ResourceMetadataSchema;
import com.alteren.osmobile.persistence.RepositoryFactory;
import com.alteren.osmobile.persistence.ResourceMetadataSchemaRepository;

import java.util.List;

public class PersistenceUtil {

	/**
	 * The value is the current time in milliseconds multiplied by this class's hash code and
	 * passed through Math.abs, so it depends on the instant of the call.
	 */
	public static long createAuthenticationCode() {
		return Math.abs(System.currentTimeMillis() * PersistenceUtil.class.hashCode());
	}

	public static void clearTables() {

		// The first exception skips every later deletion, including the metadata step, and is only
		// printed, so the wipe can be left partial.
		try {
			RepositoryFactory.getInstance().createAuthenticationRepository().deleteAll();
			RepositoryFactory.getInstance().createJSChangeDataRepository().deleteAll();
			RepositoryFactory.getInstance().createCoordinateRepository().deleteAll();
			RepositoryFactory.getInstance().createTaskRepository().deleteAll();
			RepositoryFactory.getInstance().createParameterRepository().deleteAll();
			RepositoryFactory.getInstance().createResourceRepository().deleteAll();
			RepositoryFactory.getInstance().createTransitionRepository().deleteAll();
			RepositoryFactory.getInstance().createLbsRepository().deleteAll();
			RepositoryFactory.getInstance().createWorkflowRepository().deleteAll();
			RepositoryFactory.getInstance().createMobileInstanceRepository().deleteAll();
			RepositoryFactory.getInstance().createGlobalVariablesRepository().deleteAll();
			RepositoryFactory.getInstance().createTransitionPhotoRepository().deleteAll();
			RepositoryFactory.getInstance().createCustomerRepository().deleteAllCustomers();
			RepositoryFactory.getInstance().createTokenRepository().deleteAll();
			RepositoryFactory.getInstance().createResourceExcludedDataRepository().deleteAll();
			deleteAllMetadata();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void deleteAllMetadata() {

		// Tables are dropped first because the schema rows are the only way this code finds them;
		// deleting the schemas first would leave the data tables unreachable.
		final ResourceMetadataSchemaRepository resourceMetadataSchemaRepository = RepositoryFactory.getInstance().createResourceMetadataRepository();
		List<ResourceMetadataSchema> metadatas = resourceMetadataSchemaRepository.getAll();

		for (ResourceMetadataSchema metadata : metadatas) {
			ResourceDataCardFacade.deleteData(metadata);
		}

		resourceMetadataSchemaRepository.deleteAll();
	}
}
