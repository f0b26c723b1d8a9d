/*
 * Kinds of authentication that the module tells apart when it reports a result.
 */
package com.evnerel.auth.data.entity;

/**
 * 认证类型：活体、芝麻信用、运营商
 */
public enum AuthType {
    LIVING_ALI,
    ZHIMA,
    OPERATOR
}
