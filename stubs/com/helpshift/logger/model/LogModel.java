// Stand-in for the support SDK's core (one logged error), which no registry serves.
package com.helpshift.logger.model;

public class LogModel {
    public final String tag;
    public final String message;
    public final String stacktrace;
    public final long timestamp;

    public LogModel(String tag, String message, String stacktrace, long timestamp) {
        this.tag = tag;
        this.message = message;
        this.stacktrace = stacktrace;
        this.timestamp = timestamp;
    }
}
