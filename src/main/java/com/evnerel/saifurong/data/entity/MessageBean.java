package com.evnerel.saifurong.data.entity;

/**
 * One page of messages. No code reads its contents.
 */
public class MessageBean {
}
