package com.bytedance.ttgame.module.location.api.model.lbs;

/**
 * A failed location call: a code of ErrorCode and what went wrong.
 */
public class ErrorRep {
    public int code;
    public String msg;

    public ErrorRep(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "ErrorRep{code=" + code + ", msg='" + msg + "'}";
    }
}
