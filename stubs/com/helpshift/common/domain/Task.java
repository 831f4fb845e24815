// Stand-in for the support SDK's core (a unit of work its Domain runs), which no registry serves:
// running it runs execute(); a subclass overrides one or the other.
package com.helpshift.common.domain;

public abstract class Task implements Runnable {
    @Override
    public void run() {
        execute();
    }

    public void execute() {
    }
}
