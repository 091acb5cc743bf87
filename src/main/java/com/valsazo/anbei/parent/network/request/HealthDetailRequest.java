/*
 * Meal-detail query payload selecting a student, school, health_type and date string; no field is
 * preset.
 */
package com.valsazo.anbei.parent.network.request;

/**
 * 膳食详情
 */

public class HealthDetailRequest extends BaseRequest {
    public String health_type;
    public String health_date;
    public String school_id;
    public String student_id;
}
