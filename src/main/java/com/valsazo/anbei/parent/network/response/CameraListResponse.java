/*
 * Wraps its payload in a nested CameraList, so callers read data.list and data.tip rather than a
 * bare list.
 */
package com.valsazo.anbei.parent.network.response;

import com.valsazo.anbei.parent.network.bean.CameraInfo;

import java.util.List;

/**
 * 摄像头列表响应
 */
public class CameraListResponse extends BaseResponse {

    public CameraList data;

    /**
     * A non-static inner class, so each instance is tied to an enclosing CameraListResponse.
     */
    public class CameraList {
        public List<CameraInfo> list;
        public String tip;
    }
}
