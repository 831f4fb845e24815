// Stand-in for the Kakao SDK, which no registry serves; its servers are answered in memory by
// com.kakao.network.KakaoServer, so nothing leaves the device.
// A file sent as one part of a multipart body.
package com.kakao.network.multipart;

import java.io.File;

public class FilePart extends Part {
    private final File file;

    public FilePart(String name, File file) {
        super(name);
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
