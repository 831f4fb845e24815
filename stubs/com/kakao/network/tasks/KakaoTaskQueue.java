// Stand-in for the Kakao SDK, which no registry serves; its servers are answered in memory by
// com.kakao.network.KakaoServer, so nothing leaves the device.
// Runs the SDK's request tasks off the main thread.
package com.kakao.network.tasks;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class KakaoTaskQueue {
    private static final KakaoTaskQueue instance = new KakaoTaskQueue();
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static KakaoTaskQueue getInstance() {
        return instance;
    }

    public void addTask(Runnable task) {
        executor.execute(task);
    }
}
