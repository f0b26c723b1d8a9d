package com.evnerel.saifurong.data.entity;

/**
 * A bill not yet written off. No code reads its contents.
 */
public class UnChargeOffBean {
}
