/*
 * Click handler for the onboarding continue button: it builds an avatar from the page's chosen
 * name and background, logs an analytics event, locks the button and sends the serialized avatar
 * as a profile update. The request's outcome goes to the success and failure handlers through
 * kovenant's successUi and failUi.
 */
package app.onboarding;

import android.view.View;

import app.analytics.AnalyticsTracker;
import app.async.AccountApi;
import app.async.Avatar;

import com.sellerex.id.SupercellId;

import java.lang.ref.WeakReference;

import nl.komponents.kovenant.Promise;

public final class ContinueClickListener implements View.OnClickListener {
    public final ProfilePage page;
    public final String initialAvatarName;

    public ContinueClickListener(ProfilePage profilePage, String initialAvatarName) {
        super();
        this.page = profilePage;
        this.initialAvatarName = initialAvatarName;
    }

    @Override
    public void onClick(View view) {
        // Both picks are needed; if either is null, the click does nothing.
        Avatar avatar = page.avatarName != null && page.avatarBackground != null ? new Avatar(page.avatarName, page.avatarBackground) : null;

        String serializedAvatar = avatar != null ? avatar.serialize() : null;

        if (serializedAvatar != null) {
            AnalyticsTracker analyticsTracker = SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics;
            String category = "Onboarding Avatar";
            String action = "click";
            String label = "Continue";
            // The event value is 1 when the submitted avatar differs from the one the page started
            // with, otherwise 0.
            Long value = !serializedAvatar.equals(initialAvatarName) ? 1L : 0L;
            AnalyticsTracker.trackEvent(analyticsTracker, category, action, label, value, false, 16);

            // With isSubmitting set, the button stays disabled until ProfilePage.onDialogDismissed
            // clears it.
            page.isSubmitting = true;
            page.updateContinueButton();

            Promise updatedInfoPromise = AccountApi.updateProfile$default(SupercellId.INSTANCE.getSharedServices$supercellId_release().getAccountApi(), null, serializedAvatar, null, null, 13);

            // Both handlers hold the page weakly, so a pending request does not keep a destroyed
            // fragment reachable.
            WeakReference pageRef = new WeakReference<>(page);

            nl.komponents.kovenant.ui.KovenantUiApi.successUi(updatedInfoPromise, new ContinueSuccessHandler(pageRef));

            nl.komponents.kovenant.ui.KovenantUiApi.failUi(updatedInfoPromise, new ContinueFailureHandler(pageRef));
        }
    }
}
