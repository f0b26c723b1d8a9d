/*
 * Event with no fields; its type alone is the whole message.
 */
package com.evnerel.saifurong.data.event;

public class CommentEvent {
    public CommentEvent() {
    }
}
