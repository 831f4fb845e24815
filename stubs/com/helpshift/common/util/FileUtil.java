// Stand-in for the support SDK's core (file helpers), which no registry serves.
package com.helpshift.common.util;

import java.io.File;

public class FileUtil {
    /** Deletes the file at the path; false when there is none. */
    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }
}
