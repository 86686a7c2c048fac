/*
 * Mutable holder of an unlock answer, filled through its setters. Until set, the int fields are 0,
 * which for unlockStatus reads as ok, and varMap is null. The map is stored and returned as the
 * same HashMap, so changes made by either side are shared.
 */
package com.alteren.osmobile.communication.vo;

import java.util.HashMap;

/**
 * The server's answer to an unlock request (DataTransferManager.unlockAction): the unlock status
 * (0 ok, 1 aborted, 2 finished, 3 not found, 4 unexpected failure, 5 authentication failure), the
 * task it names, the activity the task is at and the task's variables.
 */
public class UnlockObject {

    private int unlockStatus;
    private int actualActivityId;
    private int osNumber;
    private HashMap<String, String> varMap;

    public int getUnlockStatus() {
        return unlockStatus;
    }

    public void setUnlockStatus(int unlockStatus) {
        this.unlockStatus = unlockStatus;
    }

    public int getActualActivityId() {
        return actualActivityId;
    }

    public void setActualActivityId(int actualActivityId) {
        this.actualActivityId = actualActivityId;
    }

    public void setOsNumber(int osNumber) {
        this.osNumber = osNumber;
    }

    public HashMap<String, String> getVarMap() {
        return varMap;
    }

    public void setVarMap(HashMap<String, String> varMap) {
        this.varMap = varMap;
    }
}
