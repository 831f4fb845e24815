package com.sellerex.titan;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import org.json.JSONObject;

/**
 * Branch referral init listener holding the game app.
 */
final class BranchInitListener
implements Branch.BranchReferralInitListener {
    final GameApp gameApp;

    BranchInitListener(GameApp gameApp) {
        this.gameApp = gameApp;
    }

    @Override
    public void onInitFinished(JSONObject referringParams, BranchError error) {
        // The session's link data stays with the link SDK; nothing is handed on from here.
    }
}
