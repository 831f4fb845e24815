package com.helpshift.util;

import com.helpshift.util.io.download.api.Visibility;

public class LogOptions {

    public Visibility visibility;
    public boolean enabled;
    public boolean debug;
    public boolean verbose;
    public String tag;

    /**
     * Default values; verbose defaults to true, so value storing in ValueChangeNotifier is on
     * unless turned off.
     */
    public static class Builder {

        public boolean enabled = true;
        public boolean debug = false;
        public boolean verbose = true;
        public Visibility visibility = Visibility.INTERNAL_ONLY;
        public String tag = "";
    }

}
