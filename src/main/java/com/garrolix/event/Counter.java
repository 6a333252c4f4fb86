/*
 * Holds a single int total, fixed at construction and exposed by a getter.
 */
package com.garrolix.event;

/**
 * 未读数据
 */
public class Counter {
    private int total;
    public Counter(int num){
        total = num;
    }

    public int getTotal() {
        return total;
    }
}
