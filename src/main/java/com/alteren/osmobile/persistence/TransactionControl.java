/*
 * Exposes beginning, marking successful and ending a database transaction.
 */
package com.alteren.osmobile.persistence;

public interface TransactionControl {
    void beginTransaction();
    void setTransactionSuccessful();
    void endTransaction();
}
