// Stand-in for the partner SDK's core, which no registry serves (its sign-in service, see KGSession).
// Blocking sign-in calls (never on the main thread). A Kakao login signs in the account of the
// KakaoTalk app stand-in; none there, or another provider, refuses it. Logout and unregister first
// ask in the SDK's popup (LogoutUIManager) when asked to show UI.
package com.teltarix.auth;

import android.app.Activity;

import com.kakao.auth.KakaoTalkApp;
import com.teltarix.KGIdpProfile;
import com.teltarix.KGResult;
import com.teltarix.KGSession;
import com.teltarix.auth.view.LogoutUIManager;
import com.teltarix.core.CoreManager;
import com.teltarix.idp.IdpAccount;

public class AuthImpl {
    public static KGResult<Void> loginWithoutUI(Activity activity, String idpCode, String idpAccessToken, boolean isConnect) {
        if (!CoreManager.getInstance().isStarted()) {
            return KGResult.getResult(4002, "the SDK is not started");
        }
        if (!KGIdpProfile.KGIdpCode.Kakao.getCode().equalsIgnoreCase(idpCode)) {
            return KGResult.getResult(KGResult.NOT_AVAILABLE, "no login for " + idpCode);
        }
        KakaoTalkApp.Account account = KakaoTalkApp.getAccount();
        if (account == null) {
            return KGResult.getResult(401, "no Kakao account is signed in on this device");
        }
        KGSession.signIn(account);
        return KGResult.getSuccessResult();
    }

    public static KGResult<Void> loginInternal(Activity activity, IdpAccount idpAccount, boolean isConnect) {
        KakaoTalkApp.Account account = KakaoTalkApp.getAccount();
        if (account == null || !account.userId.equals(idpAccount.getIdpUserId())) {
            return KGResult.getResult(401, "unknown " + idpAccount.getIdpCode() + " user " + idpAccount.getIdpUserId());
        }
        return loginWithoutUI(activity, idpAccount.getIdpCode(), idpAccount.getIdpAccessToken(), isConnect);
    }

    public static KGResult<Void> connectInternal(Activity activity, IdpAccount idpAccount, boolean isConnect) {
        return KGResult.getResult(KGResult.NOT_AVAILABLE, "connecting another provider is not available");
    }

    public static KGResult<Void> logout(Activity activity, boolean showUI) {
        return signOut(activity, showUI, LogoutUIManager.RequestType.LOGOUT);
    }

    public static KGResult<Void> unregister(Activity activity, boolean showUI) {
        return signOut(activity, showUI, LogoutUIManager.RequestType.UNREGISTER);
    }

    private static KGResult<Void> signOut(Activity activity, boolean showUI, LogoutUIManager.RequestType type) {
        KGIdpProfile profile = KGIdpProfile.getLocalIdpProfile();
        if (profile == null) {
            return KGResult.getResult(3002, "not logged in");
        }
        if (showUI) {
            KGResult<Void> confirm = LogoutUIManager.showLogoutPopup(activity, profile.getIdpCode().getCode(), type);
            if (!confirm.isSuccess()) {
                return confirm;
            }
        }
        KGSession.signOut();
        return KGResult.getSuccessResult();
    }
}
