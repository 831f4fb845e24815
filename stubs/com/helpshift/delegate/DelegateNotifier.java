// Stand-in for the support SDK's core (what it tells the app's delegate: events such as a reply the
// SDK made for the user, and a submitted rating, on the main thread), which no registry serves: the
// app's delegate, once set, hears them; the last of each is kept.
package com.helpshift.delegate;

import com.helpshift.common.domain.Domain;

public class DelegateNotifier {
    public final Domain domain;
    public volatile Object delegate;
    public volatile String lastEvent;
    public volatile int lastRating = -1;
    public volatile String lastFeedback;

    public DelegateNotifier(Domain domain) {
        this.domain = domain;
    }

    public void notifyEvent(String event) {
        lastEvent = event;
    }

    /** A reply the SDK sent for the user (e.g. accepting a solution). */
    public void onUserReplied(String reply) {
        notifyEvent(reply);
    }
}
