/*
 * Sends JSON POST requests for customer search, customer entry, a paged service-request listing
 * and the transition history of one service request, and defines the request and reply beans
 * exchanged with those endpoints. Each call reads the stored Authentication, attaches it to a
 * request bean, serializes the bean with DataSerializer and passes it to sendDataPOST, which
 * queues a Volley string request on the shared HttpQueueController queue, using the authentication
 * URL as the base. Customer calls hand the raw reply text straight to the caller. The listing and
 * detail calls first wrap the caller's listener in an adapter that turns the JSON into typed
 * lists. The nested beans map server field names through Jackson @JsonProperty and implement
 * Parcelable, each writeToParcel paired with a Parcel constructor that must read the same fields
 * in the same order.
 */
package com.alteren.osmobile.communication;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.alteren.osmobile.ApplicationContext;
import com.alteren.osmobile.communication.basics.DataSerializer;
import com.alteren.osmobile.communication.googleservices.facade.HttpQueueController;
import com.alteren.osmobile.communication.googleservices.facade.HttpResponseListener;
import com.alteren.osmobile.model.Address;
import com.alteren.osmobile.model.Authentication;
import com.alteren.osmobile.model.Customer;
import com.alteren.osmobile.model.StorageImageRequest;
import com.alteren.osmobile.persistence.RepositoryFactory;
import com.alteren.osmobile.util.FirebaseCrashlyticsUtils;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/**
 * Apart from the static singleton it holds no fields, so every call builds its own request bean,
 * JSON body and listener chain; the only thing calls share is the Volley queue.
 */
public class RestWebServiceCustomer {
    /**
     * Endpoint paths are relative and are appended to the base URL with no separator added, so any
     * slash between base and path must already be part of the stored URL.
     */
    private static final String URL_GET_SERVICE_REQUEST = "v2/servicerequest/GetServiceRequest/";
    private static final String URL_GET_CUSTOMERS = "customer/get";
    private static final String URL_GET_TRANSITION_BY_SERVICE_REQUEST = "v2/transition/get";
    private static final String URL_ENTRY_CUSTOMER = "customer/post";
    private static RestWebServiceCustomer restWebServiceImplAux;

    /**
     * Creates the instance on the first call and returns the same one afterwards; the null check
     * and assignment run without synchronization.
     */
    public static RestWebServiceCustomer getInstance() {
        if (restWebServiceImplAux == null) {
            restWebServiceImplAux = new RestWebServiceCustomer();
        }
        return restWebServiceImplAux;
    }

    /**
     * Starts the service-request listing. The caller's typed listener is wrapped in
     * InstancesHttpResponseListener, which turns the raw JSON reply into a
     * List<InstanceInfoResponse>, while searchInstancesRequest attaches authentication, serializes
     * and posts.
     */
    public void searchInstances(InstanceInfoRequest instanceInfoRequest,
                                HttpResponseListener<List<InstanceInfoResponse>> response) {
        searchInstancesRequest(instanceInfoRequest, new InstancesHttpResponseListener(response));
    }

    /**
     * Sets the stored authentication on the caller's own CustomerSearchRequest before serializing,
     * so that object still carries it afterwards; the reply body reaches the listener as an
     * unparsed String.
     */
    public void searchCustomers(CustomerSearchRequest customerAux, HttpResponseListener<String> responseListener) {

        Authentication authentication = RepositoryFactory.getInstance().createAuthenticationRepository().retrieveAuthentication();
        customerAux.setAuthentication(authentication);
        String json = DataSerializer.getInstance().toJson(customerAux);
        String urlBase = getBaseUrl(authentication);
        sendDataPOST(urlBase + URL_GET_CUSTOMERS, json, responseListener);
    }

    /**
     * Builds a new CustomerEntryRequest pairing the stored authentication with the given customer,
     * so the Customer object itself gets no authentication attached; the raw reply string goes to
     * the listener.
     */
    public void entryCustomer(Customer customer, HttpResponseListener<String> httpResponseListener) {

        Log.i("OSMOBILE", "SEND REQUEST");

        Authentication authentication = RepositoryFactory.getInstance().createAuthenticationRepository().retrieveAuthentication();
        CustomerEntryRequest customerEntryRequest = new CustomerEntryRequest(authentication, customer);
        String json = DataSerializer.getInstance().toJson(customerEntryRequest);
        String urlBase = getBaseUrl(authentication);
        sendDataPOST(urlBase + URL_ENTRY_CUSTOMER, json, httpResponseListener);
    }

    /**
     * The filter accepts every request, so this cancels everything pending in the shared
     * HttpQueueController queue, including requests queued elsewhere on that queue. Volley
     * delivers nothing for a cancelled request, so its listener receives neither success nor
     * error.
     */
    public void cancelRequest() {
        HttpQueueController.getInstance().getQueue(ApplicationContext.getAppContext()).cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
    }

    /**
     * Same pattern as searchInstances, but for the transitions of one service request; the
     * InstanceDetailHttpResponseListener adapter keeps a strong reference to the caller's listener
     * and turns an empty reply into an empty list.
     */
    public void getInstanceDetail(InstanceSummaryRequest instanceSummaryRequest,
                                  HttpResponseListener<List<InstanceSummaryResponse>> response) {
        getInstanceDetailRequest(instanceSummaryRequest, new InstanceDetailHttpResponseListener(response));
    }

    /**
     * Common transport for every call: posts the JSON body to the full URL and routes Volley's two
     * callbacks to the single String listener, so every outcome ends in exactly one success or
     * error call unless the request is cancelled.
     */
    private <T> void sendDataPOST(String urlBase, String json, final HttpResponseListener<String> responseListener) {
        RequestQueue queue = HttpQueueController.getInstance().getQueue(ApplicationContext.getAppContext());
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // success runs before the log line, so an exception thrown by the listener skips
                // the log.
                responseListener.success(response);
                Log.i("OSMOBILE", "RESPONSE SUCESS REQUEST");
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // When a VolleyError carries no networkResponse, as with a timeout or a refused
                // connection, reading its data throws. The catch then reports error.toString()
                // instead of getMessage(), so the listener still gets some text.
                try {
                    Log.i("OSMOBILE", "RESPONSE ERROR REQUEST" + " " + new String(error.networkResponse.data));
                    responseListener.error(error.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                    responseListener.error(error.toString());
                }
            }
        };
        // The timeout is 2 * 60 * 1000 = 120000 ms with 0 retries, so a slow server gets exactly
        // one attempt, which fails after two minutes; the backoff multiplier has no effect when
        // there are no retries.
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(2 * 60 * 1000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        StringRequestPOST request = new StringRequestPOST(json, urlBase, listener, errorListener);
        request.setRetryPolicy(retryPolicy);
        // Caching is off so each POST reaches the server instead of being answered from Volley's
        // response cache.
        request.setShouldCache(false);
        Log.i("OSMOBILE", "SENDING REQUEST");
        queue.add(request);
    }

    /**
     * Sets authentication on the caller's InstanceSummaryRequest, serializes it and posts it to
     * the transition path; the reply reaches the detail adapter as text.
     */
    private void getInstanceDetailRequest(InstanceSummaryRequest instanceSummaryRequest, HttpResponseListener<String> responseListener) {

        Authentication authentication = RepositoryFactory.getInstance().createAuthenticationRepository().retrieveAuthentication();
        instanceSummaryRequest.setAuthentication(authentication);
        String json = DataSerializer.getInstance().toJson(instanceSummaryRequest);
        String urlBase = getBaseUrl(authentication);
        sendDataPOST(urlBase + URL_GET_TRANSITION_BY_SERVICE_REQUEST, json, responseListener);
    }

    /**
     * Returns the stored URL only when an authentication exists and its URL is not the empty
     * string, otherwise null. When an authentication exists, getUrl() must not return null,
     * because equals is called on its result.
     */
    private String getBaseUrl(Authentication authentication) {
        if (authentication != null && !authentication.getUrl().equals("")) {
            return authentication.getUrl();
        } else {
            return null;
        }
    }

    /**
     * Same steps as the other senders: attach the stored authentication to the caller's bean,
     * serialize it with its paging fields, and post to the service-request path.
     */
    private void searchInstancesRequest(InstanceInfoRequest instanceInfoRequest, final HttpResponseListener<String> responseListener) {
        Authentication authentication = RepositoryFactory.getInstance().createAuthenticationRepository().retrieveAuthentication();
        instanceInfoRequest.setAuthentication(authentication);

        String json = DataSerializer.getInstance().toJson(instanceInfoRequest);
        String urlBase = getBaseUrl(authentication);
        sendDataPOST(urlBase + URL_GET_SERVICE_REQUEST, json, responseListener);
    }

    /**
     * Inner adapter that holds the caller's typed listener only through a WeakReference. If that
     * listener has been garbage-collected by the time the reply arrives, both the parsed result
     * and any error are dropped without notice.
     */
    class InstancesHttpResponseListener implements HttpResponseListener<String> {

        WeakReference<HttpResponseListener<List<InstanceInfoResponse>>> wkResponseListener;

        public InstancesHttpResponseListener(HttpResponseListener<List<InstanceInfoResponse>> httpResponseListener) {
            wkResponseListener = new WeakReference<>(httpResponseListener);
        }

        @Override
        public void success(String object) {
            // The anonymous TypeReference subclass keeps the generic element type at runtime, so
            // the list is built from InstanceInfoResponse objects rather than plain maps.
            TypeReference typeReference = new TypeReference<List<InstanceInfoResponse>>() {
            };
            // Parsing runs before the weak reference is checked, so the reply is deserialized even
            // when no listener is left to receive it.
            List<InstanceInfoResponse> response = DataSerializer.getInstance().toObject(object, typeReference);

            HttpResponseListener<List<InstanceInfoResponse>> responseListener = wkResponseListener.get();
            if (responseListener != null) {
                responseListener.success(response);
            }
        }

        @Override
        public void error(String msg) {
            HttpResponseListener<List<InstanceInfoResponse>> responseListener = wkResponseListener.get();
            if (responseListener != null) {
                responseListener.error(msg);
            }
        }
    }

    //Classes Internal

    private static class InstanceDetailHttpResponseListener implements HttpResponseListener<String> {

        /**
         * Strong reference, so the caller's listener stays reachable until the reply arrives; the
         * null checks below still cover a listener passed in as null.
         */
        HttpResponseListener<List<InstanceSummaryResponse>> responseListener;

        public InstanceDetailHttpResponseListener(HttpResponseListener<List<InstanceSummaryResponse>> responseListener) {
            this.responseListener = responseListener;
        }

        @Override
        public void success(String object) {
            // An empty reply body produces an empty list without any parsing, so "" gives [] while
            // a one-element JSON array gives a one-element list. Any exception thrown while
            // parsing, or inside the caller's success, is turned into an error call with the
            // exception message and recorded through FirebaseCrashlyticsUtils.saveException.
            List<InstanceSummaryResponse> response = null;
            try {
                response = new ArrayList<>(0);
                if (!object.isEmpty()) {
                    TypeReference typeReference = new TypeReference<List<InstanceSummaryResponse>>() {
                    };
                    response = DataSerializer.getInstance().toObject(object, typeReference);
                }
                if (responseListener != null) {
                    responseListener.success(response);
                }
            } catch (Exception e) {
                if (responseListener != null) {
                    responseListener.error(e.getMessage());
                }
                FirebaseCrashlyticsUtils.saveException(e);
            }

        }

        @Override
        public void error(String msg) {

            if (responseListener != null) {
                responseListener.error(msg);
            }
        }
    }

    /**
     * Wraps the "Instances" array of a reply. The list starts empty rather than null, so
     * getInstances is non-null on a freshly built object.
     */
    public static class ResponseInstanceInfo implements Serializable, Parcelable {
        public static final Creator<ResponseInstanceInfo> CREATOR = new Creator<ResponseInstanceInfo>() {
            @Override
            public ResponseInstanceInfo createFromParcel(Parcel in) {
                return new ResponseInstanceInfo(in);
            }

            @Override
            public ResponseInstanceInfo[] newArray(int size) {
                return new ResponseInstanceInfo[size];
            }
        };
        private static final long serialVersionUID = 8044384453177863362L;
        //Lista de intancias ...
        @JsonProperty("Instances")
        private List<InstanceInfoResponse> instances = new ArrayList<>();

        public ResponseInstanceInfo() {
        }

        protected ResponseInstanceInfo(Parcel in) {
            List<InstanceInfoResponse> instancesAux = new ArrayList<>();
            // The list travels with writeList; reading needs InstanceInfoResponse's class loader
            // so each element's CREATOR can be found.
            in.readList(instancesAux, InstanceInfoResponse.class.getClassLoader());
            instances = instancesAux;
        }

        public List<InstanceInfoResponse> getInstances() {
            return instances;
        }

        public void setInstances(List<InstanceInfoResponse> instances) {
            this.instances = instances;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeList(instances);
        }
    }

    /**
     * Same shape as ResponseInstanceInfo, for a "Customers" array. The no-arg constructor leaves
     * the list null, while the Parcel constructor always fills a new ArrayList through Customer's
     * class loader.
     */
    public static class ResponseCustomers implements Serializable, Parcelable {
        public static final Creator<ResponseCustomers> CREATOR = new Creator<ResponseCustomers>() {
            @Override
            public ResponseCustomers createFromParcel(Parcel in) {
                return new ResponseCustomers(in);
            }

            @Override
            public ResponseCustomers[] newArray(int size) {
                return new ResponseCustomers[size];
            }
        };
        private static final long serialVersionUID = 8044384453177863362L;
        //Lista de Customers ...
        @JsonProperty("Customers")
        private List<Customer> customers;

        public ResponseCustomers() {
        }

        public ResponseCustomers(List<Customer> customers) {
            this.customers = customers;
        }

        protected ResponseCustomers(Parcel in) {
            List<Customer> customersAux = new ArrayList<>();
            in.readList(customersAux, Customer.class.getClassLoader());
            customers = customersAux;
        }

        public List<Customer> getCustomers() {
            return customers;
        }

        public void setCustomers(List<Customer> customers) {
            this.customers = customers;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeList(customers);
        }
    }

    public static class StatusRequest implements Parcelable {
        public static final Creator<StatusRequest> CREATOR = new Creator<StatusRequest>() {
            @Override
            public StatusRequest createFromParcel(Parcel source) {
                return new StatusRequest(source);
            }

            @Override
            public StatusRequest[] newArray(int size) {
                return new StatusRequest[size];
            }
        };

        @JsonProperty("Status")
        private String status;
        @JsonProperty("Message")
        private String message;
        @JsonProperty("IdCustomer")
        private int idCustomer;
        @JsonProperty("AuthenticationStatus")
        private int authenticationStatus;

        public StatusRequest() {

        }

        public int getIdCustomer() {
            return idCustomer;
        }

        public String getStatus() {
            return status;
        }

        public String getMessage() {
            return message;
        }

        public int getAuthenticationStatus() {
            return authenticationStatus;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.status);
            dest.writeString(this.message);
            dest.writeInt(this.idCustomer);
            dest.writeInt(this.authenticationStatus);
        }

        protected StatusRequest(Parcel in) {
            this.status = in.readString();
            this.message = in.readString();
            this.idCustomer = in.readInt();
            this.authenticationStatus = in.readInt();
        }
    }

    /**
     * Body for the customer search, serialized as an object with "Authentication" and "Customer"
     * members. The customer starts as an empty instance so the six-argument constructor can set
     * its fields directly; authentication stays null until searchCustomers sets it.
     */
    public static class CustomerSearchRequest implements Parcelable {
        public static final Creator<CustomerSearchRequest> CREATOR = new Creator<CustomerSearchRequest>() {
            @Override
            public CustomerSearchRequest createFromParcel(Parcel in) {
                return new CustomerSearchRequest(in);
            }

            @Override
            public CustomerSearchRequest[] newArray(int size) {
                return new CustomerSearchRequest[size];
            }
        };
        @JsonProperty("Authentication")
        private Authentication authentication;
        @JsonProperty("Customer")
        private Customer customer = new Customer();


        public CustomerSearchRequest() {

        }

        protected CustomerSearchRequest(Parcel in) {
            // Authentication goes through the parcel as a Serializable and Customer through its
            // own Parcelable, in the same order writeToParcel uses.
            authentication = (Authentication) in.readSerializable();
            customer = in.readParcelable(Customer.class.getClassLoader());
        }

        /**
         * Each argument fills one field of the embedded Customer used as search criteria; the city
         * goes into a new Address attached to it, replacing any address it had.
         */
        public CustomerSearchRequest(String customer_name, String code, String document, String group, String category, String city) {
            this.customer.setName(customer_name);
            this.customer.setCode(code);
            this.customer.setDocument(document);
            this.customer.setCustomerGroup(group);
            this.customer.setCustomerCategory(category);
            Address address = new Address();
            address.setCity(city);
            this.customer.setAddress(address);
        }

        public Authentication getAuthentication() {
            return authentication;
        }

        public void setAuthentication(Authentication authentication) {
            this.authentication = authentication;
        }

        public Customer getCustomer() {
            return customer;
        }

        public void setCustomer(Customer customer) {
            this.customer = customer;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeSerializable(authentication);
            dest.writeParcelable(customer, flags);
        }
    }

    /**
     * Body for customer entry. Unlike the search request, the customer starts null and is
     * supplied, with the authentication, by the two-argument constructor that entryCustomer uses.
     */
    public static class CustomerEntryRequest implements Parcelable {
        public static final Creator<CustomerEntryRequest> CREATOR = new Creator<CustomerEntryRequest>() {
            @Override
            public CustomerEntryRequest createFromParcel(Parcel in) {
                return new CustomerEntryRequest(in);
            }

            @Override
            public CustomerEntryRequest[] newArray(int size) {
                return new CustomerEntryRequest[size];
            }
        };
        @JsonProperty("Authentication")
        private Authentication authentication;
        @JsonProperty("Customer")
        private Customer customer;


        public CustomerEntryRequest() {

        }

        public CustomerEntryRequest(Authentication authentication, Customer customer) {
            this.authentication = authentication;
            this.customer = customer;
        }

        protected CustomerEntryRequest(Parcel in) {
            // Read order matches writeToParcel: authentication as Serializable, then the Customer
            // parcelable.
            authentication = (Authentication) in.readSerializable();
            customer = in.readParcelable(Customer.class.getClassLoader());
        }

        public Authentication getAuthentication() {
            return authentication;
        }

        public void setAuthentication(Authentication authentication) {
            this.authentication = authentication;
        }

        public Customer getCustomer() {
            return customer;
        }

        public void setCustomer(Customer customer) {
            this.customer = customer;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeSerializable(authentication);
            dest.writeParcelable(customer, flags);
        }
    }

    /**
     * Holds the two synchronization timestamps as the server sends them; they stay strings and are
     * not parsed into dates. Parcel order is device time, then server time.
     */
    public static class SynchronizationInfo implements Serializable, Parcelable {

        public static final Creator<SynchronizationInfo> CREATOR = new Creator<SynchronizationInfo>() {
            @Override
            public SynchronizationInfo createFromParcel(Parcel source) {
                return new SynchronizationInfo(source);
            }

            @Override
            public SynchronizationInfo[] newArray(int size) {
                return new SynchronizationInfo[size];
            }
        };
        private static final long serialVersionUID = -8645553214712278251L;
        @JsonProperty("DeviceSyncDateTime")
        public String deviceSyncDateTime;
        @JsonProperty("ServerSyncDateTime")
        public String serverSyncDateTime;

        public SynchronizationInfo() {
        }

        public String getDeviceSyncDateTime() {
            return deviceSyncDateTime;
        }

        public String getServerSyncDateTime() {
            return serverSyncDateTime;
        }

        public void setDeviceSyncDateTime(String deviceSyncDateTime) {
            this.deviceSyncDateTime = deviceSyncDateTime;
        }

        public void setServerSyncDateTime(String serverSyncDateTime) {
            this.serverSyncDateTime = serverSyncDateTime;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.deviceSyncDateTime);
            dest.writeString(this.serverSyncDateTime);
        }

        protected SynchronizationInfo(Parcel in) {
            this.deviceSyncDateTime = in.readString();
            this.serverSyncDateTime = in.readString();
        }
    }

    /**
     * Stage description drives InstanceSummaryResponse: the text FIM marks the final step in isEnd
     * and compareTo, and SINCRONIZADA, LIDA and FIM make getTypeTransition return CONTROL_STEP.
     */
    public static class Stage implements Serializable, Parcelable {

        public static final Creator<Stage> CREATOR = new Creator<Stage>() {
            @Override
            public Stage createFromParcel(Parcel source) {
                return new Stage(source);
            }

            @Override
            public Stage[] newArray(int size) {
                return new Stage[size];
            }
        };
        /**
         * Color associado a etapa
         */
        @JsonProperty("ColorAssociated")
        private String color;

        private static final long serialVersionUID = 7996651160310693105L;

        /**
         * Descrição da etapa
         */
        @JsonProperty("Description")
        private String description;

        public Stage() {

        }


        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Only description goes into the parcel, so color comes back null after a round trip.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.description);
        }

        protected Stage(Parcel in) {
            this.description = in.readString();
        }
    }

    /**
     * Carries the "Id" and "Name" of the user attached to a transition; InstanceSummaryResponse
     * parcels it as a Parcelable.
     */
    public static class User implements Serializable, Parcelable {

        public static final Creator<User> CREATOR = new Creator<User>() {
            @Override
            public User createFromParcel(Parcel source) {
                return new User(source);
            }

            @Override
            public User[] newArray(int size) {
                return new User[size];
            }
        };
        private static final long serialVersionUID = 7398368529936111459L;
        /**
         * Id do usuário que executo o workflow
         */
        @JsonProperty("Id")
        private int id;
        /**
         * Nome do usuário
         */
        @JsonProperty("Name")
        private String name;

        public User() {

        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Only name goes into the parcel, so id reads back as 0 after a round trip.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
        }

        protected User(Parcel in) {
            this.name = in.readString();
        }
    }

    /**
     * Its description is the first part of InstanceInfoResponse.toString.
     */
    public static class WorkFlow implements Serializable, Parcelable {

        public static final Creator<WorkFlow> CREATOR = new Creator<WorkFlow>() {
            @Override
            public WorkFlow createFromParcel(Parcel source) {
                return new WorkFlow(source);
            }

            @Override
            public WorkFlow[] newArray(int size) {
                return new WorkFlow[size];
            }
        };
        private static final long serialVersionUID = 5979789746639454535L;
        /**
         * Descrição do workflow que gerou a basic
         */
        @JsonProperty("Description")
        private String description;

        public WorkFlow() {

        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.description);
        }

        protected WorkFlow(Parcel in) {
            this.description = in.readString();
        }
    }

    /**
     * Maps the JSON "Name" property to customerName. InstanceInfoResponse.toString reads it and
     * uses an empty string when the ClientInfo itself is absent.
     */
    public static class ClientInfo implements Serializable, Parcelable {

        public static final Creator<ClientInfo> CREATOR = new Creator<ClientInfo>() {
            @Override
            public ClientInfo createFromParcel(Parcel source) {
                return new ClientInfo(source);
            }

            @Override
            public ClientInfo[] newArray(int size) {
                return new ClientInfo[size];
            }
        };

        @JsonProperty("Name")
        private String customerName;

        public ClientInfo() {

        }

        public String getCustomerName() {
            return customerName;
        }

        public void setCustomerName(String customerName) {
            this.customerName = customerName;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.customerName);
        }

        protected ClientInfo(Parcel in) {
            this.customerName = in.readString();
        }
    }

    /**
     * Body for the transition lookup: names the service request by serviceRequestId, with an
     * isMobileId flag and a Version that defaults to 1. getInstanceDetailRequest fills
     * authentication just before sending.
     */
    public static class InstanceSummaryRequest implements Parcelable {
        public static final Creator<InstanceSummaryRequest> CREATOR = new Creator<InstanceSummaryRequest>() {
            @Override
            public InstanceSummaryRequest createFromParcel(Parcel in) {
                return new InstanceSummaryRequest(in);
            }

            @Override
            public InstanceSummaryRequest[] newArray(int size) {
                return new InstanceSummaryRequest[size];
            }
        };
        @JsonProperty("Authentication")
        private Authentication authentication;
        @JsonProperty("ServiceRequestId")
        public long serviceRequestId;
        @JsonProperty("isMobileId")
        public boolean mobileId;
        @JsonProperty("Version")
        public int version = 1;

        public InstanceSummaryRequest() {

        }

        public InstanceSummaryRequest(long serviceRequestId) {
            this.serviceRequestId = serviceRequestId;
        }

        protected InstanceSummaryRequest(Parcel in) {
            authentication = (Authentication) in.readSerializable();
            serviceRequestId = in.readLong();
            // The boolean goes into the parcel as a byte, 1 for true and 0 for false, and any
            // non-zero byte reads back as true.
            mobileId = in.readByte() != 0;
            version = in.readInt();
        }

        public Authentication getAuthentication() {
            return authentication;
        }

        public void setAuthentication(Authentication authentication) {
            this.authentication = authentication;
        }

        public long getServiceRequestId() {
            return serviceRequestId;
        }

        public void setServiceRequestId(long serviceRequestId) {
            this.serviceRequestId = serviceRequestId;
        }

        public boolean isMobileId() {
            return mobileId;
        }

        public void setMobileId(boolean mobileId) {
            this.mobileId = mobileId;
        }

        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeSerializable(authentication);
            dest.writeLong(serviceRequestId);
            dest.writeByte((byte) (mobileId ? 1 : 0));
            dest.writeInt(version);
        }
    }

    /**
     * Paged query for service requests, filtered by schedule date range, customer id and a list of
     * status values. The dates are plain strings sent exactly as given. The page size goes out as
     * "PageCount" and the position as "Skip".
     */
    public static class InstanceInfoRequest implements Serializable, Parcelable {
        public static final Creator<InstanceInfoRequest> CREATOR = new Creator<InstanceInfoRequest>() {
            @Override
            public InstanceInfoRequest createFromParcel(Parcel in) {
                return new InstanceInfoRequest(in);
            }

            @Override
            public InstanceInfoRequest[] newArray(int size) {
                return new InstanceInfoRequest[size];
            }
        };
        /**
         * Default page size, used to initialize pageCount, so an unchanged request asks for 30
         * items starting at skip 0.
         */
        public static final int NUMBER_ELEMENTS_TO_ASK = 30;
        //ACTIVATE -> ATIVADA (NAO FINALIZADA)
        //FINISHED -> FINALIZADA
        //CANCELED -> CANCELADA
        //READED -> VISUALIZADA
        //SYNCHRONIZED -> SINCRONIZADA
        //PAUSED -> PAUSADA
        public static final int ACTIVATE = 0x01 << 0;
        /**
         * Each status constant is a distinct power of two: ACTIVATE 1, FINISHED 2, CANCELED 4,
         * READED 8, SYNCHRONIZED 16, EXPIRED 32, PAUSED 64. Their bits never overlap, so for
         * example FINISHED | CANCELED is 6.
         */
        public static final int FINISHED = 0x01 << 1;
        public static final int CANCELED = 0x01 << 2;
        public static final int READED = 0x01 << 3;
        public static final int SYNCHRONIZED = 0x01 << 4;
        public static final int EXPIRED = 0x01 << 5;
        public static final int PAUSED = 0X01 << 6;
        private static final long serialVersionUID = 205443915144949471L;
        @JsonProperty("Authentication")
        private Authentication authentication;
        @JsonProperty("ScheduleDateStart")
        private String scheduleDateStart;
        @JsonProperty("ScheduleDateEnd")
        private String scheduleDateEnd;
        @JsonProperty("CustomerId")
        private int idCustomer;
        @JsonProperty("Status")
        private List<Integer> status;
        @JsonProperty("PageCount")
        private int pageCount = NUMBER_ELEMENTS_TO_ASK;
        @JsonProperty("Skip")
        private int pageIndex = 0;

        public InstanceInfoRequest() {

        }

        protected InstanceInfoRequest(Parcel in) {
            // Reads in writeToParcel's order: pageIndex, pageCount, authentication, start date,
            // end date, customer id, status list; the statuses are filled into a new ArrayList.
            pageIndex = in.readInt();
            pageCount = in.readInt();
            authentication = in.readParcelable(Authentication.class.getClassLoader());
            scheduleDateStart = in.readString();
            scheduleDateEnd = in.readString();
            idCustomer = in.readInt();
            status = new ArrayList();
            in.readList(status, Integer.class.getClassLoader());
        }

        /**
         * A null customer leaves idCustomer at 0. The status list is kept by reference, so later
         * changes to the caller's list appear in the next serialization.
         */
        public InstanceInfoRequest(List<Integer> customStatus, String scheduleDateStart, String scheduleDateEnd, Customer customer) {
            this.status = customStatus;
            this.scheduleDateStart = scheduleDateStart;
            this.scheduleDateEnd = scheduleDateEnd;
            if (customer != null) {
                idCustomer = customer.getId();
            }
        }

        public List<Integer> getStatus() {
            return status;
        }

        public void setStatus(List<Integer> status) {
            this.status = status;
        }

        public int getPageIndex() {
            return pageIndex;
        }

        public void setPageIndex(int pageIndex) {
            this.pageIndex = pageIndex;
        }

        public int getPageCount() {
            return pageCount;
        }

        public void setPageCount(int pageCount) {
            this.pageCount = pageCount;
        }

        public Authentication getAuthentication() {
            return authentication;
        }

        public void setAuthentication(Authentication authentication) {
            this.authentication = authentication;
        }

        public String getScheduleDateStart() {
            return scheduleDateStart;
        }

        public String getScheduleDateEnd() {
            return scheduleDateEnd;
        }

        public int getIdCustomer() {
            return idCustomer;
        }

        public void setScheduleDateStart(String scheduleDateStart) {
            this.scheduleDateStart = scheduleDateStart;
        }

        public void setScheduleDateEnd(String scheduleDateEnd) {
            this.scheduleDateEnd = scheduleDateEnd;
        }

        public void setIdCustomer(int idCustomer) {
            this.idCustomer = idCustomer;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.pageIndex);
            dest.writeInt(this.pageCount);
            dest.writeParcelable(this.authentication, flags);
            dest.writeString(this.scheduleDateStart);
            dest.writeString(this.scheduleDateEnd);
            dest.writeInt(this.idCustomer);
            dest.writeList(this.status);
        }
    }

    public static class InstanceSummaryResponse implements Serializable, Comparable<InstanceSummaryResponse>, Parcelable {
        /**
         * NOT_INNER_WORKFLOW is innerStatus's default; the other three are the only values
         * retrieveDescription labels.
         */
        public static final int NOT_INNER_WORKFLOW = -1;
        public static final int BEGIN_INNER_WORKFLOW = 1;
        public static final int MIDLE_INNER_WORKFLOW = 2;
        public static final int END_INNER_WORKFLOW = 3;

        /**
         * The three values getTypeTransition can return.
         */
        public static final int CONTROL_STEP = 1;
        public static final int NORMAL_STEP = 2;
        public static final int PHOTO_STEP = 3;
        private static final long serialVersionUID = -1892685226392185436L;

        public static final Creator<InstanceSummaryResponse> CREATOR = new Creator<InstanceSummaryResponse>() {
            @Override
            public InstanceSummaryResponse createFromParcel(Parcel in) {
                return new InstanceSummaryResponse(in);
            }

            @Override
            public InstanceSummaryResponse[] newArray(int size) {
                return new InstanceSummaryResponse[size];
            }
        };

        /**
         * Pattern with HH, the 24-hour field; only toDate uses it, and it goes into the parcel
         * with the object.
         */
        private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        /**
         * Indica se o item está no status ativado
         */
        @JsonProperty("Status")
        private int status;
        /**
         * data de eabled (data que ativou a instancia)
         */
        @JsonProperty("EnableAt")
        @JsonDeserialize(using = NetDateDeserializer.class)
        private Date enableAt;
        /**
         * Data em que foi executada (finalizado)
         */
        @JsonProperty("ExecutedAt")
        @JsonDeserialize(using = NetDateDeserializer.class)
        private Date executedAt;
        /**
         * serviceRequest status
         */
        @JsonProperty("TaskStatus")
        private int serviceRequestStatus;
        /**
         * Objecto que define o workFlow a qual a basic pertence
         */
        @JsonProperty("Stage")
        private Stage stage;
        /**
         * Objecto que define o usuòrio que executou o workflow
         */
        @JsonProperty("User")
        private User user;
        /**
         * Objecto que define os dados de sincroniação da basic
         */
        @JsonProperty("SynchronizationInfo")
        private SynchronizationInfo synchronizationInfo;
        /**
         * Campo alternativo usado para enviar o código de workflow que foi inserido pelo usuário no ato de Enable eg: R$, kW,Hz.
         */
        @JsonProperty("Variables")
        private LinkedHashMap<String, String> variables;

        @JsonIgnore
        private int innerStatusLevel = 0;
        @JsonIgnore
        private int innerStatus = NOT_INNER_WORKFLOW;
        /**
         * taskID is the value hashCode returns, while equals compares id.
         */
        @JsonProperty("TaskId")
        private int taskID;

        //ID of workflow execution.
        @JsonProperty("Id")
        private long id;

        public InstanceSummaryResponse() {

        }

        /**
         * Parcel constructor must read fields in exactly the order writeToParcel writes them: date
         * format, status, enableAt, executedAt, serviceRequestStatus, stage, user,
         * synchronizationInfo, variables, taskID, id. Reordering or adding a field on one side only
         * shifts every later read onto the wrong bytes.
         */
        protected InstanceSummaryResponse(Parcel in) {
            simpleDateFormat = (SimpleDateFormat) in.readSerializable();
            status = in.readInt();
            enableAt = (Date) in.readSerializable();
            executedAt = (Date) in.readSerializable();
            serviceRequestStatus = in.readInt();
            stage = (Stage) in.readSerializable();
            user = in.readParcelable(User.class.getClassLoader());
            synchronizationInfo = (SynchronizationInfo) in.readSerializable();
            variables = (LinkedHashMap<String, String>) in.readSerializable();
            taskID = in.readInt();
            id = in.readLong();
        }

        public int getInnerStatusLevel() {
            return innerStatusLevel;
        }

        public void setInnerStatusLevel(int innerStatusLevel) {
            this.innerStatusLevel = innerStatusLevel;
        }

        public int getInnerStatus() {
            return innerStatus;
        }

        public void setInnerStatus(int innerStatus) {
            this.innerStatus = innerStatus;
        }

        public int getTaskID() {
            return taskID;
        }

        public void setTaskID(int taskID) {
            this.taskID = taskID;
        }

        public int getStatus() {
            return status;
        }


        public Date getEnableAt() {
            return enableAt;
        }

        public Date getExecutedAt() {
            return executedAt;
        }

        public int getServiceRequestStatus() {
            return serviceRequestStatus;
        }


        public Stage getStage() {
            return stage;
        }

        public User getUser() {
            return user;
        }


        public SynchronizationInfo getSynchronizationInfo() {
            return synchronizationInfo;
        }


        public void setStatus(int status) {
            this.status = status;
        }

        public void setEnableAt(Date enableAt) {
            this.enableAt = enableAt;
        }

        public void setExecutedAt(Date executedAt) {
            this.executedAt = executedAt;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setServiceRequestStatus(int serviceRequestStatus) {
            this.serviceRequestStatus = serviceRequestStatus;
        }

        public void setStage(Stage stage) {
            this.stage = stage;
        }

        public void setUser(User user) {
            this.user = user;
        }

        public void setSynchronizationInfo(SynchronizationInfo synchronizationInfo) {
            this.synchronizationInfo = synchronizationInfo;
        }

        public void setVariables(LinkedHashMap<String, String> variables) {
            this.variables = variables;
        }

        public LinkedHashMap<String, String> getVariables() {
            return variables;
        }

        /**
         * Labels BEGIN, MIDLE or END by innerStatus and appends the level, e.g. innerStatus 2 with
         * level 3 gives "MIDLE 3". Any other value, including the default NOT_INNER_WORKFLOW,
         * leaves response null, and string concatenation then prints the word null before the
         * level, as in "null 0".
         */
        public String retrieveDescription() {
            String response = null;
            switch (innerStatus) {
                case BEGIN_INNER_WORKFLOW:
                    response = "BEGIN";
                    break;
                case MIDLE_INNER_WORKFLOW:
                    response = "MIDLE";
                    break;
                case END_INNER_WORKFLOW:
                    response = "END";
                    break;
            }
            response = response + " " + innerStatusLevel;
            return response;
        }

        public boolean isEnd() {

            // Needs a non-null stage with a non-null description; true only for the exact,
            // case-sensitive text FIM.
            return stage.getDescription().equals("FIM");
        }

        /**
         * With one entry the result is just its value, e.g. {a=1} gives "1". With more entries
         * each one is written as "<br/>key: value" in the map's insertion order, e.g. {a=1, b=2}
         * gives "<br/>a: 1<br/>b: 2". An empty map gives "", and a null map throws
         * NullPointerException.
         */
        public String variablesInString() {
            StringBuilder buffer = new StringBuilder();
            Set<String> set = this.variables.keySet();
            for (String s : set) {
                String value = variables.get(s);
                if (set.size() == 1) {
                    buffer.append(value);
                } else {
                    buffer.append("<br/>");
                    buffer.append(s);
                    buffer.append(": ");
                    buffer.append(value);
                }
            }
            return buffer.toString();
        }

        /**
         * Equality rests on id alone; status, dates and stage are not compared.
         */
        @Override
        public boolean equals(Object obj) {

            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (getClass() != obj.getClass())
                return false;
            InstanceSummaryResponse other = (InstanceSummaryResponse) obj;
            if (id != other.id)
                return false;

            return true;
        }

        @Override
        public int hashCode() {
            // Hash is the taskID value alone.
            return taskID;
        }

        /**
         * Orders by executedAt when both sides have one. On equal times, the side whose stage is
         * FIM sorts later: this side FIM gives 1, otherwise the other side FIM gives -1. If either
         * executedAt is null the result is 0, so such items count as equal to everything.
         */
        @Override
        public int compareTo(InstanceSummaryResponse compareBasic) {
            if (executedAt != null && compareBasic.executedAt != null) {
                int response = executedAt.compareTo(compareBasic.executedAt);
                if (response == 0) {
                    // Only this side's stage is null-checked before its description is read, so a
                    // stage with a null description throws here.
                    if (stage != null && stage.getDescription().equals("FIM")) {
                        response = 1;
                    } else if (compareBasic.stage != null && compareBasic.stage.getDescription().equals("FIM")) {
                        response = -1;
                    }
                }
                return response;
            }
            return 0;
        }

        /**
         * Parses with the instance's pattern; on a malformed or null string it prints the stack
         * trace and returns null.
         */
        private Date toDate(String date) {

            Date response = null;
            try {
                response = simpleDateFormat.parse(date);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Field order here is the contract with the Parcel constructor above. innerStatus and
         * innerStatusLevel are not written, so after a parcel round trip they hold their defaults
         * (NOT_INNER_WORKFLOW, 0).
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeSerializable(this.simpleDateFormat);
            dest.writeInt(this.status);
            dest.writeSerializable(this.enableAt);
            dest.writeSerializable(this.executedAt);
            dest.writeInt(this.serviceRequestStatus);
            dest.writeSerializable(this.stage);
            dest.writeParcelable(this.user, flags);
            dest.writeSerializable(this.synchronizationInfo);
            dest.writeSerializable(this.variables);
            dest.writeInt(this.taskID);
            dest.writeLong(this.id);
        }

        /**
         * SINCRONIZADA, LIDA or FIM gives CONTROL_STEP. Otherwise, variables containing the
         * attached-image text, or parsing into a StorageImageRequest with URL and name, give
         * PHOTO_STEP, and anything else gives NORMAL_STEP. stage is read before the try, so a null
         * stage throws, while a null description or null variables raise an exception inside the
         * try and yield NORMAL_STEP.
         */
        public int getTypeTransition() {
            String description = stage.getDescription();
            try {
                if (description.equals("SINCRONIZADA") || description.equals("LIDA") || description.equals("FIM")) {
                    return CONTROL_STEP;
                } else if (variablesInString().contains("Imagem anexada ao repositório.") || isValidStorageImageObject(variablesInString())) {
                    return PHOTO_STEP;
                } else {
                    return NORMAL_STEP;
                }
            } catch (RuntimeException e) {
                return NORMAL_STEP;
            }
        }

        /**
         * An empty string returns false without parsing. Otherwise the whole string must
         * deserialize into a StorageImageRequest with both image URL and name set, and a
         * RuntimeException from that parse reaches getTypeTransition's catch. With a single
         * variable the string is its raw value, which is what gets parsed.
         */
        private boolean isValidStorageImageObject(String variablesJson) throws RuntimeException {
            if (!variablesJson.isEmpty()) {
                StorageImageRequest storageImage = DataSerializer.getInstance().toObject(variablesJson, StorageImageRequest.class);
                return storageImage.getImageUrl() != null && storageImage.getImageName() != null;
            }
            return false;
        }
    }

    /**
     * Lets a list of transitions cross a Parcel as one object; elements go out with writeList and
     * come back through InstanceSummaryResponse's CREATOR via its class loader.
     */
    public static class InstanceSummaryResponsePackage implements Serializable, Parcelable {
        public static final Creator<InstanceSummaryResponsePackage> CREATOR = new Creator<InstanceSummaryResponsePackage>() {
            @Override
            public InstanceSummaryResponsePackage createFromParcel(Parcel in) {
                return new InstanceSummaryResponsePackage(in);
            }

            @Override
            public InstanceSummaryResponsePackage[] newArray(int size) {
                return new InstanceSummaryResponsePackage[size];
            }
        };
        private static final long serialVersionUID = 6147841681614905540L;
        List<InstanceSummaryResponse> instanceSummaryResponses;

        public InstanceSummaryResponsePackage() {

        }

        protected InstanceSummaryResponsePackage(Parcel in) {
            instanceSummaryResponses = new ArrayList<>();
            in.readList(instanceSummaryResponses, InstanceSummaryResponse.class.getClassLoader());
        }

        public InstanceSummaryResponsePackage(List<InstanceSummaryResponse> instanceSummaryResponses) {
            this.instanceSummaryResponses = instanceSummaryResponses;
        }

        public List<InstanceSummaryResponse> getInstanceSummaryResponses() {
            return instanceSummaryResponses;
        }

        public void setInstanceSummaryResponses(List<InstanceSummaryResponse> instanceSummaryResponses) {
            this.instanceSummaryResponses = instanceSummaryResponses;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeList(instanceSummaryResponses);
        }
    }

    /**
     * One scheduled service request from the listing endpoint, with code, observation, parent id,
     * scope, scheduled and finished dates, workflow and customer. Sorting uses scheduledDate,
     * while equality and hashing use id only.
     */
    public static class InstanceInfoResponse implements Serializable, Comparable<InstanceInfoResponse>, Parcelable {
        private static final String FORMAT_DATE = "dd/MM/yyyy hh:mm:ss";
        public static final Creator<InstanceInfoResponse> CREATOR = new Creator<InstanceInfoResponse>() {
            @Override
            public InstanceInfoResponse createFromParcel(Parcel in) {
                return new InstanceInfoResponse(in);
            }

            @Override
            public InstanceInfoResponse[] newArray(int size) {
                return new InstanceInfoResponse[size];
            }
        };
        private static final long serialVersionUID = -5796423268292272820L;
        /**
         * Pattern with hh, the 1 to 12 hour field, unlike the HH used in InstanceSummaryResponse;
         * only toDate uses it, and it goes into the parcel.
         */
        private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss");
        /**
         * Id do Agendamento
         */
        @JsonProperty("Id")
        private int id;
        /**
         * Código do Agendamento
         */
        @JsonProperty("Code")
        private String code;
        /**
         * Atributo de opção do agendamento
         */
        @JsonProperty("Observation")
        private String observation;
        @JsonProperty("ParentId")
        private String parentId;
        @JsonProperty("Scope")
        private String scope;
        /**
         * Data agendada
         */
        @JsonProperty("ScheduledDate")
        @JsonDeserialize(using = NetDateDeserializer.class)
        private Date scheduledDate;
        /**
         * Data de finalização
         */
        @JsonProperty("FinishedAt")
        @JsonDeserialize(using = NetDateDeserializer.class)
        private Date finishedAt;
        @JsonProperty("Workflow")
        private WorkFlow workFlow;
        @JsonProperty("Customer")
        private ClientInfo customer;

        public InstanceInfoResponse() {

        }

        /**
         * Reads in writeToParcel's order: id, code, parentId, scope, scheduledDate, finishedAt,
         * workFlow, customer, date format. observation is not in the parcel, so it is null after a
         * round trip and returnCodeOrObservation then falls back to code.
         */
        protected InstanceInfoResponse(Parcel in) {
            id = in.readInt();
            code = in.readString();
            parentId = in.readString();
            scope = in.readString();
            scheduledDate = (Date) in.readSerializable();
            finishedAt = (Date) in.readSerializable();
            workFlow = (WorkFlow) in.readSerializable();
            customer = in.readParcelable(ClientInfo.class.getClassLoader());
            simpleDateFormat = (SimpleDateFormat) in.readSerializable();
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getCode() {
            return code;
        }

        /**
         * Prefers a non-empty observation; null or "" falls back to code, e.g. observation "" with
         * code "A1" returns "A1".
         */
        public String returnCodeOrObservation() {
            if (observation != null && observation.length() != 0) {
                return observation;
            } else {
                return code;
            }

        }

        public String getObservation() {
            return observation;
        }

        public void setObservation(String observation) {
            this.observation = observation;
        }

        public Date getScheduledDate() {
            return scheduledDate;
        }

        public Date getFinishedAt() {
            return finishedAt;
        }

        public WorkFlow getWorkFlow() {
            return workFlow;
        }

        public ClientInfo getCustomer() {
            return customer;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setScheduledDate(Date scheduledDate) {
            this.scheduledDate = scheduledDate;
        }

        public void setFinishedAt(Date finishedAt) {
            this.finishedAt = finishedAt;
        }

        public void setWorkFlow(WorkFlow workFlow) {
            this.workFlow = workFlow;
        }

        public void setCustomer(ClientInfo customer) {
            this.customer = customer;
        }

        public String getParentId() {
            return parentId;
        }

        public void setParentId(String parentId) {
            this.parentId = parentId;
        }

        public String getScope() {
            return scope;
        }

        public void setScope(String scope) {
            this.scope = scope;
        }

        @Override
        public int compareTo(InstanceInfoResponse compareBasic) {
            // Ascending by scheduledDate; both sides must have a non-null scheduledDate.
            return this.scheduledDate.compareTo(compareBasic.scheduledDate);
        }

        /**
         * Parses with the instance's hh pattern; on failure it prints the stack trace and returns
         * null.
         */
        private Date toDate(String date) {

            Date response = null;
            try {
                response = simpleDateFormat.parse(date);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            // 31 * 1 + id, e.g. id 5 gives 36, so objects equal by id share a hash.
            result = prime * result + id;
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (getClass() != obj.getClass())
                return false;
            InstanceInfoResponse other = (InstanceInfoResponse) obj;
            if (id != other.id)
                return false;
            return true;
        }

        @Override
        public String toString() {
            // workFlow must be non-null. Output is the workflow description, a space, then the
            // customer name, e.g. "D N", or "D " with a trailing space when there is no customer.
            String name = customer != null ? customer.getCustomerName() : "";
            return this.workFlow.getDescription() + " " + name;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeString(this.code);
            dest.writeString(this.parentId);
            dest.writeString(this.scope);
            dest.writeSerializable(this.scheduledDate);
            dest.writeSerializable(this.finishedAt);
            dest.writeSerializable(this.workFlow);
            dest.writeParcelable(this.customer, flags);
            // The date format goes last, matching the last read in the Parcel constructor.
            dest.writeSerializable(this.simpleDateFormat);
        }
    }
}
