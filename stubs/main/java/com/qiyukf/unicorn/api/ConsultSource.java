/*
 * Stand-in for the Qiyu customer-service SDK's consult source (com.qiyukf.unicorn.api, not served by any registry):
 * where the user came from when the chat opened.
 */
package com.qiyukf.unicorn.api;

public class ConsultSource {
    public final String uri;
    public final String title;
    public final String custom;

    public ConsultSource(String uri, String title, String custom) {
        this.uri = uri;
        this.title = title;
        this.custom = custom;
    }
}
