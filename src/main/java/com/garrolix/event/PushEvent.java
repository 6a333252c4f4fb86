package com.garrolix.event;

/**
 * 推送消息数据
 */
public class PushEvent {
    private int a;
    private String d;
    private int m;
    private String v;
    private String alert;

    /**
     * The fields of the push's extra JSON: its type a (1 or 2), the post id d, and m and v.
     */
    public PushEvent(int a, String d, int m, String v) {
        this.a = a;
        this.d = d;
        this.m = m;
        this.v = v;
    }

    public String getD() {
        return d;
    }

    public String getAlert() {
        return alert;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }
}
