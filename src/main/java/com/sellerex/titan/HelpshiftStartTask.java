/*
 * Runnable that registers the conversation listener through HelpshiftTitan and reports any
 * exception to GameApp.debuggerException instead of throwing it.
 */
package com.sellerex.titan;

final class HelpshiftStartTask implements Runnable {

    // package-visible
    HelpshiftStartTask() {
    }

    @Override
    public final void run() {
        try {
            HelpshiftTitan.registerConversationListener();
        } catch (Exception e) {
            GameApp.debuggerException(e);
        }
    }
}
