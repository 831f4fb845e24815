// Stand-in for the partner SDK's core, which no registry serves (its sign-in service, see KGSession).
// Times one SDK call.
package com.teltarix.util;

import android.os.SystemClock;

public class Stopwatch {
    private final String name;
    private final long startMs;
    private long durationMs;

    private Stopwatch(String name) {
        this.name = name;
        this.startMs = SystemClock.elapsedRealtime();
    }

    public static Stopwatch start(String name) {
        return new Stopwatch(name);
    }

    public void stop() {
        durationMs = SystemClock.elapsedRealtime() - startMs;
    }

    public String getName() {
        return name;
    }

    public long getDurationMs() {
        return durationMs;
    }
}
