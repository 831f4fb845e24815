// Stand-in for the partner SDK's core, which no registry serves: its sign-in service is not rebuilt.
package com.teltarix;

public enum KGKakaoAuthType {
    KakaoTalk,
    KakaoAccount
}
