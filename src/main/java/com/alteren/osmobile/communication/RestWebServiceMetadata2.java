/*
 * Synchronous metadata sync through WebServiceComun's HTTP client, used as a lazily created
 * singleton. getMetadata sends the same RequestAuthentication and LastUpdate JSON as
 * RestWebServiceMetadata. First, though, it checks the local database and sends LastUpdate as null
 * when resource metadata or table rows are missing. The reply stream is parsed by JsonReaderUtil
 * into a ResponseResource.
 */
package com.alteren.osmobile.communication;

import android.content.Context;
import android.util.Log;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.alteren.osmobile.R;
import com.alteren.osmobile.communication.basics.DataSerializer;
import com.alteren.osmobile.communication.basics.HttpConnectionException;
import com.alteren.osmobile.communication.basics.WebServiceComun;
import com.alteren.osmobile.model.Authentication;
import com.alteren.osmobile.model.resourceDynamic.JsonReaderUtil;
import com.alteren.osmobile.model.resourceDynamic.ResourceMetadataSchema;
import com.alteren.osmobile.model.resourceDynamic.ResponseResource;
import com.alteren.osmobile.persistence.RepositoryFactory;
import com.alteren.osmobile.persistence.ResourceDynamicDataBaseDao;
import com.alteren.osmobile.util.ConfigPreferences;

import java.io.InputStream;
import java.util.Iterator;
import java.util.List;

import org.apache.http.message.BasicHeader;

public class RestWebServiceMetadata2 extends WebServiceComun {

    private static RestWebServiceMetadata2 instance;

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static RestWebServiceMetadata2 getInstance() {
        if (instance == null) {
            instance = new RestWebServiceMetadata2();
        }
        return instance;
    }

    public ResponseResource getMetadata(String url, Context context)
            throws HttpConnectionException {

        Authentication authentication = RepositoryFactory.getInstance()
                .createAuthenticationRepository().retrieveAuthentication();

        String lastUpdate = ConfigPreferences
                .getConfig(
                        context,
                        "METADATA_SYNC_LAST_UPDATE",
                        ConfigPreferences.METADATA_SYNC_LAST_UPDATE_DEFAULT_VALUE);

        // Example: a saved marker with one resource table at 0 rows makes hasResourceMetadata
        // false, so lastUpdate becomes null. A marker that is already null skips the database
        // check.
        if (lastUpdate != null && !this.hasResourceMetadata()) {
            lastUpdate = null;
        }

        RequestEnveloper authenticationEnveloper = new RequestEnveloper(
                authentication, lastUpdate);
        String content = DataSerializer.getInstance().toJson(authenticationEnveloper);

        Log.e("METADATA","Enviando = "+content);

        ResponseResource metadata = null;
        // sendDataPostSimple catches its own exceptions and returns null, so a failed post or
        // parse normally reaches the caller as a null result, not as this HttpConnectionException.
        try{
            metadata = this.sendDataPostSimple(url, content);
        }catch (Exception e) {
            Log.e("METADATA","Requisição acabou ! FALHA!! ");
            throw new HttpConnectionException(R.string.fail_to_deserialize, e);

        }
        Log.e("METADATA","Requisição acabou ! ");
        return metadata;
    }

    /**
     * True only when metadata exists and every described table has at least one row; an empty
     * list, the first empty table or any exception gives false.
     */
    private boolean hasResourceMetadata() {
        try {
            boolean hasResourceMetadata = true;
            List<ResourceMetadataSchema> resourceMetadatas;
            resourceMetadatas = RepositoryFactory.getInstance().createResourceMetadataRepository().getAll();

            if (!resourceMetadatas.isEmpty()) {

                Iterator<ResourceMetadataSchema> iterator = resourceMetadatas.iterator();
                ResourceDynamicDataBaseDao dynamicDataBaseDao;

                while (iterator.hasNext()) {
                    dynamicDataBaseDao = new ResourceDynamicDataBaseDao(iterator.next());
                    // Creates a missing table before counting it, so this check can add empty
                    // tables to the database as a side effect.
                    dynamicDataBaseDao.createTableIfNecessary();
                    if(dynamicDataBaseDao.count() == 0){
                        hasResourceMetadata = false;
                        break;
                    }

                }
            } else {
                hasResourceMetadata = false;
            }
            return  hasResourceMetadata;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns null on any failure, after printing the stack trace; the stream from postSimple is
     * read by JsonReaderUtil.
     */
    private ResponseResource sendDataPostSimple(String url, String parameterDeserialize) {
        ResponseResource responseResource = null;
        try {


            InputStream isi = synchronousHttpConnection.postSimple(url, parameterDeserialize);
            Log.i("METADATA", "Response chegou, deserializando JSON");
            responseResource = JsonReaderUtil.getObject(isi);
            Log.i("METADATA", "Response DESERIALIZADO");


        } catch (Exception e) {
            Log.i("METADATA", "-->  ERROR AO DESERIALIZAR!!!!");
             e.printStackTrace();
        }
        return responseResource;
    }

    /**
     * Replaces WebServiceComun's headers with two: a JSON body type and a JSON Accept.
     */
    @Override
    public BasicHeader[] getHeaders() {
        BasicHeader[] headers = new BasicHeader[2];
        headers[0] = new BasicHeader("Content-type", "application/json");
        headers[1] = new BasicHeader("Accept", "application/json");
        return headers;
    }

    /**
     * Ten times the inherited timeout, e.g. a base of 30000 ms would become 300000 ms.
     */
    @Override
    public int getTimeOut() {
        return super.getTimeOut() * 10;
    }

    /**
     * Same JSON shape as in RestWebServiceMetadata, with accessors for lastUpdate as well.
     */
    public static class RequestEnveloper {

        @JsonProperty("RequestAuthentication")
        private Authentication authentication;

        @JsonProperty("LastUpdate")
        private String lastUpdate;

        public RequestEnveloper(Authentication authentication, String lastUpdate) {
            this.authentication = authentication;
            this.lastUpdate = lastUpdate;
        }

        public Authentication getAuthentication() {
            return authentication;
        }

        public void setAuthentication(Authentication authentication) {
            this.authentication = authentication;
        }

        public String getLastUpdate() {
            return lastUpdate;
        }

        public void setLastUpdate(String lastUpdate) {
            this.lastUpdate = lastUpdate;
        }

    }

}
