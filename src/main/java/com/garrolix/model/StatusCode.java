package com.garrolix.model;

/**
 * A page of a user guide: code is its drawable id.
 */
public class StatusCode {

    public static final int VALUE_ZERO = 0;
    public static final int VALUE_ONE = 1;
    public static final int VALUE_TWO = 2;

    private int code;
    private int flag;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
