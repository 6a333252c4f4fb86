/*
 * Pairs memo text fixed at construction with a done flag. The flag starts false and changes only
 * through setDone.
 */
package com.garrolix.event;

/**
 * 备忘录
 */
public class Memo {
    private String text;
    private boolean done;

    public Memo(String text){
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }
}
