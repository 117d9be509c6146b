package com.elnoren.email.enums;

public enum LoginError {
    /** The IMAP response code (RFC 5530) that servers put in a refused login's message. */
    AUTHENTICATIONFAILED("AUTHENTICATIONFAILED", "用户名或密码错误");

    private final String errorCode;
    private final String message;

    LoginError(String errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public String getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return message;
    }
}
