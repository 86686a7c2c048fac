package com.alteren.osmobile.ui;

/**
 * Constants used to identify the user interface.
 */
public interface UiConstants {
    /**
     * Constant identifying a date item.
     */
    int DATE = 0;

    /**
     * Constant identifying a date/time item.
     */
    int DATETIME = 1;

    /**
     * Constant identifying a time item.
     */
    int TIME = 2;

    /**
     * Constant identifying an integer item.
     */
    int INTEGER = 3;

    /**
     * Constant identifying a decimal item.
     */
    int DECIMAL = 4;

    /**
     * Constant identifying a telephone number item.
     */
    int PHONENUMBER = 5;

    /**
     * Constant identifying an email address item.
     */
    int EMAILADDR = 6;

    /**
     * Constant identifying a URL item.
     */
    int URL = 7;

    /**
     * Constant identifying a password item.
     */
    int PASSWORD = 8;

    /**
     * Constant identifying a currency item.
     */
    int CURRENCY = 9;
}
