// Stand-in for the support SDK's core (Domain: where its work runs and the managers its parts
// share), which no registry serves. Background work runs on the SDK's threads: serial work on one
// thread in order, parallel work on a pool; UI work on the main thread.
package com.helpshift.common.domain;

import android.os.Handler;
import android.os.Looper;

import com.helpshift.common.FailedApiCallTracker;
import com.helpshift.common.RetryScheduler;
import com.helpshift.common.exception.RootAPIException;
import com.helpshift.config.model.AppSettings;
import com.helpshift.conversation.inbox.ConversationController;
import com.helpshift.user.UserProfile;
import com.helpshift.util.HSLogger;

import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class Domain {
    /** The SDK's serial background thread, which the shell's SDK executor also runs on. */
    public static final ExecutorService serial = Executors.newSingleThreadExecutor(threads("hs-serial"));
    static final ExecutorService parallel = Executors.newCachedThreadPool(threads("hs-parallel"));

    /** The SDK's threads don't keep the process alive. */
    static ThreadFactory threads(final String name) {
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable task) {
                Thread thread = new Thread(task, name);
                thread.setDaemon(true);
                return thread;
            }
        };
    }

    public final AppSettings appSettings;
    public final RetryScheduler retryScheduler = new RetryScheduler();
    public final FailedApiCallTracker failedApiCallTracker = new FailedApiCallTracker();
    public final LocaleManager localeManager = new LocaleManager();
    public final Conversations conversations = new Conversations();
    public final Session session = new Session();
    public final com.helpshift.app.AppLifecycle lifecycleEvents = new com.helpshift.app.AppLifecycle();
    public final FeatureFlags featureFlags = new FeatureFlags();
    /** The users the device keeps, which the core sets once it has them. */
    public volatile com.helpshift.userdb.UserDB userRepository;
    /** The SDK's analytics, which the core sets once it has made them. */
    public volatile com.helpshift.analytics.AnalyticsManager analytics;
    public final AuthenticationFailureHandler authenticationFailureHandler = new AuthenticationFailureHandler();
    public final com.helpshift.delegate.DelegateNotifier delegateNotifier = new com.helpshift.delegate.DelegateNotifier(this);
    public final com.helpshift.delegate.DelegateNotifier delegate = delegateNotifier;
    public final com.helpshift.lifecycle.LifecycleEvents lifecycle = new com.helpshift.lifecycle.LifecycleEvents();
    public final com.helpshift.log.LogCollector logCollector = new com.helpshift.log.LogCollector(this);

    public Domain(AppSettings appSettings) {
        this.appSettings = appSettings;
    }

    public void runParallel(Runnable task) {
        parallel.execute(guarded(task));
    }

    public void runSerial(Runnable task) {
        serial.execute(guarded(task));
    }

    /** A failed call ends its task; the task has reported what it needs to. */
    static Runnable guarded(final Runnable task) {
        return new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } catch (RootAPIException e) {
                    HSLogger.debug("Helpshift_Domain", "Task failed: " + e.getMessage());
                }
            }
        };
    }

    /**
     * Queues a task of the message list on the main thread, where the list's view is told of its
     * changes (on the serial thread they waited behind the send that added the message).
     */
    public void submit(Task task) {
        runOnUI(task);
    }

    public void post(Runnable task) {
        runSerial(task);
    }

    /** Waits until the serial work queued before this call has run (a no-op on the serial thread). */
    public void flush() {
        if (Thread.currentThread().getName().equals("hs-serial")) {
            return;
        }
        try {
            serial.submit(new Runnable() {
                @Override
                public void run() {
                }
            }).get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (java.util.concurrent.ExecutionException e) {
            throw new IllegalStateException(e);
        }
    }

    public void runOnUI(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    /** The view models' names for serial background work and for UI work. */
    public void runOnBackground(Runnable task) {
        runSerial(task);
    }

    public void runOnUi(Runnable task) {
        runOnUI(task);
    }

    /** The language the SDK speaks: the one set for it, else the device's. */
    public static class LocaleManager {
        public volatile String sdkLanguage;

        public String getDefaultLanguage() {
            return Locale.getDefault().toString();
        }

        public String getLanguage() {
            return sdkLanguage != null ? sdkLanguage : getDefaultLanguage();
        }
    }

    /** The features the SDK has switched on, by name. */
    public static class FeatureFlags {
        public final java.util.Set<String> enabled = java.util.concurrent.ConcurrentHashMap.newKeySet();

        public boolean isEnabled(String name) {
            return enabled.contains(name);
        }
    }

    /** The current user's conversation controller. */
    public static class Conversations {
        final ConversationController controller = new ConversationController();

        public ConversationController getController() {
            return controller;
        }

        public void updateProfile(UserProfile profile) {
            controller.setProfile(profile);
        }
    }

    /** What the support session keeps for its user until logout. */
    public static class Session {
        public final java.util.Map<String, Object> values = new java.util.concurrent.ConcurrentHashMap<>();

        public void clear() {
            values.clear();
        }
    }

    /** Where a call refused for the user's auth token is reported: the failures seen, by code. */
    public static class AuthenticationFailureHandler {
        public final java.util.List<com.helpshift.common.exception.ErrorCode> failures =
                new java.util.concurrent.CopyOnWriteArrayList<>();

        public void onAuthenticationFailure(UserProfile profile, com.helpshift.common.exception.ErrorCode code) {
            failures.add(code);
        }
    }
}
