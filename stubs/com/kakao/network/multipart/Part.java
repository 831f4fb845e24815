// Stand-in for the Kakao SDK, which no registry serves; its servers are answered in memory by
// com.kakao.network.KakaoServer, so nothing leaves the device.
// One part of a multipart body.
package com.kakao.network.multipart;

public abstract class Part {
    private final String name;

    protected Part(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
