/*
 * Serializable data holder for one course; fee is a double, while start_time and week_name are
 * Strings.
 */
package com.valsazo.anbei.parent.network.bean;

import java.io.Serializable;

public class CourseInfo implements Serializable {

    public String id;
    public String school_id;
    public String class_id;
    public String teacher_id;
    public String teacher_name;
    /**
     * Both lesson_name and lesson_content start as empty strings, so reads before assignment give
     * "" instead of null.
     */
    public String lesson_name = "";
    public String lesson_content = "";
    public int lesson_type;
    public String photo;
    public String content;
    public double fee;
    public long create_time;
    public int class_count;
    public int is_join;
    public String week_name;
    public String start_time;
    
}
