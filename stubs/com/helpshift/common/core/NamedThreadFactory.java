// Stand-in for the support SDK's core (a thread factory naming its threads), which no registry
// serves: threads "<name>-1", "<name>-2", ..., daemons so a pool never keeps the app's process.
package com.helpshift.common.core;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {
    final String name;
    final AtomicInteger count = new AtomicInteger();

    public NamedThreadFactory(String name) {
        this.name = name;
    }

    @Override
    public Thread newThread(Runnable task) {
        Thread thread = new Thread(task, name + "-" + count.incrementAndGet());
        thread.setDaemon(true);
        return thread;
    }
}
