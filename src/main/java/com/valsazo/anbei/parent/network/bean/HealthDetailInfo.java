/*
 * Holds one health record and its list of HealthSubjectInfo entries.
 */
package com.valsazo.anbei.parent.network.bean;

import java.util.List;

public class HealthDetailInfo {
    public int id;
    public String title;
    public int health_type;
    public long health_time;
    /**
     * Null until assigned; no empty list is created here.
     */
    public List<HealthSubjectInfo> details_list;
}
