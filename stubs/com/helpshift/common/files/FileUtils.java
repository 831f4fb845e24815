// Stand-in for the support SDK's core (file helpers), which no registry serves.
package com.helpshift.common.files;

import java.io.File;

public class FileUtils {
    /** Whether a file is at the path (none for a null or empty one). */
    public static boolean fileExists(String path) {
        return path != null && !path.isEmpty() && new File(path).exists();
    }
}
