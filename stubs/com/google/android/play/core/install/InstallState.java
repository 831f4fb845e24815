// Stand-in for Play Core's InstallState (com.google.android.play:core, not served): the state of an
// update download, which the store stand-in never starts.
package com.google.android.play.core.install;

public class InstallState {
    public int installStatus() {
        return 0;
    }
}
