/*
 * Immutable pairing of an authentication type with its outcome; both fields are set once in the
 * constructor and are only read afterwards.
 */
package com.evnerel.auth.data.entity;

/**
 * 某个认证类型的结果；status 为 null 表示不通知调用方
 */
public class AuthStatusData {

    private final AuthType type;
    private final AuthStatus status;

    public AuthStatusData(AuthType type, AuthStatus status) {
        this.type = type;
        this.status = status;
    }

    public AuthType getType() {
        return type;
    }

    public AuthStatus getStatus() {
        return status;
    }
}
