/*
 * Carries a list of plain strings in data, with the inherited status fields.
 */
package com.valsazo.anbei.parent.network.response;

import java.util.List;

/**
 * 文件上传响应
 */
public class FileUploadResponse extends BaseResponse {

    public List<String> data;
}
