// Stand-in for the partner SDK's core, which no registry serves (its sign-in service, see KGSession).
// Lets a thread wait for a callback: lock() blocks until unlock(), the content carries the result.
package com.teltarix.util;

import java.util.concurrent.CountDownLatch;

public class MutexLock<T> {
    private final CountDownLatch latch = new CountDownLatch(1);
    private volatile T content;

    public static <T> MutexLock<T> createLock() {
        return new MutexLock<>();
    }

    public void lock() {
        try {
            latch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public void unlock() {
        latch.countDown();
    }

    public void setContent(T content) {
        this.content = content;
    }

    public T getContent() {
        return content;
    }
}
