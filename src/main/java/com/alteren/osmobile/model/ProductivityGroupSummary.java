/*
 * Plain serializable holder of one group's totals: estimated and executed counts, execution
 * percentage, team size, average executed per user and a level. It derives nothing itself, so
 * whoever fills it must set related values consistently.
 */
package com.alteren.osmobile.model;

import java.io.Serializable;

public class ProductivityGroupSummary implements Serializable {
    private int estimated;
    private int executed;
    /**
     * Compared as a double by ProductivityGroup's percentage comparators; its scale is whatever
     * the caller stored.
     */
    private double executionPercent;
    private int teamMembers;
    private double executedAveragePerUser;
    private int productivityLevel;

    public int getEstimated() {
        return estimated;
    }

    public void setEstimated(int estimated) {
        this.estimated = estimated;
    }

    public int getExecuted() {
        return executed;
    }

    public void setExecuted(int executed) {
        this.executed = executed;
    }

    public double getExecutionPercent() {
        return executionPercent;
    }

    public void setExecutionPercent(double executionPercent) {
        this.executionPercent = executionPercent;
    }

    public int getTeamMembers() {
        return teamMembers;
    }

    public void setTeamMembers(int teamMembers) {
        this.teamMembers = teamMembers;
    }

    public double getExecutedAveragePerUser() {
        return executedAveragePerUser;
    }

    public void setExecutedAveragePerUser(double executedAveragePerUser) {
        this.executedAveragePerUser = executedAveragePerUser;
    }

    public int getProductivityLevel() {
        return productivityLevel;
    }

    public void setProductivityLevel(int productivityLevel) {
        this.productivityLevel = productivityLevel;
    }
}
