/*
 * Describes a productivity group with its code, description, summary and member users, plus
 * factories for comparators that sort groups by name or by execution percentage. A CODE_SORT_*
 * value picks the field retrieveSortField returns and, for the name comparator, the direction.
 */
package com.alteren.osmobile.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class ProductivityGroup implements Serializable {
    public static final int CODE_SORT_A_Z = 0;
    public static final int CODE_SORT_Z_A = 1;
    public static final int CODE_SORT_PRODUCTIVITY_ASC = 2;
    public static final int CODE_SORT_PRODUCTIVITY_DESC = 3;

    public static final int PRODUCTIVITY_LEVEL_HIGH = 0;
    public static final int PRODUCTIVITY_LEVEL_NORMAL = 1;
    public static final int PRODUCTIVITY_LEVEL_LOW = 2;

    private String code;
    private String description;
    private ProductivityGroupSummary summary;
    private Integer serviceRequestTypeId;
    /**
     * Starts as an empty list, so getUsers returns null only after setUsers(null).
     */
    private List<ProductivityUser> users = new ArrayList<>();

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<ProductivityUser> getUsers() {
        return users;
    }

    public void setUsers(List<ProductivityUser> users) {
        this.users = users;
    }

    public ProductivityGroupSummary getSummary() {
        return summary;
    }

    public void setSummary(ProductivityGroupSummary summary) {
        this.summary = summary;
    }

    public Integer getServiceRequestTypeId() {
        return serviceRequestTypeId;
    }

    /**
     * Returns the description for the two alphabetical codes and an empty string for every other
     * code, percentage codes included, so the name comparator rates all groups equal for those
     * codes.
     */
    public String retrieveSortField(int code) {
        switch (code) {
            case CODE_SORT_A_Z:
            case CODE_SORT_Z_A:
                return getDescription();
            case CODE_SORT_PRODUCTIVITY_ASC:
            case CODE_SORT_PRODUCTIVITY_DESC:
            default:
                return "";
        }
    }

    /**
     * Z_A swaps the operands instead of negating the result. String.compareTo is case-sensitive,
     * so "Zeta" sorts before "alpha" because 'Z' (90) is below 'a' (97). A null sortType throws on
     * unboxing, and a null description throws in compareTo.
     */
    public static Comparator<ProductivityGroup> getAlphabeticalComparator(final Integer sortType) {
        return (productivityGroup1, productivityGroup2) -> {
            if (sortType == CODE_SORT_Z_A) {
                return productivityGroup2.retrieveSortField(sortType)
                        .compareTo(productivityGroup1.retrieveSortField(sortType));
            }
            return productivityGroup1.retrieveSortField(sortType)
                    .compareTo(productivityGroup2.retrieveSortField(sortType));
        };
    }

    /**
     * Reads each group's summary, so every group being sorted needs one; percentages 40.0 and 75.5
     * give -1, placing 40.0 first.
     */
    public static Comparator<ProductivityGroup> getComparatorExecutionPercentAscendant() {
        return (productivityGroup1, productivityGroup2) -> {
            if (productivityGroup1.getSummary().getExecutionPercent() > productivityGroup2.getSummary().getExecutionPercent())
                return 1;
            else if (productivityGroup1.getSummary().getExecutionPercent() < productivityGroup2.getSummary().getExecutionPercent())
                return -1;
            else return 0;
        };
    }

    /**
     * Mirror of the ascending comparator, so 75.5 sorts before 40.0; equal values, and NaN against
     * anything, return 0.
     */
    public static Comparator<ProductivityGroup> getComparatorExecutionPercentDescendant() {
        return (productivityGroup1, productivityGroup2) -> {
            if (productivityGroup1.getSummary().getExecutionPercent() < productivityGroup2.getSummary().getExecutionPercent())
                return 1;
            else if (productivityGroup1.getSummary().getExecutionPercent() > productivityGroup2.getSummary().getExecutionPercent())
                return -1;
            else return 0;
        };
    }
}
