/*
 * Stores one int limit, which is set only by the constructor.
 */
package com.garrolix.event;

/**
 * 分页数据
 */
public class Limiter {
    private int limit;

    public Limiter(int limit) {
        this.limit = limit;
    }
}
