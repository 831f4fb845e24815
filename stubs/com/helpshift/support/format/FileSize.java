// Stand-in for the support SDK's screens (a file size as the form shows it: a value and its unit),
// which no registry serves.
package com.helpshift.support.format;

public class FileSize {
    public final double value;
    public final String unit;

    public FileSize(long bytes) {
        if (bytes < 1024) {
            value = bytes;
            unit = " B";
        } else if (bytes < 1024 * 1024) {
            value = bytes / 1024.0;
            unit = " KB";
        } else {
            value = bytes / (1024.0 * 1024.0);
            unit = " MB";
        }
    }
}
