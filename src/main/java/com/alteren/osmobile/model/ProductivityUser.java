/*
 * Holds one user's productivity figures read from JSON, with getters only, and supplies the
 * comparator that orders such users for display by a sort code from ProductivityGroup. Unknown
 * JSON properties are skipped, and instances are Serializable.
 */
package com.alteren.osmobile.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Comparator;

/**
 * One user's line in a productivity group (Dashboard/GetProductivity): tasks estimated and
 * executed, the percent executed and its level (one of ProductivityGroup.PRODUCTIVITY_LEVEL_*).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ProductivityUser implements Serializable {

    private static final long serialVersionUID = 7420139571468223361L;

    private int id;
    private String name;
    private String userName;
    private int estimated;
    private int executed;
    private double executionPercent;
    private int productivityLevel;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUserName() {
        return userName;
    }

    public int getEstimated() {
        return estimated;
    }

    public int getExecuted() {
        return executed;
    }

    public double getExecutionPercent() {
        return executionPercent;
    }

    public int getProductivityLevel() {
        return productivityLevel;
    }

    /**
     * Order for one of the ProductivityGroup.CODE_SORT_* codes: name A-Z (ignoring case, which is
     * also the order for an unknown code), name Z-A, or execution percent ascending or descending.
     */
    public static Comparator<ProductivityUser> getComparator(Integer codeSorting) {
        // Null names compare as the empty string, so in A-Z order users without a name come first,
        // and in Z-A order they come last.
        Comparator<ProductivityUser> byName = (user1, user2) ->
                nameOf(user1).compareToIgnoreCase(nameOf(user2));
        // Double.compare gives a total order: ascending puts 45.5 before 80.0, and NaN sorts after
        // every number.
        Comparator<ProductivityUser> byPercent = (user1, user2) ->
                Double.compare(user1.getExecutionPercent(), user2.getExecutionPercent());

        // A null code is treated as A-Z; unboxing it directly in the switch would throw
        // NullPointerException.
        int code = codeSorting == null ? ProductivityGroup.CODE_SORT_A_Z : codeSorting;
        switch (code) {
            case ProductivityGroup.CODE_SORT_Z_A:
                // reversed() flips the whole comparison, so the empty-name rule from nameOf is
                // flipped as well.
                return byName.reversed();
            case ProductivityGroup.CODE_SORT_PRODUCTIVITY_ASC:
                return byPercent;
            case ProductivityGroup.CODE_SORT_PRODUCTIVITY_DESC:
                return byPercent.reversed();
            case ProductivityGroup.CODE_SORT_A_Z:
            default:
                return byName;
        }
    }

    private static String nameOf(ProductivityUser user) {
        return user.getName() == null ? "" : user.getName();
    }
}
