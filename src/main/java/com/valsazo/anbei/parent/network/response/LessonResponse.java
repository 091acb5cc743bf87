/*
 * Splits its CourseInfo payload into three separate lists, held in a nested LessonSche under data.
 */
package com.valsazo.anbei.parent.network.response;

import com.valsazo.anbei.parent.network.bean.CourseInfo;

import java.util.List;

/**
 * 课表响应
 */
public class LessonResponse extends BaseResponse {

    public LessonSche data;

    /**
     * A non-static inner class holding the shangwu, xiawu and kewai lists, each of which may be
     * read independently.
     */
    public class LessonSche {
        public List<CourseInfo> shangwu;
        public List<CourseInfo> xiawu;
        public List<CourseInfo> kewai;
    }
}
