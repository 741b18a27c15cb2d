/*
 * Holds one logged request as strings, set and read through plain accessors with no checks. Fields
 * never set read as null.
 */
package com.mitezo.machinist.model;

/**
 * A service request logged by the user, with its ticket and status.
 */
public class MyLogRequestItem {
    /**
     * The date is supplied text; nothing here parses or orders it.
     */
    private String date;
    /**
     * machine_Make keeps its underscore in getMachine_Make and setMachine_Make, unlike
     * machineModel and machineSerial.
     */
    private String machine_Make;
    private String machineModel;
    private String machineSerial;
    /**
     * alarmNumber is text, so numbers with letters or leading zeros keep their form.
     */
    private String alarmNumber;
    private String description;
    /**
     * ticket and status are independent values; updating status leaves ticket unchanged.
     */
    private String ticket;
    private String status;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMachine_Make() {
        return machine_Make;
    }

    public void setMachine_Make(String machine_Make) {
        this.machine_Make = machine_Make;
    }

    public String getMachineModel() {
        return machineModel;
    }

    public void setMachineModel(String machineModel) {
        this.machineModel = machineModel;
    }

    public String getMachineSerial() {
        return machineSerial;
    }

    public void setMachineSerial(String machineSerial) {
        this.machineSerial = machineSerial;
    }

    public String getAlarmNumber() {
        return alarmNumber;
    }

    public void setAlarmNumber(String alarmNumber) {
        this.alarmNumber = alarmNumber;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
