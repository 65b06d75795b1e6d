/*
 * Holds three ints that the constructor sets; the fields are public and mutable, so any holder of
 * a reference can change them.
 */
package com.ww.g.slot;

/**
 * One ad record of a slot: the slot kind, the ad network flag and the priority it was listed with.
 */
public class CacheRecord {

    public int kind;
    public int flag;
    public int priority;

    public CacheRecord(int kind, int flag, int priority) {
        this.kind = kind;
        this.flag = flag;
        this.priority = priority;
    }
}
