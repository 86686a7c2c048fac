/*
 * Downloads metadata schemas by name and then each schema's rows, storing both locally.
 * getMetadataSchemas builds a query with one _name parameter per name and fetches the schema list
 * through VolleyFacade.sendDataGETSync. It then saves each schema, reports progress and calls
 * getData. getData fetches a gzip-compressed, separator-delimited text body over Apache
 * HttpClient. It reads the first line as column names and inserts every later line as a row inside
 * one transaction. Both requests rebuild their headers from TokenManager.getToken(), which may
 * fetch a new token. Both base URLs switch to the alpha resource string when the stored
 * authentication URL contains "alpha".
 */
package com.alteren.osmobile.communication;

import com.fasterxml.jackson.core.type.TypeReference;
import com.alteren.osmobile.ApplicationContext;
import com.alteren.osmobile.R;
import com.alteren.osmobile.communication.basics.DataSerializer;
import com.alteren.osmobile.communication.sync.ProcessListener;
import com.alteren.osmobile.model.Authentication;
import com.alteren.osmobile.model.Token;
import com.alteren.osmobile.model.resourceDynamic.ResourceMetadataSchema;
import com.alteren.osmobile.persistence.RepositoryFactory;
import com.alteren.osmobile.persistence.ResourceDynamicDataBaseDao;
import com.alteren.osmobile.persistence.ResourceMetadataSchemaRepository;
import com.alteren.osmobile.util.FirebaseCrashlyticsUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

@SuppressWarnings("deprecation")
public class RestWebserviceSchemaMetadata {

	private final static String URL_SCHEMA = "v1/metadatas";
	private static final String SEPARATOR = "\u00fe";

	/**
	 * Does nothing when names is null or empty, or when the fetch returns null.
	 */
	public static void getMetadataSchemas(ProcessListener listener, String... names) {
		if (names != null && names.length != 0) {
			Token token = TokenManager.getToken();

			String data = createURLMetadataSchemaToGet(names);

			HashMap<String, String> headers = createHeaders(token);

			String result;
			result = VolleyFacade.sendDataGETSync(data, headers);
			if (result != null) {
				List<ResourceMetadataSchema> schemas = DataSerializer.getInstance()
						.toObject(result, new TypeReference<List<ResourceMetadataSchema>>() {
						});

				ResourceMetadataSchemaRepository resourceMetadataSchemaRepository = RepositoryFactory
						.getInstance().createResourceMetadataRepository();
				String downloading = ApplicationContext.getAppContext().getString(R.string.downloading);
				String of = ApplicationContext.getAppContext().getString(R.string.of);
				int i = 1;
				for (ResourceMetadataSchema metadataSchema : schemas) {
					// The message is downloading, the schema name, a counter running from 1 up to
					// the list size, then of and the size. With three schemas the last message
					// ends in "3 of 3".
					if (listener != null)
						listener.updateStatusProgress(downloading + " "+metadataSchema.getName()+": " + (i++)
								+ " "+ of +" " + schemas.size());
					// Each schema is saved and its rows loaded before the next schema's progress
					// is reported.
					resourceMetadataSchemaRepository.save(metadataSchema);
					getData(metadataSchema);
				}
			}
		}
	}

	/**
	 * Asks for the schema's data with _header=true, so the first line of the reply holds the
	 * column names. Network, gzip and database exceptions are all sent to
	 * FirebaseCrashlyticsUtils.saveException and are not rethrown.
	 */
	public static void getData(ResourceMetadataSchema schema) {

		String url = getBaseMetadaURL() + "/" + schema.getId() + "?_header=true";

		try {

			BufferedReader rd;
			rd = httpRequest(url);

			String line = rd.readLine();
			// An empty body returns before any table is created.
			if (line == null)
				return;
			// String.split drops trailing empty strings. With fields a, b, c, the line "1þ2þ"
			// yields only ["1","2"], so the loop below pads c with "".
			String fields[] = line.split(SEPARATOR);

			ResourceDynamicDataBaseDao resourceDynamicDatabaseDao = new ResourceDynamicDataBaseDao(
					schema);
			// The table is created outside the transaction, before any insert.
			resourceDynamicDatabaseDao.createTableIfNecessary();

			resourceDynamicDatabaseDao.beginTransaction();
			try {
				while ((line = rd.readLine()) != null) {
					HashMap<String, String> values = new HashMap<>();
					String id_values[] = line.split(SEPARATOR);
					for (int i = 0; i < fields.length; i++) {
						if (i >= id_values.length)
							values.put(fields[i], "");
						else
							values.put(fields[i], id_values[i]);
					}

					resourceDynamicDatabaseDao.insert(values);
				}
				// Reached only if every line was inserted. endTransaction in finally runs either
				// way.
				resourceDynamicDatabaseDao.setTransactionSuccessful();
			} finally {
				resourceDynamicDatabaseDao.endTransaction();
			}

		} catch (Exception e) {

			FirebaseCrashlyticsUtils.saveException(e);
		}
	}

	/**
	 * Copies the header map into an array. The headers keep HashMap iteration order.
	 */
	private static BasicHeader[] getBasicHeaders() {
		Token token = TokenManager.getToken();
		HashMap<String, String> headers = createHeaders(token);
		BasicHeader[] headersRetorno = new BasicHeader[headers.size()];
		int i = 0;
		for (String value : headers.keySet()) {
			headersRetorno[i] = new BasicHeader(value, headers.get(value));
			i++;
		}

		return headersRetorno;
	}

	private static HashMap<String, String> createHeaders(Token token) {
		HashMap<String, String> headers = new HashMap<>();

		// Built from the token's type and access token, separated by a space.
		headers.put("Authorization", token.getTokenType() + " " + token.getAccessToken());
		headers.put("Accept", "text/csv");
		headers.put("X-Company",
				RepositoryFactory.getInstance().createAuthenticationRepository().retrieveAuthentication()
						.getCompany()
						+ "");
		return headers;
	}

	/**
	 * Requires at least one name, because names[0] is read unconditionally; getMetadataSchemas
	 * checks this first. Names are appended as given, so ("A", "B") becomes the schemas URL
	 * followed by ?_name=A&_name=B.
	 */
	private static String createURLMetadataSchemaToGet(String... names) {
		StringBuilder stringBuilder = new StringBuilder();
		String prefix = "?_name=";
		stringBuilder.append(prefix + names[0]);
		for (int i = 1; i < names.length; i++) {
			String s = names[i];
			stringBuilder.append("&_name=");
			stringBuilder.append(s);
		}
		prefix = stringBuilder.toString();

		return getUrlSchemas() + prefix;
	}

	private static String getUrlSchemas() {
		return getBaseMetadaURL().concat("/schemas");
	}

	/**
	 * Starts from the production or alpha resource string, chosen by the stored authentication
	 * URL, and appends the metadatas path.
	 */
	public final static String getBaseMetadaURL() {
		Authentication authentication = RepositoryFactory.getInstance()
				.createAuthenticationRepository().retrieveAuthentication();
		String href = ApplicationContext.getAppContext().getString(R.string.url_api_production);
		if (authentication.getUrl().contains("alpha"))
			href = ApplicationContext.getAppContext().getString(R.string.url_api_alpha);

		href = href.concat(URL_SCHEMA);
		return href;
	}
	
	/**
	 * Always wraps the body in GZIPInputStream, so a body not in gzip format fails with an
	 * IOException that getData catches. The reader is returned open for the caller to consume line
	 * by line.
	 */
	private static BufferedReader httpRequest(String url) throws Exception {
		// HTTP Response GZIP
		HttpRequestBase method = new HttpGet(url);

		BasicHeader[] headers = getBasicHeaders();
		for (BasicHeader a : headers) {
			method.addHeader(a);
		}

		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, TIME_OUT_MILIS);
		HttpConnectionParams.setSoTimeout(httpParameters, TIME_OUT_MILIS);

		HttpClient httpClient = new DefaultHttpClient(httpParameters);

		HttpResponse response = httpClient.execute(method);
		InputStream is = response.getEntity().getContent();
		 
		final InputStreamReader reader = new InputStreamReader(new GZIPInputStream(is));
		return new BufferedReader(reader);
	}

	/**
	 * 600000 ms, which is ten minutes. It is used for both the connection timeout and the socket
	 * read timeout.
	 */
	private static final int TIME_OUT_MILIS = 10 * 60 * 1000;

}
