package com.sellerex.titan;

import io.branch.referral.Branch;

/**
 * Branch referral init listener holding the game app.
 */
final class BranchInitListener
implements Branch.BranchReferralInitListener {
    final GameApp gameApp;

    BranchInitListener(GameApp gameApp) {
        this.gameApp = gameApp;
    }
}
