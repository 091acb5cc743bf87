/*
 * Holds one health entry as option, result and suggestion strings, plus an int health_id.
 */
package com.valsazo.anbei.parent.network.bean;

public class HealthSubjectInfo {
    public int id;
    public int health_id;
    public String health_option;
    public String health_result;
    public String health_suggest;
    public long create_time;
}
