// Stand-in for the support SDK's core (a list that tells its observer of the items added to its
// end, and takes a page of older items at its start), which no registry serves.
package com.helpshift.common.util;

import java.util.ArrayList;
import java.util.Collection;

public class ObservableList<T> extends ArrayList<T> {
    public volatile ListObserver<T> observer;

    @Override
    public boolean add(T item) {
        boolean added = super.add(item);
        ListObserver<T> listener = observer;
        if (listener != null) {
            listener.addMessage(item);
        }
        return added;
    }

    @Override
    public boolean addAll(Collection<? extends T> items) {
        boolean added = super.addAll(items);
        ListObserver<T> listener = observer;
        if (listener != null && added) {
            listener.addMessages(items);
        }
        return added;
    }

    /** Puts a page of older items before the rest; whoever fetched the page shows it, so the observer is not told. */
    public void addItems(Collection<? extends T> items) {
        super.addAll(0, items);
    }
}
