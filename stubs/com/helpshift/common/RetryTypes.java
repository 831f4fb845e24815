// Stand-in for the support SDK's core (the kinds of failed calls it retries), which no registry
// serves.
package com.helpshift.common;

public class RetryTypes {
    public enum Type {
        ANALYTICS, CONVERSATION
    }
}
