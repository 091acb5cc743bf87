/*
 * Two-field payload naming the user and the collection entry to delete.
 */
package com.valsazo.anbei.parent.network.request;

/**
 * 收藏删除
 */

public class CollectDeleteRequest extends BaseRequest {
    public String user_id;
    public String user_collect_id;
}
