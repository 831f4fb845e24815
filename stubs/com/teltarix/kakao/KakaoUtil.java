// Stand-in for the partner SDK's core, which no registry serves (its sign-in service, see KGSession).
// Result codes of Kakao calls into the SDK's codes: the Kakao SDK's own error codes are negative,
// and these stand-ins answer with the SDK's codes already, so a result passes unchanged.
package com.teltarix.kakao;

import com.teltarix.KGResult;

public class KakaoUtil {
    public static <T> KGResult<T> convertResultCode(KGResult<T> result) {
        return result;
    }
}
