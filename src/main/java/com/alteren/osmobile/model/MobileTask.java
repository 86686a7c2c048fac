/*
 * Models one activity recorded on the device while offline. createMobileTask stamps it with the
 * current time and the logged-in user's login. setClient copies a customer's contact, grouping,
 * coordinates and locality into flat fields, so the task keeps them even though the client column
 * is ignored on persistence. toString builds a multi-line text summary, and serialize writes a
 * fixed subset of the fields as a binary record whose reader must use the same field order and
 * types.
 */
package com.alteren.osmobile.model;

import com.daltaren.database.EntitiePersistable;
import com.daltaren.database.annotation.IgnoreColumn;
import com.daltaren.database.annotation.PrimaryKey;
import com.alteren.osmobile.communication.OSSerializable;
import com.alteren.osmobile.persistence.RepositoryFactory;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Classe que representa uma atividade executada offline
 */
public class MobileTask implements EntitiePersistable, OSSerializable {
    private static final long serialVersionUID = -2556918796049591382L;

    /**
     * Starts at 0 rather than null, so serialize can unbox it in writeLong even for a task that
     * has never been saved.
     */
    @PrimaryKey(autoIncrement = true)
    private Long id = 0L;

    //Número da Tarefa
    private int taskNumber;

    //Número da atividade realizada
    private int workflowNumber;

    //Observação da atividade
    private String observation = "";

    //Código da atividade
    private String taskCode = "";

    //Endereço da atividade
    private String address = "";

    //Data de criação do item (milissegundos)
    private long createdDate;

    /**
     * Stays -1 until setClient or setClientCode assigns a customer id, and serialize writes it
     * unchanged, so a task without a client sends -1.
     */
    private int clientCode = -1;

    private double latitude;
    private double longitude;
    private String emailClient;
    private String groupClient;
    private String categoryClient;
    private String latLongClient;
    private String referencePointClient;
    private String workflowName;
    private String userLogin;

    private String city = "";
    private String neighborhood = "";

    private static final int CLIENT_NOT_INFORMED = -1;

    /**
     * Ignora um cliente para este objeto, não o atributo, mas para que no ato da persistência do
     * objeto na base, a coluna/atributo 'cliente' não receba valor algum.
     */
    @IgnoreColumn
    private Customer client = new Customer();

    public MobileTask() {
    }

    /**
     * Private so new tasks come from createMobileTask; the public no-argument constructor leaves
     * workflowName, userLogin and createdDate unset.
     */
    private MobileTask(int taskNumber, int workflowNumber, String workflowName) {
        this.taskNumber = taskNumber;
        this.workflowNumber = workflowNumber;
        this.workflowName = workflowName;
        // Looks up the stored authentication during construction; the login is copied once and
        // does not follow later changes.
        userLogin = retrieveAuthenticationUserName();
        // Wall-clock milliseconds since the epoch, the value toString formats and serialize writes
        // as a long.
        createdDate = Calendar.getInstance().getTimeInMillis();
    }

    /**
     * Always passes 0 as the task number; setTaskNumber can assign the real one afterwards.
     */
    public static MobileTask createMobileTask(int workflowNumber, String workflowName) {
        return new MobileTask(0, workflowNumber, workflowName);
    }

    private String retrieveAuthenticationUserName() {
        return RepositoryFactory.getInstance().createAuthenticationRepository()
                .retrieveAuthentication().getUserLogin();
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getTaskNumber() {
        return taskNumber;
    }

    public void setTaskNumber(int taskNumber) {
        this.taskNumber = taskNumber;
    }

    public int getWorkflowNumber() {
        return workflowNumber;
    }

    public void setWorkflowNumber(int workflowNumber) {
        this.workflowNumber = workflowNumber;
    }

    public long getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(long createdDate) {
        this.createdDate = createdDate;
    }

    public String getObservation() {
        return observation;
    }

    public void setObservation(String observation) {
        this.observation = observation;
    }

    public String getTaskCode() {
        return taskCode;
    }

    public void setTaskCode(String taskCode) {
        this.taskCode = taskCode;
    }

    public int getClientCode() {
        return clientCode;
    }

    public void setClientCode(int clientCode) {
        this.clientCode = clientCode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * Copies the customer's data into this task's own fields, so later edits to the Customer are
     * not reflected. Assignments run in order, so when a coordinate string is not a number
     * Double.parseDouble throws NumberFormatException (NullPointerException for null) after
     * client, clientCode and the email, group, category and lat-long text have already changed,
     * leaving the task partly updated.
     */
    public void setClient(Customer client) {
        this.client = client;
        clientCode = client.getId();
        emailClient = client.getEmail();
        groupClient = client.getCustomerGroup();
        categoryClient = client.getCustomerCategory();
        latLongClient = client.retrieveLatLongInString();
        latitude = Double.parseDouble(client.getAddress().getLatitude());
        longitude = Double.parseDouble(client.getAddress().getLongitude());
        city = client.retrieveCity();
        neighborhood = client.retrieveNeighborhood();
    }

    public String getEmailClient() {
        return emailClient;
    }

    public void setEmailClient(String emailClient) {
        this.emailClient = emailClient;
    }

    public String getGroupClient() {
        return groupClient;
    }

    public void setGroupClient(String groupClient) {
        this.groupClient = groupClient;
    }

    public String getCategoryClient() {
        return categoryClient;
    }

    public String getLatLongClient() {
        return latLongClient;
    }

    public void setLatLongClient(String latLongClient) {
        this.latLongClient = latLongClient;
    }

    public void setCategoryClient(String categoryClient) {
        this.categoryClient = categoryClient;
    }

    public String getReferencePointClient() {
        return referencePointClient;
    }

    public void setReferencePointClient(String referencePointClient) {
        this.referencePointClient = referencePointClient;
    }

    public String getUserLogin() {
        return userLogin;
    }

    public void setUserLogin(String userLogin) {
        this.userLogin = userLogin;
    }

    public Customer getClient() {
        return client;
    }

    public String getWorkflowName() {
        return workflowName;
    }

    public void setWorkflowName(String workflowName) {
        this.workflowName = workflowName;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getNeighborhood() {
        return neighborhood;
    }

    public void setNeighborhood(String neighborhood) {
        this.neighborhood = neighborhood;
    }

    @Override
    public String toString() {
        // Lines appear in this order: customer name if not empty, creation time, address if not
        // empty, then observation with no trailing newline; the time line is always present, even
        // with no client, address or observation.
        StringBuilder convertToString = new StringBuilder();
        if (!client.getName().isEmpty()) {
            convertToString.append(client.getName()).append("\n");
        }
        // DateFormat.format accepts the boxed long as a Number and treats it as epoch
        // milliseconds, rendering day/month/four-digit year and 24-hour time in the default time
        // zone.
        convertToString.append(new SimpleDateFormat("dd/MM/yyyy HH:mm").format(createdDate))
                .append("\n");
        if (!address.isEmpty()) {
            convertToString.append(address).append("\n");
        }
        if (!observation.isEmpty()) {
            convertToString.append(observation);
        }
        return convertToString.toString();
    }

    @Override
    public byte[] serialize() throws IOException {
        // Field order is id (8 bytes), taskNumber and workflowNumber (4 each), createdDate (8),
        // observation and taskCode as modified UTF-8 behind a 2-byte length, clientCode (4),
        // address, then latitude and longitude (8 each). With all three strings empty the record
        // is 8+4+4+8+2+2+4+2+8+8 = 50 bytes; the client texts, city, neighborhood, workflowName
        // and userLogin are not written.
        try (ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream()) {
            try (DataOutputStream outputStream = new DataOutputStream(arrayOutputStream)) {
                outputStream.writeLong(id);
                outputStream.writeInt(taskNumber);
                outputStream.writeInt(workflowNumber);
                outputStream.writeLong(createdDate);
                // writeUTF throws NullPointerException when a setter stored null, and
                // UTFDataFormatException when the encoded string exceeds 65535 bytes.
                outputStream.writeUTF(observation);
                outputStream.writeUTF(taskCode);
                outputStream.writeInt(clientCode);
                outputStream.writeUTF(address);
                outputStream.writeDouble(latitude);
                outputStream.writeDouble(longitude);
                // Taken before either stream closes; DataOutputStream writes straight through to
                // the byte array, so every field is already there.
                return arrayOutputStream.toByteArray();
            }
        }
    }
}
