/*
 * Declares the customer storage operations that CustomerDAO implements: batch and single saves,
 * full and paged listing with an optional text filter, lookup by id or code, and clearing all
 * customers.
 */
package com.alteren.osmobile.persistence;

import com.alteren.osmobile.model.Customer;

import java.util.List;

public interface CustomerRepository {

    void saveCustomers(List<Customer> customers);

    void saveCustomer(Customer customer);

    List<Customer> getAllCustomers();

    Customer findCustomerByCustomerId(int customerId);

    Customer findCustomerByCode(String code);

    List<Customer> getCustomersPagination(int limit, int offset);

    List<Customer> getCustomersPagination(String filter, int limit, int offset);

    void deleteAllCustomers();

}
