// Stand-in for the support SDK's core (tells the app's delegate of the rating and feedback the user
// submitted), which no registry serves.
package com.helpshift.delegate;

public class CsatSubmittedTask implements Runnable {
    final DelegateNotifier notifier;
    final int rating;
    final String feedback;

    public CsatSubmittedTask(DelegateNotifier notifier, int rating, String feedback) {
        this.notifier = notifier;
        this.rating = rating;
        this.feedback = feedback;
    }

    @Override
    public void run() {
        notifier.lastRating = rating;
        notifier.lastFeedback = feedback;
    }
}
