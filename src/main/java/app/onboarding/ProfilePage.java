/*
 * Onboarding page where the user picks an avatar image and a background gradient from two
 * horizontal lists, with a live preview and a continue button. onViewCreated connects each list to
 * an adapter whose selection callback writes avatarName or avatarBackground back into this
 * fragment and redraws the preview. It then seeds both selections from the pager's profile or the
 * current user. avatarName, avatarBackground and isSubmitting together drive the continue button
 * through updateContinueButton. The page registers with the activity for dialog dismissals while
 * its view exists, and it empties its view lookup cache when the view is destroyed.
 */
package app.onboarding;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.core.UiHelpersKt;
import app.analytics.AnalyticsTracker;
import app.async.Avatar;
import app.async.AvatarBackground;
import app.async.AvatarRepository;
import app.async.ViewExtensions;
import app.identity.model.IdProfile;
import app.ui.animation.DialogDismissListener;
import app.ui.animation.ErrorDialogFragment;
import app.profile.avatar.ProfilePicEditorFragment;

import com.sellerex.id.R;
import com.sellerex.id.SupercellId;
import com.sellerex.id.ui.MainActivity;
import com.sellerex.id.view.AvatarView;
import com.sellerex.id.view.AvatarView.SlideDirection;
import com.sellerex.id.view.WidthAdjustingMultilineButton;

import java.util.HashMap;
import java.util.List;

import kotlin.text.StringsKt;

public final class ProfilePage extends OnboardingChildFragment implements DialogDismissListener {
    /**
     * The adapters are kept as fields so the initial selection step can set selectedIndex after
     * the lists are built.
     */
    public ProfilePicEditorFragment.AvatarBackgroundAdapter backgroundAdapter;
    public ProfilePicEditorFragment.AvatarImageAdapter imageAdapter;
    public RecyclerView.LayoutManager avatarBackgroundsLayoutManager;
    public RecyclerView.LayoutManager avatarImagesLayoutManager;
    /**
     * This is true while a profile update is in flight and keeps the continue button disabled.
     */
    public boolean isSubmitting;
    /**
     * The current picks; both must be non-null for the button to enable and for updatePreview to
     * draw.
     */
    public String avatarName;
    public AvatarBackground avatarBackground;
    /**
     * A lazily created map from view id to found view, filled by _$_findCachedViewById and emptied
     * by clearViewCache.
     */
    public HashMap _$_findViewCache;

    @Override
    public void onTabSelected() {
        // The screen is reported to analytics each time its tab is selected.
        AnalyticsTracker analyticsTracker = SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics;
        analyticsTracker.setScreenName("Onboarding Avatar");
    }

    public final void updateContinueButton() {
        // Dimming depends only on both picks being set, while enabling also needs no request in
        // flight. For example, with both set and isSubmitting true, the button is disabled but not
        // dimmed.
        ViewExtensions.setDimmed((WidthAdjustingMultilineButton) _$_findCachedViewById(R.id.profile_continue_button), avatarName == null || avatarBackground == null);
        ((WidthAdjustingMultilineButton) _$_findCachedViewById(R.id.profile_continue_button)).setEnabled(avatarName != null && avatarBackground != null && !this.isSubmitting);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The registration is undone in onDestroyView.
        MainActivity mainActivity = UiHelpersKt.getMainActivity(this);
        if (mainActivity != null) {
            mainActivity.addListener(this);
        }

        OnboardingPagerFragment onboardingPager = getOnboardingPager();

        // The profile's avatar string, or null when there is no pager or no profile.
        String data;
        if (onboardingPager != null) {
            IdProfile profile = onboardingPager.getProfile();
            if (profile != null) {
                data = profile.avatarImage;
            } else {
                data = null;
            }
        } else {
            data = null;
        }

        // A missing or blank profile avatar falls back to the current user's avatar
        String initialAvatarName;
        if (data == null || StringsKt.isBlank(data)) {
            Avatar.AvatarFactory avatarFactory = Avatar.FACTORY;
            Avatar fromCurrentUser = avatarFactory.fromCurrentUser();
            initialAvatarName = fromCurrentUser.serialize();
        } else {
            initialAvatarName = data;
        }

        // initialAvatarName is handed to the click listener so analytics can tell whether the user
        // changed the avatar.
        WidthAdjustingMultilineButton widthAdjustingMultilineButton = (WidthAdjustingMultilineButton) _$_findCachedViewById(R.id.profile_continue_button);

        if (widthAdjustingMultilineButton != null) {
            widthAdjustingMultilineButton.setOnClickListener(new ContinueClickListener(this, initialAvatarName));
        }

        {
            // Background list: the adapter reports picks through BackgroundSelectedCallback, shows
            // the repository's gradients, and scrolls horizontally.
            Context context = view.getContext();
            MainActivity activity = UiHelpersKt.getMainActivity(this);
            BackgroundSelectedCallback onItemSelected = new BackgroundSelectedCallback(this);
            ProfilePicEditorFragment.AvatarBackgroundAdapter avatarBackgroundAdapter = new ProfilePicEditorFragment.AvatarBackgroundAdapter(context, activity, onItemSelected);
            backgroundAdapter = avatarBackgroundAdapter;

            List<AvatarBackground> gradients = AvatarRepository.INSTANCE.getGradients();
            avatarBackgroundAdapter.backgrounds = gradients;

            Context fragmentContext = getContext();
            avatarBackgroundsLayoutManager = new LinearLayoutManager(fragmentContext, LinearLayoutManager.HORIZONTAL, false);
            ((RecyclerView) _$_findCachedViewById(R.id.avatar_backgrounds)).setHasFixedSize(true);

            RecyclerView avatarBackgrounds = (RecyclerView) _$_findCachedViewById(R.id.avatar_backgrounds);

            RecyclerView.LayoutManager layoutManager = avatarBackgroundsLayoutManager;

            avatarBackgrounds.setLayoutManager(layoutManager);
            ProfilePicEditorFragment.AvatarBackgroundAdapter adapter = backgroundAdapter;
            avatarBackgrounds.setAdapter(adapter);
        }

        {
            // The same setup for avatar images, using the repository's names and
            // AvatarSelectedCallback.
            Context context = view.getContext();

            MainActivity activity = UiHelpersKt.getMainActivity(this);
            AvatarSelectedCallback onItemSelected = new AvatarSelectedCallback(this);
            ProfilePicEditorFragment.AvatarImageAdapter avatarImageAdapter = new ProfilePicEditorFragment.AvatarImageAdapter(context, activity, onItemSelected);
            imageAdapter = avatarImageAdapter;

            List<String> names = AvatarRepository.INSTANCE.getNames();
            avatarImageAdapter.images = names;

            Context fragmentContext = getContext();
            avatarImagesLayoutManager = new LinearLayoutManager(fragmentContext, LinearLayoutManager.HORIZONTAL, false);

            ((RecyclerView) _$_findCachedViewById(R.id.avatar_images)).setHasFixedSize(true);
            RecyclerView avatarImages = (RecyclerView) _$_findCachedViewById(R.id.avatar_images);

            RecyclerView.LayoutManager layoutManager = avatarImagesLayoutManager;
            avatarImages.setLayoutManager(layoutManager);
            ProfilePicEditorFragment.AvatarImageAdapter adapter = imageAdapter;
            avatarImages.setAdapter(adapter);
        }

        // The starting avatar string is parsed back into a name and a background to seed the
        // fields, the preview and both list selections.
        Avatar currentAvatar = Avatar.FACTORY.parse(initialAvatarName);

        // After the second assignment both picks are set, so the button is enabled unless
        // isSubmitting is true.
        avatarName = currentAvatar.name;
        updateContinueButton();

        avatarBackground = currentAvatar.background;
        updateContinueButton();

        // The starting preview is drawn without animation.
        updatePreview(currentAvatar.name, currentAvatar.background, SlideDirection.NONE, SlideDirection.NONE);

        {
            String currentAvatarName = currentAvatar.name;

            // A name not in the list gives -1, which falls back to the first item, index 0.
            int index = AvatarRepository.INSTANCE.getNames().indexOf(currentAvatarName);

            if (index == -1) {
                index = 0;
            }

            ProfilePicEditorFragment.AvatarImageAdapter avatarImageAdapter = this.imageAdapter;
            // The item is marked selected, only that row is redrawn, and the list is centered on
            // it.
            avatarImageAdapter.selectedIndex = index;
            RecyclerView.Adapter adapter = this.imageAdapter;
            adapter.notifyItemChanged(index);
            RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(R.id.avatar_images);
            UiHelpersKt.scrollCenterToPosition(recyclerView, index);
        }

        {
            int prevStartColor = currentAvatar.background.startColor;
            int prevEndColor = currentAvatar.background.endColor;

            List<AvatarBackground> gradients = AvatarRepository.INSTANCE.getGradients();
            // An AvatarBackground with the same two colors is built for indexOf, which compares
            // with equals, so a match depends on how AvatarBackground defines equality.
            AvatarBackground backgroundToSearch = new AvatarBackground(prevStartColor, prevEndColor);
            int index = gradients.indexOf(backgroundToSearch);

            if (index == -1) {
                index = 0;
            }

            ProfilePicEditorFragment.AvatarBackgroundAdapter avatarBackgroundAdapter = backgroundAdapter;
            avatarBackgroundAdapter.selectedIndex = index;
            RecyclerView.Adapter adapter = backgroundAdapter;
            adapter.notifyItemChanged(index);

            RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(R.id.avatar_backgrounds);
            UiHelpersKt.scrollCenterToPosition(recyclerView, index);
        }
    }

    @Override
    public void onDialogDismissed(ErrorDialogFragment dialog) {
        // The in-flight flag is cleared after an error dialog closes, so the button can be pressed
        // again.
        isSubmitting = false;
        updateContinueButton();
    }

    /**
     * Returns without drawing when either pick is missing. The image and the background take
     * separate slide directions so a callback can animate only the layer that changed.
     */
    public void updatePreview(String name, AvatarBackground background, SlideDirection animation, SlideDirection backgroundAnimation) {
        if (name == null) {
            return;
        }

        if (background == null) {
            return;
        }

        AvatarView avatarView = (AvatarView) _$_findCachedViewById(R.id.profile_image);
        // The lookup returns null when the fragment has no view, so both calls are guarded.
        if (avatarView != null) {
            avatarView.setBackgroundGradient(background.startColor, background.endColor, backgroundAnimation);
        }

        if (avatarView != null) {
            avatarView.setAvatar(name, animation);
        }
    }

    @Override
    public void clearViewCache() {
        HashMap cache = this._$_findViewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    /**
     * Looks in the cache first, and on a miss searches the root view and stores the result. It
     * returns null without caching when the fragment has no view.
     */
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View cachedView = (View) this._$_findViewCache.get(id);
        if (cachedView == null) {
            View rootView = this.getView();
            if (rootView == null) {
                return null;
            }

            cachedView = rootView.findViewById(id);
            // A null from findViewById is stored as well, but get then yields null again, so that
            // id is searched on every later call.
            this._$_findViewCache.put(id, cachedView);
        }

        return cachedView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_onboarding_profile_page, container, false);
    }

    @Override
    public void onDestroyView() {
        // The listener is removed before the view goes, matching addListener in onViewCreated.
        MainActivity mainActivity = UiHelpersKt.getMainActivity(this);
        if (mainActivity != null) {
            mainActivity.removeListener(this);
        }

        super.onDestroyView();

        clearViewCache();
    }
}
