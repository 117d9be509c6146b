/*
 * Kinds of server operation that can fail and be queued, each with a fixed integer code.
 */
package com.elnoren.email.enums;

public enum FailedOptionType {
    READ(1), STAR(2), DELETE(3), MOVE(4);

    private final int type;

    FailedOptionType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
