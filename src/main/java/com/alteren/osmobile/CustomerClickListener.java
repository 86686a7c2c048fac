/*
 * Each callback only receives the row's Customer; the implementer decides what each action opens,
 * and nothing here keeps state or requires a call order.
 */
package com.alteren.osmobile;

import com.alteren.osmobile.model.Customer;

/**
 * Actions of a customer row: the row itself and its create task, list tasks, edit and view
 * buttons.
 */
public interface CustomerClickListener {

    void onClickItem(Customer customer);

    void onClickCreateOS(Customer customer);

    void onClickListOS(Customer customer);

    void onClickEditCustomer(Customer customer);

    void onClickViewCustomer(Customer customer);
}
