/*
 * Redraws the profile header each time the account value changes. It switches between the content
 * and a progress spinner, sets the online status, and loads the avatar and name. It then
 * re-requests in-game friend ids for that account. Any view whose lookup yields null is skipped.
 */
package app.valvolor;

import android.content.res.Resources;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.async.AccountHolder;
import app.async.AvatarRepository;
import app.identity.model.IdProfile;

import com.sellerex.id.R;
import com.sellerex.id.SupercellId;
import com.sellerex.id.view.WidthAdjustingMultilineTextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ProfileUpdateHandler extends Lambda implements Function1 {
	public final ProfileFragment fragment;
	
	public ProfileUpdateHandler(ProfileFragment fragment) {
		super(1);
		this.fragment = fragment;
	}
	
	@Override
	public final Object invoke(Object accountHolder) {
		AccountHolder holder = (AccountHolder)accountHolder;
		IdProfile idProfile;
		if(holder != null) {
			idProfile = holder.getEffectiveProfile();
		} else {
			idProfile = null;
		}
		
		// The content shows only for a complete profile; a missing or incomplete profile shows the
		// progress bar instead.
		if(idProfile != null && !idProfile.isProfileIncomplete()) {
			View profileContent = fragment.findCachedView(R.id.profile_content);
			if(profileContent != null) {
				profileContent.setVisibility(View.VISIBLE);
			}
			
			FrameLayout progressBar = (FrameLayout)fragment.findCachedView(R.id.profile_progress_bar);
			if(progressBar != null) {
				progressBar.setVisibility(View.GONE);
			}
		} else {
			View profileContent = fragment.findCachedView(R.id.profile_content);
			if(profileContent != null) {
				profileContent.setVisibility(View.GONE);
			}
			
			FrameLayout progressBar = (FrameLayout)fragment.findCachedView(R.id.profile_progress_bar);
			if(progressBar != null) {
				progressBar.setVisibility(View.VISIBLE);
			}
		}
		
		ImageView onlineIndicator = (ImageView)fragment.findCachedView(R.id.online_status_indicator);
		if(onlineIndicator != null) {
			// A missing profile counts as not forced offline, so the indicator stays enabled.
			boolean forcedOffline;
			if(idProfile == null) {
				forcedOffline = false;
			} else {
				forcedOffline = idProfile.forcedOfflineStatus;
			}
			
			onlineIndicator.setEnabled(!forcedOffline);
		}
		
		TextView onlineText = (TextView)fragment.findCachedView(R.id.online_status_text);
		if(onlineText != null) {
			boolean visible;
			// The status text needs a profile, so with no profile it is hidden while the indicator
			// above stays enabled.
			if(idProfile != null && !idProfile.forcedOfflineStatus) {
				visible = true;
			} else {
				visible = false;
			}
			
			onlineText.setVisibility(visible? View.VISIBLE : View.GONE);
		}
		
		ImageView profileImage = (ImageView)fragment.findCachedView(R.id.profile_image);
		if(profileImage != null) {
			AvatarRepository avatarManager = AvatarRepository.INSTANCE;
			String avatarImage;
			if(idProfile != null) {
				avatarImage = idProfile.avatarImage;
			} else {
				avatarImage = null;
			}
			
			// A missing avatar name is passed on as an empty string rather than null.
			if(avatarImage == null) {
				avatarImage = "";
			}
			
			Resources resources = fragment.getResources();
			Intrinsics.checkExpressionValueIsNotNull(resources, "resources");
			avatarManager.loadPortraitByName(avatarImage, profileImage, resources);
		}
		
		AppCompatTextView profileName = (WidthAdjustingMultilineTextView)fragment.findCachedView(R.id.profile_name);
		if(profileName != null) {
			String name;
			if(idProfile != null) {
				name = idProfile.name;
			} else {
				name = null;
			}
			
			if(name == null) {
				// Without a profile name, the configured game account nickname is shown instead.
				name = SupercellId.INSTANCE.getSharedServices$supercellId_release().getConfig().getGameAccountNickname();
			}
			
			profileName.setText(name);
		}
		
		// This runs even when the holder is null, in which case subscribeIngameFriends returns at
		// once.
		ProfileFragment.subscribeIngameFriends(fragment, holder);
		return Unit.INSTANCE;
	}
	
}
