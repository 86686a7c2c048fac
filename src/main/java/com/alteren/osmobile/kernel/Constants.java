package com.alteren.osmobile.kernel;

public interface Constants {

	int NEW_OS = -20;

	int TEXTBOX	= 1;

	/**
	 * Step that generates the activity for the list. The format of the file is as follows<br>
	 * "variableName"<br>
	 * "value"<br>
	 * "descriptionValue"<br>
	 * ...
	 */
	int OFFLINE_LIST = 2;

	int DECISION = 3;

	/**
	 * Step that generates the location activity.
	 */
	int LOCATION = 4;

	/**
	 * Informative step
	 */
	int INFORMATION = 5;

	/**
	 * Resource type step.
	 */
	int RESOURCE = 6;

	/**
	 * Step that generate the signature activity.
	 */
	int SIGNATURE = 7;

	/**
	 * Start and end task.
	 */
	int MILESTONE = 8;

	/**
	 * Step that shows the additional fields list.
	 */
	int LIST_ADDITIONAL_FIELD = 10;

	/**
	 * Synchronization step.
	 */
	int SYNCHRONIZATION = 12;

	/**
	 * Step that generates the photo activity.
	 */
	int PHOTO = 14;

	/**
	 * Barcode step.
	 */
	int BARCODE = 15;

	/**
	 * Step that generates the activity for grid.
	 */
	int GRID = 16;

	/**
	 * Script step that needs to be routed.
	 */
	int SCRIPT_ROUTED = 17;

	/**
	 * Script step that does not require a route.
	 */
	int SCRIPT_STEP = 18;

	/**
	 * Browser step
	 */
	int BROWSER = 19;

	/**
	 * Step that runs an inner workflow.
	 */
	int INNER_WORK_FLOW_STEP = 20;

	/**
	 * API step.
	 */
	int API_STEP = 28;
	/**
	 * OCR step that should capture an image and save a string
	 */
	int OCR_STEP = 29;

	/**
	 * Number of characters discarded from the phone mask.
	 */
	int NUMBER_CHARACTERS_DISCARDED_PHONE_MASK = 3;

    /**
     * Variable "Type Resource" start text.
     */
    String TYPE_RESOURCE_NAME = "RESOURCE:";

	/**
	 * Step that generates an inspection map activity
	 */
	int INSPECTION_MAP_STEP = 27;

	/**
	 * Step that generates an NFC scan activity
	 */
	int NFC_STEP = 24;

	/**
	 * Step that generates the activity automatically attendance.
	 */
	int AUTO_CHECK_STEP = 26;

	/**
	 * Step that generates the activity in dynamic resources.
	 */
	int DYNAMIC_RESOURCE_STEP = 25;

	/**
	 * Instance Id.
	 */
	String INSTANCE_ID = "instanceID";

	/*
	 * Task variable names.
	 */
	String VAR_OS_NUMBER = "os_number_var";
	String VAR_OS_TITLE = "os_title_var";
	String VAR_OS_ADDRESS = "os_address_var";
	String VAR_OS_ADDRESS_NUMBER = "os_address_number_var";
	String VAR_OS_ADDRESS_COMPL = "os_address_compl_var";
	String VAR_OS_ADDRESS_DISTRICT = "os_address_district_var";
	String VAR_OS_ADDRESS_CITY = "os_address_city_var";
	String VAR_OS_ADDRESS_UF = "os_address_uf_var";
	String VAR_OS_USER_NAME = "os_user_name_var";
	String VAR_OS_LOCAL_TIME = "os_finish_local_time";
	String VAR_OS_FINISH_DATE = "os_finish_date";
	String VAR_OS_EMAIL_CLIENT = "os_customer_contact_email_var";
	String VAR_OS_TYPE_CODE_VAR = "os_type_code_var";
	String VAR_OS_TYPE_NAME = "os_type_name_var";
	String VAR_OS_PRIORITY = "os_route_order_var";
	String VAR_OS_SCHEDULED_DATE = "os_scheduled_date_var";
	String VAR_OS_SORT_FIELD = "os_sort_field_var";
	String VAR_OS_LOCATION_LATITUDE = "os_location_var_latitude";
	String VAR_OS_LOCATION_LONGITUDE = "os_location_var_longitude";
	String VAR_OS_LAT_LONG_CLIENT = "os_customer_lat_long_var";
	String WORKFLOW_VERSION = "workflow_version";
	String VAR_OS_CODE_CLIENT = "os_customer_code_var";
	String VAR_OS_CATEGORY_CLIENT = "os_customer_category_var";
	String VAR_OS_GROUP_CLIENT = "os_customer_group_var";
	String VAR_OS_OFFICE_CODE_VAR = "os_office_code_var";
	String OBSERVATION_VAR = "os_observation_var";

	String ACTION_BACKGROUND_SYNC_RECEIVE = "com.alteren.primeBuilder.intent.SYNCEND";
}
