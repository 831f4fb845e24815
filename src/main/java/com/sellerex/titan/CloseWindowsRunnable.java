/*
 * When run, asks the id package's shared INSTANCE to close all of its windows.
 */
package com.sellerex.titan;

class CloseWindowsRunnable
implements Runnable {
    final SupercellId supercellId;

    CloseWindowsRunnable(SupercellId supercellId) {
        this.supercellId = supercellId;
    }

    public void run() {
        com.sellerex.id.SupercellId.INSTANCE.closeAllWindows();
    }
}
