package com.alteren.osmobile.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.daltaren.database.EntitiePersistable;
import com.daltaren.database.annotation.IgnoreColumn;
import com.daltaren.database.annotation.PrimaryKey;
import com.daltaren.database.annotation.SaveAsBytes;

import java.util.ArrayList;
import java.util.List;

/**
 * The Customer model class. This class should contain all information the mobile device uses 
 * about a given customer
 *
 */
public class Customer implements Parcelable, EntitiePersistable, Comparable<Customer> {
	
	/**
	 * Object resource name. Used on communicatio proccess
	 */
	public static final String RESOURCE_NAME_CLIENT = "CustomerResource";
	/**
	 * The serial version UID
	 */
	private static final long serialVersionUID = -6279726437832906848L;
	
	/**
	 * Required by Parcelable to rebuild customers from a Parcel.
	 */
	public static final Creator<Customer> CREATOR = new Creator<Customer>() {
		public Customer createFromParcel(Parcel in) {
			return new Customer(in);
		}

		@Override
		public Customer[] newArray(int size) {
			return new Customer[size];
		}
	};
	
	/**
	 * Not auto-incremented. An id of 0 marks a customer the server has not assigned yet; see
	 * isNewCustomer().
	 */
	@PrimaryKey
	private int id;
	@JsonProperty("Code")
	private String code;
	@JsonProperty("Name")
	private String name = ""; 
	@JsonProperty("Document")
	private String document;
	@JsonProperty("Email")
	private String email;
	@JsonProperty("ContactName")
	private String contactName;
	@JsonProperty("Phone")
	private String phone;
	@JsonProperty("Group")
	private String customerGroup;
	@JsonProperty("Category")
	private String customerCategory;
	/**
	 * Address, users and additional fields are stored as byte blobs, not as separate columns or
	 * tables.
	 */
	@JsonProperty("Address")
	@SaveAsBytes
	private Address address;	
	@JsonProperty("Users")
	@SaveAsBytes
	private List<Integer> users = new ArrayList<Integer>();
	@JsonProperty("AdditionalFields")
	@SaveAsBytes
	private List<AdditionalField> additionalFields = new ArrayList<AdditionalField>();

	/**
	 * UI-only state. It is excluded from both JSON and the database, but it is carried through
	 * Parcel.
	 */
	@JsonIgnore
	@IgnoreColumn
	private boolean expanded;

	public Customer() {

	}

	
	public Customer(String code, String name, String document, String email, String contactName, String phone, Address address, String customerGroup, String customerCategory) {
		this.code = code;
		this.name = name;
		this.document = document;
		this.email = email;
		this.contactName = contactName;
		this.phone = phone;
		this.address = address;
		this.customerGroup = customerGroup;
		this.customerCategory = customerCategory;
	}
	
	/**
	 * Reads fields in exactly the order writeToParcel writes them. Any change to one method must
	 * be mirrored in the other, or fields shift.
	 */
	protected Customer(Parcel in) {
		id = in.readInt();
		code = in.readString();
		name = in.readString();
		document = in.readString();
		email = in.readString();
		contactName = in.readString();
		phone = in.readString();
		customerGroup = in.readString();
		customerCategory = in.readString();
		address = in.readParcelable(Address.class.getClassLoader());
		// The lists are recreated before readList fills them, so a parcelled customer never shares
		// list instances with the original.
		users = new ArrayList<>();
		in.readList(users, Integer.class.getClassLoader());
		additionalFields = new ArrayList<>();
		in.readList(additionalFields, AdditionalField.class.getClassLoader());
		// Stored as one byte: 1 means expanded, 0 means collapsed.
		expanded = in.readByte() != 0;
	}
	
	/**
	 * Method to retrieve the category this customer is on
	 * @return the string cotaining the customer category
	 */
	public String getCustomerCategory() {
		return customerCategory;
	}

	/**
	 * Method to set the category name
	 * @param customerCategory the new category
	 */
	public void setCustomerCategory(String customerCategory) {
		this.customerCategory = customerCategory;
	}
	
	/**
	 * Method to retrieve the group this customer is on
	 * @return the string cotaining the customer group
	 */
	public String getCustomerGroup() {
		return customerGroup;
	}

	/**
	 * Method to set the group name
	 * @param customerGroup the new group
	 */
	public void setCustomerGroup(String customerGroup) {
		this.customerGroup = customerGroup;
	}
	
	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
	
	public List<Integer> getUsers() {
		return users;
	}

	public void setUsers(List<Integer> users) {
		this.users = users;
	}

	public List<AdditionalField> getAdditionalFields() {
		return additionalFields;
	}

	public void setAdditionalFields(List<AdditionalField> additionalFields) {
		this.additionalFields = additionalFields;
	}
	
	/**
	 * Getter method for field 'code'
	 * @return String code
	 */
	public String getCode() {
		return code;
	}

	/**
	 * Getter method for field 'name'
	 * @return String name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Getter method for field 'document'
	 * @return String document
	 */
	public String getDocument() {
		return document; 
	}

	/**
	 * Getter method for field 'email'
	 * @return String email
	 */
	public String getEmail() {
		return email;
	}

	/**
	 * Getter method for field 'contactName'
	 * @return String contactName
	 */
	public String getContactName() {
		return contactName;
	}

	/**
	 * Getter method for field 'phone'
	 * @return String phone
	 */
	public String getPhone() {
		return phone;
	}	
	
	/**
	 * Getter method for field 'address'
	 * @return the address of this customer. @see {@link Address}
	 */
	public Address getAddress() {
		return address;
	}
	
	/**
	 * Method to return the customer card address in String mode
	 * @return the address in string mode
	 */
	public String retrieveAddressInString() {
		// Returns an empty string, never null, when there is no address.
		if (this.getAddress() != null)
			return this.getAddress().toString();
		
		return "";
	}

	/**
	 * Method to retrieve the card location in string mode
	 * @return the String with the location information
	 */
	public String retrieveLatLongInString () {
		if (this.getAddress() != null) {
			// Formats the position as "lat,long", for example "-23.5,-46.6". Returns an empty
			// string without an address.
			return this.getAddress().getLatitude() + "," + this.getAddress().getLongitude();
		}
		return "";
	}

	/**
	 * Setter method for the field 'code'
	 * @param code 	 the code to be set
	 */
	public void setCode(String code) {
		this.code = code;
	}
	
	/**
	 * Setter method for the field 'name'
	 * @param name 	 the name to be set
	 */
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * Setter method for the field 'document'
	 * @param document 	 the document to be set
	 */
	public void setDocument(String document) {
		this.document = document;
	}

	/**
	 * Setter method for the field 'email'
	 * @param email 	 the email to be set
	 */
	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * Setter method for the field 'contactName'
	 * @param contactName 	 the contactName to be set
	 */
	public void setContactName(String contactName) {
		this.contactName = contactName;
	}
	
	/**
	 * Setter method for the field 'phone'
	 * @param phone 	 the phone to be set
	 */
	public void setPhone(String phone) {
		this.phone = phone;
	}

	/**
	 * Setter method for the field 'address'
	 * @param address 	 the address to be set
	 */
	public void setAddress(Address address) {
		this.address = address;
	}
	
	/**
	 * Method to use with the expandable list view
	 */
	public void toggleExpand() {
		expanded = !expanded;
	}

	/**
	 * Method to load imported information into this Customer
	 * @param importedContentCodClient
	 * @param importedContentNome
	 * @param importedContentCnpj
	 * @param importedContentEmail
	 * @param importedContentContatoPrincipal
	 * @param importedContentTelefoneFixo
	 * @param importedContentLogradouro
	 * @param importedContentComplemento
	 * @param importedContentNeighborhood
	 * @param importedContentCep
	 * @param importedContentCidade
	 * @param importedContentPais
	 * @param importedContentEstado
	 * @param importedContentNumero
	 */
	public void loadFields(String importedContentCodClient, 
							String importedContentNome, 
							String importedContentCnpj,
							String importedContentLogradouro,
							String importedContentCidade,
							String importedContentPais,
							String importedContentEstado,
							String importedContentComplemento,
							String importedContentCep,
							String importedContentContatoPrincipal,
							String importedContentEmail,
							String importedContentTelefoneFixo,
							String importedContentNeighborhood,
							String importedContentNumero) {
		
		this.code = importedContentCodClient;
		this.name = importedContentNome;
		this.document = importedContentCnpj;
		this.contactName = importedContentContatoPrincipal;
		this.email = importedContentEmail;
		this.phone = importedContentTelefoneFixo;
		// Creates an address only when none exists. An existing address is updated in place, so
		// callers holding it see the changes.
		if (this.address == null) {
			this.address = new Address();
		}
		this.address.setNumber(importedContentNumero);
		this.address.setNeighborhood(importedContentNeighborhood);
		this.address.setStreet(importedContentLogradouro);
		this.address.setCity(importedContentCidade);
		this.address.setCountry(importedContentPais);
		this.address.setComplement(importedContentComplemento);
		this.address.setState(importedContentEstado);
		this.address.setPostalCode(importedContentCep);
		
	}
	
	@Override
	public int compareTo(Customer another) {
		return name.compareTo(another.name);
	}
	
	@Override
	public boolean equals(Object o) {
		if ( this == o ) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		
		Customer oUser = (Customer) o;
		
		// Two customers are equal when code, name and document all match, with null matching only
		// null. Id, address and lists are ignored.
		boolean equals = (code == null ? oUser.code == null : code.equals(oUser.code)) && 
				(name == null ? oUser.name == null : name.equals(oUser.name)) &&
				(document == null ? oUser.document == null : document.equals(oUser.document));
		
		return equals;
	}
	
	@Override
    public int hashCode() {
        int result = 31 + ((code == null) ? 0 : code.hashCode());
        result = 31 * result + ((name == null) ? 0 : name.hashCode());
        result = 31 * result + ((document == null) ? 0 : document.hashCode());
        return result;
    }

	public String toString(){
		// A customer without an address shows null for its city, as for the other fields.
		return name + " "+ document + " "+ code + " "+ customerGroup+ " " + customerCategory + " "+ (address == null ? null : address.getCity());
	}
	
	public String getAllInformation(){
		
		// Starts from the document and appends each present field on its own line. Category and
		// group are skipped when null or empty; email, contact and phone are skipped only when
		// null.
		String information = document;
		
		if (customerCategory != null && !customerCategory.isEmpty()) {
			information += "\n" + customerCategory;
		}
		if (customerGroup != null && !customerGroup.isEmpty()) {
			information += "\n" + customerGroup;
		}
		if (email != null) {
			information += "\n" + email;
		}
		if (contactName != null) {
			information += "\n" + contactName;
		}
		if (phone != null) {
			information += "\n" + phone;
		}
		if (address != null && address.toString() != null) {
			information += "\n" + address.toString();
		}

		return information;
	}
	
	public String retrieveNeighborhood (){
		
			return address.getNeighborhood();
	}

	public String retrieveCity (){
		return address.getCity();
	}

	public String retrieveCountry (){
		return address.getCountry();
	}
	
	public String retrieveState (){
		return address.getState();
	}
	
	public String retrieveAddres (){
		return address.toString();	
	}

	@JsonIgnore
	public boolean isNewCustomer() {
		return id == 0;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(code);
		dest.writeString(name);
		dest.writeString(document);
		dest.writeString(email);
		dest.writeString(contactName);
		dest.writeString(phone);
		dest.writeString(customerGroup);
		dest.writeString(customerCategory);
		dest.writeParcelable(address, flags);
		dest.writeList(users);
		dest.writeList(additionalFields);
		dest.writeByte((byte) (expanded ? 1 : 0));
	}
}
