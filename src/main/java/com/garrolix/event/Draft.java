/*
 * Holds a draft name fixed at construction, plus a checked flag and an int count. Both start as
 * false and zero and change only through their setters.
 */
package com.garrolix.event;

/**
 * 草稿箱数据
 */
public class Draft {
    private String name;
    private boolean checked;
    private int count;

    public Draft(String name){
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
