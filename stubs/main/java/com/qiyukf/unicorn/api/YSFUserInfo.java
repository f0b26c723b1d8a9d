/*
 * Stand-in for the Qiyu customer-service SDK's user info (com.qiyukf.unicorn.api, not served by any registry): the user's
 * id and details (a JSON string) handed to the service before a chat opens.
 */
package com.qiyukf.unicorn.api;

public class YSFUserInfo {
    public String userId;
    public String data;
}
