/*
 * Plain mutable holder of one row of StatisticDbHelper's table; a new record has key null, count 0
 * and timestamp 0.
 */
package com.galbenix.flawless.sly.messenger;

/**
 * Launch statistics of one tracked app: its package name, how often it was launched and when last.
 */
public class UsageRecord
{
    private String key;
    /**
     * Number of counted foreground arrivals; it starts at 0 in rows added for installed apps
     * before any launch.
     */
    private int count;
    private long timestamp;

    public UsageRecord()
    {
    }

    public String getKey()
    {
        return key;
    }

    public void setKey(String key)
    {
        this.key = key;
    }

    public int getCount()
    {
        return count;
    }

    public void setCount(int count)
    {
        this.count = count;
    }

    /**
     * @return time of the last launch in ms, 0 when never launched
     */
    public long getTimestamp()
    {
        return timestamp;
    }

    public void setTimestamp(long timestamp)
    {
        this.timestamp = timestamp;
    }
}
