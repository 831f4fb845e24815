/*
 * Account listener that refreshes the head views from the account's effective profile. It shows
 * the profile block only for a complete profile, and uses the forced-offline flag to enable the
 * online indicator and fade the status text. It records and loads the avatar portrait and sets the
 * name, falling back to the account contact. When a QR code URL exists, it starts generating the
 * code and passes the result to QrCodeBitmapCallback on the UI thread.
 */
package app.ui.animation;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.animation.Interpolators;
import app.async.AccountHolder;
import app.async.AvatarRepository;
import app.async.QrCodeGenerator;
import app.identity.model.IdProfile;

import com.sellerex.id.R;
import com.sellerex.id.SupercellId;
import com.sellerex.id.view.WidthAdjustingMultilineTextView;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import nl.komponents.kovenant.Promise;

public final class ProfileUpdater extends Lambda implements Function1 {

    public final HeadFragment headFragment;

    @Override
    public final Object invoke(Object profileHolder) {

        AccountHolder accountHolder = (AccountHolder) profileHolder;
        // A null holder is treated like a missing profile, which hides the profile block and leads
        // to the fallbacks below.
        IdProfile profile = accountHolder != null ? accountHolder.getEffectiveProfile() : null;
        if (profile != null && !profile.isProfileIncomplete()) {
            RelativeLayout contentLayout = (RelativeLayout) this.headFragment.findCachedView(R.id.head_profile_content);
            if (contentLayout != null) {
                contentLayout.setVisibility(View.VISIBLE);
            }
        } else {
            RelativeLayout contentLayout = (RelativeLayout) this.headFragment.findCachedView(R.id.head_profile_content);
            if (contentLayout != null) {
                contentLayout.setVisibility(View.GONE);
            }
        }

        ImageView onlineStatus = (ImageView) this.headFragment.findCachedView(R.id.head_online_status_indicator);
        if (onlineStatus != null) {
            // The indicator is enabled unless the profile forces offline; with no profile it stays
            // enabled.
            onlineStatus.setEnabled(!(profile != null ? profile.forcedOfflineStatus : false));
        }

        TextView onlineText = (TextView) this.headFragment.findCachedView(R.id.head_online_status_text);
        if (onlineText != null) {
            // When online, the status text fades in over 100 ms after a 50 ms delay; when forced
            // offline or with no profile, it fades out at once.
            onlineText.animate().alpha(profile != null && !profile.forcedOfflineStatus ? 1.0F : 0.0F)
                    .setStartDelay(profile != null && !profile.forcedOfflineStatus ? 50L : 0L)
                    .setDuration(100L).setInterpolator(Interpolators.LINEAR).start();
        }

        // Stored on the fragment so onSaveInstanceState can save it; a null name is loaded as the
        // empty string.
        this.headFragment.avatarImageUrl = profile != null ? profile.avatarImage : null;
        AvatarRepository avatarManager = AvatarRepository.INSTANCE;
        String avatarUrl = this.headFragment.avatarImageUrl;
        String portraitName = avatarUrl == null ? "" : avatarUrl;
        ImageView profileImage = (ImageView) this.headFragment.findCachedView(R.id.head_profile_image);
        Resources resources = this.headFragment.getResources();
        avatarManager.loadPortraitByName(portraitName, profileImage, resources);
        WidthAdjustingMultilineTextView nameTextView = (WidthAdjustingMultilineTextView) this.headFragment.findCachedView(R.id.head_profile_name);
        if (nameTextView != null) {
            String profileName;
            // Falls back to the account contact when there is no profile or the profile has no
            // name.
            if (profile == null || (profileName = profile.name) == null) {
                profileName = SupercellId.INSTANCE.getSharedServices$supercellId_release().getAccountContact();
            }

            nameTextView.setText(profileName);
        }

        if (profile != null) {
            String qrCodeUrl = profile.qrCodeUrl;
            if (qrCodeUrl != null) {
                Promise promise = QrCodeGenerator.INSTANCE.generate(qrCodeUrl);
                if (promise != null) {
                    // The weak reference lets the fragment be collected while the code is still
                    // being generated; successUi runs the callback on the UI thread.
                    WeakReference reference = new WeakReference<>(this.headFragment);
                    nl.komponents.kovenant.ui.KovenantUiApi.successUi(promise, new QrCodeBitmapCallback(reference));
                }
            }
        }

        return Unit.INSTANCE;
    }

    public ProfileUpdater(HeadFragment frag) {
        super(1);
        headFragment = frag;
    }
}
