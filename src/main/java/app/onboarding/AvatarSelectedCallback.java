/*
 * Callback run when an avatar image is picked: it redraws the preview, records the chosen name on
 * the page, then refreshes the continue button.
 */
package app.onboarding;

import com.sellerex.id.view.AvatarView.SlideDirection;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class AvatarSelectedCallback extends Lambda<Unit> implements Function2<String, SlideDirection, Unit> {
    public final ProfilePage page;

    public AvatarSelectedCallback(ProfilePage profilePage) {
        super(2);
        page = profilePage;
    }

    @Override
    public Unit invoke(String avatarName, SlideDirection animation) {
        // The page's current background is passed with direction NONE, so only the image layer
        // slides.
        page.updatePreview(avatarName, page.avatarBackground, animation, SlideDirection.NONE);
        page.avatarName = avatarName;
        page.updateContinueButton();

        return Unit.INSTANCE;
    }
}
