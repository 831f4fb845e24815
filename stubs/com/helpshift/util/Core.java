// Stand-in for the support SDK's core (the installed core, reached statically), which no registry
// serves.
package com.helpshift.util;

import com.helpshift.HelpshiftCore;
import com.helpshift.common.download.Platform;

public class Core {
    static volatile HelpshiftCore controller;

    public static void set(HelpshiftCore core) {
        controller = core;
    }

    public static HelpshiftCore getController() {
        return controller;
    }

    public static Platform getPlatform() {
        return controller.getPlatform();
    }
}
