package com.valsazo.anbei.parent.network.response;

import com.valsazo.anbei.parent.network.bean.OrderInfo;

/**
 * 课程加入
 */
public class CourseJoinResponse extends BaseResponse {

    /**
     * 订单信息
     */
    public OrderInfo data;
}
