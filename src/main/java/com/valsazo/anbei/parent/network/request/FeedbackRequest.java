/*
 * Feedback payload sending a user's free-text content with user_type preset.
 */
package com.valsazo.anbei.parent.network.request;

public class FeedbackRequest extends BaseRequest {
    public String user_id;
    public String user_type = "1";
    public String content;
}
