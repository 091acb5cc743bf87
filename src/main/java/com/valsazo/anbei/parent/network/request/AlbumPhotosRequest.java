/*
 * Album photo query payload whose paging defaults send page_no "1" and page_size "100" unless the
 * caller overwrites them.
 */
package com.valsazo.anbei.parent.network.request;

/**
 * 相册详情
 */

public class AlbumPhotosRequest extends BaseRequest {
    public String user_id;
    public String user_type = "1";
    public String album_id;
    public String page_no = "1";
    public String page_size = "100";
}
