/*
 * Keeps a count starting at -1 and a maximum that only grows; isReached reports whether a given
 * value has reached that maximum.
 */
package com.dallero.mobileads;

public class TaskTracker {
    public long maximum = 0;
    public long count = -1;

    public long getCount() {
        return count;
    }

    public void increment() {
        count++;
    }

    public boolean isReached(long value) {
        return value >= maximum;
    }

    public void updateMaximum(long value) {
        if (value > maximum) {
            maximum = value;
        }
    }
}
