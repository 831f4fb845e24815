/*
 * Holds a value of type T and notifies two sets of weakly referenced listeners each time update
 * replaces it. Immediate listeners are called synchronously inside update, under the listeners
 * lock. Deferred listeners are called later on the main thread with whatever value is current at
 * that moment. Listener entries are WeakReference keys with a placeholder Integer, so a listener
 * reachable only from here can be collected; its entry is then pruned on the next notification
 * pass. Callers must keep their own strong reference to a listener for it to keep firing.
 */
package app.async;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.core.UiHelpersKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public abstract class ObservableValue<T> {
    /**
     * Keys compare by WeakReference identity, so lookups must go through the referent, as
     * removeListener does; the Integer carries no meaning. Adding the same listener twice creates
     * two entries, and it is then called twice.
     */
    public final ConcurrentHashMap<WeakReference<Function1<T, Unit>>, Integer> listeners = new ConcurrentHashMap<>();
    /**
     * Deferred listeners, guarded by their own lock, separate from the listeners lock.
     */
    public final ConcurrentHashMap<WeakReference<Function1<T, Unit>>, Integer> pendingListeners = new ConcurrentHashMap<>();
    public T value;

    public ObservableValue() {
        toString();
    }

    public final void update(@NotNull Transformer<T> actionObject) {
        synchronized (this.listeners) {
            // The transformer receives the old value. Computing and notifying under the lock stops
            // concurrent updates and addListener from interleaving.
            this.value = actionObject.invoke(this.value);

            Iterator iterator = this.listeners.entrySet().iterator();
            while (iterator.hasNext()) {
                Function1 listener = (Function1) ((WeakReference) ((Map.Entry) iterator.next()).getKey()).get();
                if (listener != null) {
                    listener.invoke(this.value);
                    continue;
                }
                // A collected referent means the listener is gone; its entry is removed through
                // the same iterator, right after next().
                new RemoveStaleEntryAction(iterator).invoke();
            }

        }
        // Deferred listeners run after the lock is released and read value only when the task
        // runs. Two quick updates may therefore both deliver just the later value.
        UiHelpersKt.runOnMainThread(new NotifyDeferredListenersAction(this));
    }

    /**
     * The new listener gets the current value at once and is registered under the same lock as
     * update, so it sees every value from the current one onward.
     */
    public final void addListener(@NotNull Function1<? super T, Unit> listener) {
        synchronized (this.listeners) {
            listener.invoke(this.value);
            this.listeners.put(new WeakReference(listener), 0);
        }
    }

    public final void addDeferredListener(@NotNull Function1<? super T, Unit> listener) {
        // Unlike addListener, the first call is posted to the main thread rather than made inline,
        // and registration follows the post.
        UiHelpersKt.runOnMainThread(new NotifyListenerAction(this, listener));
        synchronized (this.pendingListeners) {
            this.pendingListeners.put(new WeakReference(listener), 0);
        }
    }

    public final void removeListener(@NotNull Function1<? super T, Unit> listener) {
        synchronized (this.listeners) {
            // Only the first entry whose referent equals the listener is removed, so a listener
            // added twice needs two calls.
            Iterator iterator = this.listeners.entrySet().iterator();
            while (iterator.hasNext()) {
                if (Intrinsics.areEqual((Function1) ((WeakReference) ((Map.Entry) iterator.next()).getKey()).get(),
                        listener)) {
                    iterator.remove();
                    break;
                }
            }

        }
        synchronized (this.pendingListeners) {
            Iterator iterator = this.pendingListeners.entrySet().iterator();
            while (iterator.hasNext()) {
                if (Intrinsics.areEqual((Function1) ((WeakReference) ((Map.Entry) iterator.next()).getKey()).get(),
                        listener)) {
                    iterator.remove();
                    break;
                }
            }
        }
        return;
    }

    /**
     * Wraps iterator.remove() as a function object; it is valid only right after next() on that
     * same iterator.
     */
    public static final class RemoveStaleEntryAction extends Lambda<Unit> implements Function0<Unit> {
        @Override
        public Unit invoke() {
            this.iterator.remove();
            return Unit.INSTANCE;
        }

        public RemoveStaleEntryAction(Iterator iterator) {
            super(0);
            this.iterator = iterator;
        }

        public final Iterator iterator;
    }

    public static final class NotifyDeferredListenersAction extends Lambda<Unit> implements Function0<Unit> {

        @Override
        public Unit invoke() {
            notifyDeferredListeners();
            return Unit.INSTANCE;
        }

        public final void notifyDeferredListeners() {
            // Posted to the main thread by update. It holds the pendingListeners lock, so it
            // cannot overlap registration or removal of deferred listeners.
            synchronized (this.observable.pendingListeners) {
                Iterator iterator = this.observable.pendingListeners.entrySet().iterator();
                while (iterator.hasNext()) {
                    Function1 listener = (Function1) ((WeakReference)((Map.Entry)iterator.next()).getKey()).get();
                    if (listener != null) {
                        listener.invoke(this.observable.value);
                        continue;
                    }
                    new RemoveStaleDeferredEntryAction(iterator).invoke();
                }

            }
        }

        public static final class RemoveStaleDeferredEntryAction extends Lambda<Unit> implements Function0<Unit> {
            @Override
            public Unit invoke() {
                this.iterator.remove();
                return Unit.INSTANCE;
            }

            public RemoveStaleDeferredEntryAction(Iterator iterator) {
                super(0);
                this.iterator = iterator;
            }

            public final Iterator iterator;
        }

        public NotifyDeferredListenersAction(ObservableValue observable) {
            super(0);
            this.observable = observable;
        }

        public final ObservableValue observable;
    }

    public static final class NotifyListenerAction extends Lambda<Unit> implements Function0<Unit> {
        @Override
        public Unit invoke() {
            // Reads the value when the posted task runs, not when addDeferredListener was called.
            this.listener.invoke(this.observable.value);
            return Unit.INSTANCE;
        }

        public NotifyListenerAction(ObservableValue observable, Function1 listener) {
            super(0);
            this.observable = observable;
            this.listener = listener;
        }

        public final ObservableValue observable;
        public final Function1 listener;
    }
}
