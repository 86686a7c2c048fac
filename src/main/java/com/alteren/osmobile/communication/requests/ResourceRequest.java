/*
 * Sends a set of resource codes and reads back the matching resources from the server, then stores
 * them locally. serialize writes the authentication block followed by the code array, and
 * deserialize fills the resources list. afterDeserialize then stores that list through
 * treatNewResources, so it must run after deserialize. A resource coded "CustomerResource" is
 * unpacked into Customer records, and only a content-free version entry of it is stored.
 */
package com.alteren.osmobile.communication.requests;

import com.alteren.osmobile.communication.BaseHttpListener;
import com.alteren.osmobile.communication.basics.DataSerializer;
import com.alteren.osmobile.model.Authentication;
import com.alteren.osmobile.model.Customer;
import com.alteren.osmobile.model.Resource;
import com.alteren.osmobile.persistence.CustomerRepository;
import com.alteren.osmobile.persistence.RepositoryFactory;
import com.alteren.osmobile.persistence.ResourceRepository;
import com.alteren.osmobile.util.ResourceUtil;
import com.alteren.osmobile.util.SerializationUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ResourceRequest extends BaseHttpListener {
	
	private Authentication authenticationCredencials;

	private String[] resourceCodes;
	
	/**
	 * Stays null until deserialize runs, and afterDeserialize relies on it being set.
	 */
	private List<Resource> resources = null;
	
	public ResourceRequest(String[] resourceCodes, Authentication authenticationCredencials) {
		this.resourceCodes = resourceCodes;
		this.authenticationCredencials = authenticationCredencials;
	}
	
	public List<Resource> getResources() {
		return resources;
	}

	@Override
	public void afterDeserialize() {
		treatNewResources(resources);
	}
	
	@Override
	public byte[] serialize() throws IOException {

	    // toByteArray is read inside the try, before either close. DataOutputStream writes
	    // straight through to bos, so no flush is needed first.
	    ByteArrayOutputStream bos = new ByteArrayOutputStream();
	    try {
		    DataOutputStream dos = new DataOutputStream(bos);
		    try {
			    dos.write(RequestAuthentication.createNewInstance(authenticationCredencials).serialize());
			    dos.write(SerializationUtil.serializeArray(resourceCodes));
			    
				return bos.toByteArray();
		    }
		    finally {
		    	dos.close();
		    }
	    }
	    finally {
	    	bos.close();
	    }
	}
	
	@Override
	public void deserialize(DataInputStream dis) throws IOException {
		resources = deserializeResourcesArray(dis);
	}
	
	/**
	 * The stream holds a count followed by that many records, each read in this fixed order: UTF
	 * server code, int version, byte type, two booleans (editable, then depletable) and a
	 * length-prefixed byte array. A negative count makes the ArrayList constructor throw
	 * IllegalArgumentException.
	 */
	private List<Resource> deserializeResourcesArray(DataInputStream dis) throws IOException {
	    int numRes = dis.readInt();
	    List<Resource> resourcesLst = new ArrayList<Resource>(numRes);
	    for (int i = 0; i < numRes; i++) {
	    	Resource resource = new Resource();
	    	resource.setServerCode(dis.readUTF());
		    resource.setVersion(dis.readInt());
		    resource.setType(dis.readByte());
		    resource.setEditable(dis.readBoolean());
		    resource.setDepletable(dis.readBoolean());
		    resource.setJsonFormat(false);
		    resource.setByteContent(SerializationUtil.deserializeByteArray(dis));
		    
		    resourcesLst.add(resource);
	    }
	    
		return resourcesLst;
	}

	/**
	 * The customer resource is removed from the list before the bulk save, so its full content is
	 * never stored as a resource. Instead, any stored copy is deleted and replaced by a version
	 * record with empty content, which keeps only its version number.
	 */
	private void treatNewResources(List<Resource> resources) {
		ResourceRepository resourceRepository = RepositoryFactory.getInstance().createResourceRepository();
		
		Resource resourceCustomer = getResourceCustomer(resources);
		
		if (resourceCustomer != null) {
			saveCustomers(resourceCustomer);
			
			resources.remove(resourceCustomer);
			
			resourceRepository.deleteResourceByServerCodes(new String[] { "CustomerResource" });
			
			Resource newResourceVersion = new Resource();
			newResourceVersion.setVersion(resourceCustomer.getVersion());
			newResourceVersion.setServerCode(resourceCustomer.getServerCode());
			newResourceVersion.setByteContent(new byte[] {});
			newResourceVersion.setJsonFormat(false);
			
			resourceRepository.saveResourceVersion(newResourceVersion);
		}
		
		resourceRepository.save(resources);
	}
	
	/**
	 * Returns the first resource whose server code is exactly "CustomerResource", or null when
	 * none matches, including when the list is empty.
	 */
	private Resource getResourceCustomer(List<Resource> resourcesLst) {
		for (Resource resource : resourcesLst) {
			if (resource.getServerCode().equals("CustomerResource")) {
				return resource;
			}
		}
		
		return null;
	}
	
	private void saveCustomers(Resource customerResource) {
		if (customerResource == null) {
			return;
		}
		
		CustomerRepository customerRepository = RepositoryFactory.getInstance().createCustomerRepository();
		
		// Existing customers are wiped before the new list is saved, so the resource fully
		// replaces the stored customers rather than merging with them.
		customerRepository.deleteAllCustomers();
		
		// The resource's string data is split into option strings, and DataSerializer maps each
		// one to one Customer.
		List<String> stringCustomers = ResourceUtil.getListOptions(customerResource.getStringData());
		
		List<Customer> customers = new ArrayList<Customer>();
		for (String stringCustomer : stringCustomers) {
			Customer customer = (Customer) DataSerializer.getInstance().toObject(stringCustomer, Customer.class);
			customers.add(customer);
		}
		
		customerRepository.saveCustomers(customers);
	}
}
