package com.bytedance.ttgame.framework.module.spi.exception;

/** Thrown in debug mode when a public caller reaches an InternalApi member. */
public class DontCallThisException extends RuntimeException {
    public DontCallThisException(String message) {
        super(message);
    }
}
