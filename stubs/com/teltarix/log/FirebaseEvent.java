// Stand-in for the partner SDK's core, which no registry serves (its sign-in service, see KGSession).
// The SDK's analytics events: kept in memory (the last ones sent), nothing leaves the device.
package com.teltarix.log;

import com.teltarix.KGResult;

import java.util.ArrayList;
import java.util.List;

public class FirebaseEvent {
    public static final List<String> sent = new ArrayList<>();

    private final String className;
    private final String methodName;

    private FirebaseEvent(String className, String methodName) {
        this.className = className;
        this.methodName = methodName;
    }

    public static FirebaseEvent getFirebaseEvent(String className, String methodName) {
        return new FirebaseEvent(className, methodName);
    }

    public void setResult(KGResult<?> result) {
        sendEvent(className, methodName, result);
    }

    public static void sendEvent(String className, String methodName, KGResult<?> result) {
        synchronized (sent) {
            sent.add(className + "." + methodName + ":" + (result == null ? null : result.getCode()));
        }
    }
}
