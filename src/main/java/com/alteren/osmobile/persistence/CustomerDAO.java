/*
 * Stores and queries Customer rows on top of BaseDAOOS, which supplies save, getAllElements,
 * getElementsByWhereClause, deleteAll and the dataBase handle. Single lookups build a query, take
 * the first matching row and return null when nothing matches. Paging queries sort by name before
 * applying limit and offset. Text values pass through escape before they are placed inside quoted
 * SQL literals.
 */
package com.alteren.osmobile.persistence;

import android.content.Context;

import com.alteren.osmobile.model.Customer;

import java.util.List;

public class CustomerDAO extends BaseDAOOS<Customer> implements CustomerRepository {
    /**
     * Created by the first getInstance call; later calls return the same object and ignore the
     * context they pass.
     */
    private static CustomerDAO ourInstance;

    public static CustomerDAO getInstance(Context context) {
        if (ourInstance == null) ourInstance = new CustomerDAO(context);
        return ourInstance;
    }

    public CustomerDAO(Context context) {
        super(context);
    }

    @Override
    public Class<Customer> getEntityClass() {
        return Customer.class;
    }

    @Override
    public void saveCustomers(List<Customer> customers) {
        // All saves share one transaction, and endTransaction in the finally block commits only if
        // setTransactionSuccessful was reached, so an exception from any save rolls back the whole
        // batch.
        dataBase.beginTransaction();
        try {
            for (Customer customer : customers) {
                save(customer);
            }
            dataBase.setTransactionSuccessful();
        } finally {
            dataBase.endTransaction();
        }
    }

    @Override
    public void saveCustomer(Customer customer) {
        save(customer);
    }

    @Override
    public List<Customer> getAllCustomers() {
        return getAllElements();
    }

    @Override
    public Customer findCustomerByCustomerId(int customerId) {
        // Several rows can match, but only the first is returned.
        List<Customer> list = getElementsByWhereClause("id = " + customerId);

        if (!list.isEmpty()) return list.get(0);

        return null;
    }

    @Override
    public Customer findCustomerByCode(String code) {
        // With no wildcards, LIKE compares the whole code, and SQLite matches ASCII letters
        // case-insensitively, so "c01" finds a customer coded "C01".
        String query = "select * from Customer where code like '" + escape(code) + "'";
        List<Customer> list = getAllElements(query);

        if (!list.isEmpty()) return list.get(0);

        return null;
    }

    @Override
    public List<Customer> getCustomersPagination(int limit, int offset) {
        // Example: limit 20 and offset 40 return the third page of 20 customers in name order.
        String query = "select * from Customer order by name limit " + limit + " offset " + offset;
        return getAllElements(query);
    }

    @Override
    public List<Customer> getCustomersPagination(String filter, int limit, int offset) {
        String safeFilter = escape(filter);
        // The filter matches as a substring of any of five columns; for example, "O'B" is escaped
        // to O''B and finds a name such as "O'Brien".
        String query = "select * from Customer where customerGroup like '%" + safeFilter + "%' or document like '%" + safeFilter + "%' " +
                "or code like '%" + safeFilter + "%' or customerCategory like '%" + safeFilter + "%' or name like '%" + safeFilter + "%' " +
                "order by name limit " + limit + " offset " + offset;
        return getAllElements(query);
    }

    @Override
    public void deleteAllCustomers() {
        deleteAll();
    }

    // Doubles single quotes so the value stays inside its SQL string literal.
    private static String escape(String value) {
        // Example: "it's" becomes "it''s"; null is returned unchanged.
        return value == null ? null : value.replace("'", "''");
    }
}
