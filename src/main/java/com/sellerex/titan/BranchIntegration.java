/*
 * Starts the Branch deep-link SDK only when its classes are on the classpath, probing with
 * Class.forName so builds without it skip all Branch work silently. ApplicationInit reads the live
 * or test key from the app's generated BuildConfig by reflection and creates the auto instance.
 * ActivityOnStart needs that instance. It opens a session with the deep-link URI and, when it has
 * one, the player id.
 */
package com.sellerex.titan;

import android.content.Context;
import android.net.Uri;

import io.branch.referral.Branch;

public class BranchIntegration {
    public static void ApplicationInit(boolean debugMode, Context appContext) {
        try {
            // Check if branch SDK is included
            Class.forName("io.branch.referral.Branch");

            // A null context falls back to the GameApp application. If that is also null, Branch
            // is left uninitialised.
            if(appContext == null) {
                appContext = GameApp.getInstance().getApplication();
            }
            if(appContext == null) return;

            // Get branch key
            final Class<?> config = Class.forName(appContext.getPackageName() + ".BuildConfig");
            // The fields are static, so the object passed to get is ignored. The live key is read
            // even in debug mode, so a missing branchKey ends setup in the NoSuchFieldException
            // branch.
            final String branchKey = (String) config.getField("branchKey").get(config);

            // Initialize
            Branch.getAutoInstance(appContext, debugMode ? (String) config.getField("branchKeyTest").get(config) : branchKey);
        } catch (ClassNotFoundException e) {
            // Does not have branch included
            e.getMessage();
        } catch (NoSuchFieldException e) {
            // Branch setup is not done properly
            e.getMessage();
        } catch (IllegalAccessException e) {
            // Branch setup is not done properly
            e.getMessage();
        }
    }

    public static void ActivityOnStart(final String uriHost, final String playerId) {
        try {
            Class.forName("io.branch.referral.Branch");

            Uri intentData = (uriHost == null) ? null : Uri.parse(uriHost);
            if (intentData != null) {
                intentData.toString();
            }

            final Branch branch = Branch.getInstance();
            final GameApp gameApp = GameApp.getInstance();
            // Without an instance from ApplicationInit, or without a GameApp, no session is
            // opened.
            if(branch == null || gameApp == null)
                return;

            // When no host is given, the URI comes from the GameApp's current intent, or stays
            // null if there is no intent.
            if(intentData == null) {
                intentData = gameApp.getIntent() != null ? gameApp.getIntent().getData() : null;
            }

            // Null or empty player ids are skipped, so no blank account id is attached to the
            // session.
            if (playerId != null && !playerId.isEmpty()) {
                Branch.getInstance().setRequestMetadata("sc_branch_account_id", playerId);
            }
            // Get data from deeplink
            branch.initSession(new BranchInitListener(gameApp), intentData, gameApp);
        } catch (ClassNotFoundException e) {
            // Does not have branch included
            e.getMessage();
        }
    }
}
