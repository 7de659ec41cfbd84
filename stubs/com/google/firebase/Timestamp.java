// Stand-in for the cloud document database SDK: a point in time, kept in whole seconds.
package com.google.firebase;

public class Timestamp {
    private final long seconds;

    public Timestamp(long seconds, int nanoseconds) {
        this.seconds = seconds;
    }

    public long getSeconds() {
        return seconds;
    }
}
