/*
 * Holds one leave type with its school id and type text.
 */
package com.valsazo.anbei.parent.network.bean;

public class LeaveTypeInfo {

    public String id;
    public String school_id;
    public String type;
    public long create_time;
}
