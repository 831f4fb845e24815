/*
 * Callback run when a background gradient is picked: it redraws the preview with the page's
 * current avatar name, stores the chosen background, then refreshes the continue button.
 */
package app.onboarding;

import app.async.AvatarBackground;

import com.sellerex.id.view.AvatarView.SlideDirection;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class BackgroundSelectedCallback extends Lambda<Unit> implements Function2<AvatarBackground, SlideDirection, Unit> {
    public final ProfilePage page;

    public BackgroundSelectedCallback(ProfilePage profilePage) {
        super(2);
        this.page = profilePage;
    }

    @Override
    public Unit invoke(AvatarBackground avatarBackground, SlideDirection animation) {
        // The image direction is NONE so only the gradient slides; if no name is stored yet,
        // updatePreview returns without drawing.
        page.updatePreview(page.avatarName, avatarBackground, SlideDirection.NONE, animation);
        page.avatarBackground = avatarBackground;
        page.updateContinueButton();

        return Unit.INSTANCE;
    }
}
