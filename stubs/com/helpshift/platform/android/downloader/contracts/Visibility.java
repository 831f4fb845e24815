// Stand-in for the support SDK's downloader (where a file is stored), which no registry serves.
package com.helpshift.platform.android.downloader.contracts;

public enum Visibility {
    INTERNAL_ONLY, EXTERNAL_ONLY, EXTERNAL_OR_INTERNAL
}
