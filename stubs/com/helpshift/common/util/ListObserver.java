// Stand-in for the support SDK's core (who hears of an observable list's changes), which no
// registry serves.
package com.helpshift.common.util;

import java.util.Collection;

public interface ListObserver<T> {
    void addMessage(T item);

    void addMessages(Collection<? extends T> items);

    void updateMessage(T item);
}
