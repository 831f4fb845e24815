// Stand-in for the support SDK's core (a name and value logged with a message), which no registry
// serves.
package com.helpshift.logger.model;

public class LogParam {
    public final String key;
    public final Object value;

    public LogParam(String key, Object value) {
        this.key = key;
        this.value = value;
    }
}
