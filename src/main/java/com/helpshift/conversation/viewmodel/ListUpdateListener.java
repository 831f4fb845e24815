/*
 * Callbacks a list uses to tell observers about full changes, ranged inserts or removals, and
 * refresh state.
 */
package com.helpshift.conversation.viewmodel;

interface ListUpdateListener {
    void onDataChanged();
    void onDataCleared();
    void onItemsInserted(int tofirst, int count);
    void onItemsRemoved(int fromFirst, int count);
    void onRefreshStarted();
    void onRefreshFinished();
}
