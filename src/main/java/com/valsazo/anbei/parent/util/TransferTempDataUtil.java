/*
 * A singleton, created on the first synchronized getInstance call, that holds one object. The
 * sending screen calls setData, the receiving screen reads getData, and recycle releases the
 * object. A second setData replaces the first object.
 */
package com.valsazo.anbei.parent.util;

/**
 * Hands one object from one screen to the next.
 */
public class TransferTempDataUtil {

    private static TransferTempDataUtil instance;

    private Object data;

    private TransferTempDataUtil() {
    }

    public static synchronized TransferTempDataUtil getInstance() {
        if (instance == null) {
            instance = new TransferTempDataUtil();
        }
        return instance;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    /**
     * Drops the held object.
     */
    public void recycle() {
        data = null;
    }
}
