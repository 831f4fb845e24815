/*
 * Tracks a conversation submit driven by a LoginState task and exposes pending, retry and done as
 * readable boolean fields. It registers itself as the task's status listener through a
 * WeakReference, so it must stay strongly reachable elsewhere for status callbacks to keep
 * arriving, and as an app lifecycle listener on the Domain. Listener callbacks and the mark
 * methods are posted to the Domain as Task objects, while onStatusChanged writes the fields
 * directly on the calling thread. When the Platform turns submit tracking off, each status change
 * only marks the submit done.
 */
package com.helpshift.conversation.submit;

import com.helpshift.app.AppLifecycle;
import com.helpshift.user.LoginState;
import com.helpshift.user.ProcessStatus;
import com.helpshift.common.domain.Domain;
import com.helpshift.common.download.Platform;
import com.helpshift.conversation.flow.listener.ConversationListener;
import com.helpshift.widget.BooleanField;
import com.helpshift.widget.ReadableField;

import java.lang.ref.WeakReference;

/**
 * The conversation submit tracker
 */
public class SubmitTracker implements AppLifecycle.LifecycleListener, LoginState.StateListener {

    private Platform settings;
    ConversationListener listener;
    private LoginState task;
    private Domain executor;

    //Conversation new/retry state.
    final BooleanField pendingState;
    final BooleanField retryState;
    //conversation submit has completed
    final BooleanField doneState;

    public SubmitTracker(final Platform settings, final Domain executor, final LoginState task, final ConversationListener listener) {
        this.settings = settings;
        this.task = task;
        this.listener = listener;
        this.executor = executor;

        //setup states based on current status
        pendingState = new BooleanField();
        // Pending starts true only if the task is already in progress when the tracker is built.
        pendingState.setValue(task.getStatus() == ProcessStatus.IN_PROGRESS);
        retryState = new BooleanField();
        doneState = new BooleanField();

        //register for events
        this.task.listenerRef = new WeakReference<LoginState.StateListener>(this);
        // This registration is what routes foreground events to onAppForeground; the constructor
        // is the one place in this class where it is made.
        this.executor.lifecycleEvents.addListener(this);
    }

    /**
     * Posts the success notification if the task has already completed, otherwise asks the task to
     * resume.
     */
    public final void checkState() {
        if (task.getStatus() == ProcessStatus.COMPLETED) {
            notifyCompleted();
        } else {
            //resume task
            task.resume();
        }
    }

    /**
     * Clears the listener so that notifier tasks which run later skip their callback.
     */
    public final void detachListener() {
        listener = null;
    }

    //Notify the listener through the executor
    private void notifyCompleted() {
        executor.post(new SuccessNotifier(this));
    }

    /**
     * Tells the listener to stop.
     */
    @Override
    public final void onAppForeground() {
        // Each foreground event posts a new FailureNotifier, so the listener's onStop runs once
        // per event on the executor.
        executor.post(new FailureNotifier(this));
    }

    public final void markPending() {
        executor.post(new PendingStateUpdater(this));
    }

    public final void markDone() {
        executor.post(new DoneStateUpdater(this));
    }

    public final ReadableField getPendingState() {
        return pendingState;
    }

    public final ReadableField getRetryState() {
        return retryState;
    }

    public final ReadableField getDoneState() {
        return doneState;
    }

    @Override
    public final void onStatusChanged(final ProcessStatus state) {
        // With tracking off, every status, COMPLETED included, only posts a DoneStateUpdater, so
        // onStart is never triggered from this method.
        if (!settings.isSubmitTrackingEnabled()) {
            markDone();
            return;
        }
        switch (state) {
            // NOT_STARTED and FAILED share a branch: both set retry and pending to true. doneState
            // is not changed here.
            case NOT_STARTED: //fall through
            case FAILED:
                //allow retry
                retryState.setValue(true);
                pendingState.setValue(true);
                break;
            // Retry is left as it was, so a retry flag set by an earlier failure stays true while
            // the task is in progress.
            case IN_PROGRESS:
                pendingState.setValue(true);
                doneState.setValue(false);
                break;
            // COMPLETED changes no field here; it only posts SuccessNotifier, which calls the
            // listener's onStart.
            case COMPLETED:
                notifyCompleted();
                break;
            default:
                break;
        }
    }
}
