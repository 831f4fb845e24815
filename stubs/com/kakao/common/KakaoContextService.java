// Stand-in for the Kakao SDK, which no registry serves; its servers are answered in memory by
// com.kakao.network.KakaoServer, so nothing leaves the device.
// The app's Kakao context: its app key is the partner SDK configuration's appId.
package com.kakao.common;

import com.teltarix.config.Configuration;
import com.teltarix.core.CoreManager;

public class KakaoContextService {
    private static final KakaoContextService instance = new KakaoContextService();

    public static KakaoContextService getInstance() {
        return instance;
    }

    public PhaseInfo phaseInfo() {
        return new PhaseInfo();
    }

    public static class PhaseInfo {
        public String appKey() {
            Configuration configuration = CoreManager.getInstance().getConfiguration();
            return configuration == null ? null : (String) configuration.get("appId");
        }
    }
}
