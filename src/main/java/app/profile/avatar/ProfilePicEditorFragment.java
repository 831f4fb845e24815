/*
 * Lets the user pick a profile avatar, made of an image name and a two-color gradient background,
 * from two horizontal lists, then saves it through the shared account API. The editor fragment
 * fills both lists from AvatarRepository and gets selection callbacks from the adapters through
 * handler objects. It keeps an initial and a current value for both the image and the background,
 * and hasChanges compares them to choose between a save dialog and a plain back navigation. The
 * profile listener is added in onActivityCreated and removed either before an upload or in
 * onDestroyView. ProfilePicEditorPage tells the navigator which head, body and navigation
 * fragments to show and how far to offset them, depending on whether the phone is in landscape.
 */
package app.profile.avatar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;

import app.core.UiHelpersKt;
import app.analytics.AnalyticsTracker;
import app.async.AccountApi;
import app.async.AccountHolder;
import app.async.Avatar;
import app.async.AvatarBackground;
import app.async.AvatarRepository;
import app.async.ParcelableRowModel;
import app.ui.animation.FadeTransition;
import app.ui.animation.ChoiceDialog;
import app.ui.animation.LoggedInNarrowHeadFragment;
import app.ui.animation.LoggedInLandscapeNavFragment;
import app.ui.animation.NavigationBackFragment;
import app.ui.animation.SlideAnimationFragment;
import app.ui.animation.FragmentNavigator.NavigationEntry;

import com.sellerex.id.R;
import com.sellerex.id.SupercellId;
import com.sellerex.id.ui.MainActivity;
import com.sellerex.id.view.AvatarView;
import com.sellerex.id.view.SubPageTabLayout;
import com.sellerex.id.view.WidthAdjustingMultilineButton;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;

import nl.komponents.kovenant.Promise;

/**
 * Body fragment of the editor. Its views are looked up through a per-instance id cache that must
 * be cleared whenever the view hierarchy is destroyed.
 */
public final class ProfilePicEditorFragment extends SlideAnimationFragment {
    /**
     * Both adapters and both layout managers are created in onViewCreated; code that reads them
     * earlier throws an uninitialized-property exception.
     */
    public AvatarImageAdapter imageAdapter;
    public AvatarBackgroundAdapter backgroundAdapter;
    public RecyclerView.LayoutManager imagesLayoutManager;
    public RecyclerView.LayoutManager backgroundsLayoutManager;
    /**
     * The initial pair is the baseline for hasChanges; it is reset to null in onActivityCreated
     * and the background is set again by selectBackground.
     */
    public AvatarBackground initialBackground;
    public String initialImage;
    /**
     * The current pair is what uploadAvatar sends; a null in either one means there is nothing to
     * save.
     */
    public String currentImage;
    public AvatarBackground currentBackground;
    /**
     * Maps a view id to the view found under the current root; cleared by releaseResources so
     * views from a destroyed hierarchy are not returned later.
     */
    public HashMap viewCache;
    /**
     * Returned as the scroll range, so the header can scroll by 20dp converted to pixels.
     */
    public final float toolbarHeight = UiHelpersKt.dpToPx(20);

    /**
     * This single instance lives as long as the fragment. removeListener in uploadAvatar
     * must receive the same object that onActivityCreated added.
     */
    public final Function1<AccountHolder, Unit> profileListener = new AvatarSelectionHandler(this);

    // Stops listening for profile updates and stores the currently selected avatar.
    public static final void uploadAvatar(ProfilePicEditorFragment fragment) {
        // The avatar stays null unless both parts are chosen, so a half-finished selection never
        // reaches the server.
        Avatar avatar = null;
        String image = fragment.currentImage;
        AvatarBackground background = fragment.currentBackground;
        if (image != null && background != null) {
            avatar = new Avatar(image, background);
        }
        if (avatar != null) {
            String profileString = avatar.serialize();
            // A null serialization also sends nothing, and in that case the listener stays
            // registered.
            if (profileString != null) {
                // Removed before the request is started, so this fragment stops reacting to
                // account updates from the moment the save begins.
                SupercellId.INSTANCE.getSharedServices$supercellId_release().getAccountApi().removeListener(fragment.profileListener);
                // The serialized avatar is passed as the second argument; the other arguments are
                // left to their defaults.
                Promise promise = AccountApi.updateProfile$default(SupercellId.INSTANCE.getSharedServices$supercellId_release().getAccountApi(), null, profileString, null, null, 13);
                MainActivity activity = UiHelpersKt.getMainActivity((Fragment) fragment);
                // The activity is held only weakly, so a pending request does not keep a finished
                // activity alive; the error handler gets the activity, or null, from this
                // reference when the request fails.
                WeakReference<MainActivity> reference = new WeakReference<>(activity);
                nl.komponents.kovenant.ui.KovenantUiApi.failUi(promise, new ActivityErrorHandler(reference));
            }
        }
    }

    @Override
    public final void handleBackAction(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        // Logs the back click with value 1 when there are unsaved changes and 0 when there are
        // none, so the event records whether the dialog was about to appear.
        AnalyticsTracker.trackEvent(SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics, "Profile Picture Editor", "click",
                "Back", Long.valueOf(hasChanges() ? 1L : 0L), false, 16);
        // With unsaved changes, the user is asked to save or discard instead of leaving straight
        // away; otherwise one back-stack entry is popped, if an activity is attached.
        if (hasChanges()) {
            showSaveDialog();
        } else {
            MainActivity activity = UiHelpersKt.getMainActivity((Fragment) this);
            if (activity != null) {
                activity.popBackStack();
            }
        }
    }

    /**
     * Builds a save-or-discard dialog from localization keys and shows it through the main
     * activity; does nothing while the fragment is not attached to a MainActivity.
     */
    public final void showSaveDialog() {
        MainActivity activity = UiHelpersKt.getMainActivity((Fragment) this);
        if (activity != null) {
            ChoiceDialog dialog = new ChoiceDialog();
            Bundle arguments = dialog.getArguments();
            // Reuses any arguments the dialog already holds, so the entries below are added to
            // them rather than replacing them.
            if (arguments == null) {
                arguments = new Bundle();
            }
            arguments.putString("titleKey", "account_profile_wizard_dialog_save_heading");
            // The body text and both string-list arguments are stored as null explicitly, so the
            // dialog shows only a title and two buttons.
            arguments.putString("textKey", null);
            arguments.putString("okButtonKey", "account_profile_wizard_dialog_save_btn_ok");
            arguments.putString("cancelButtonKey", "account_profile_wizard_dialog_save_btn_discard");
            arguments.putStringArrayList("titleStringKey", null);
            arguments.putStringArrayList("textStringKey", null);
            dialog.setArguments(arguments);
            // The result handler gets both the dialog and this fragment, so the user's choice can
            // act on the editor.
            dialog.onResult = new SaveDecisionHandler(dialog, this);
            MainActivity.showDialog(activity, dialog, null, 2);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Marks this screen for analytics on each resume, so returning from another screen
        // attributes later events here again.
        SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics.setScreenName("Profile Picture Editor");
    }

    public static final boolean isChanged(ProfilePicEditorFragment fragment) {
        return fragment.hasChanges();
    }

    /**
     * Returns the view with this id under the current root and caches it. Returns null without
     * caching while there is no root view.
     */
    public final View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        // A cached null counts as a miss, so an id that was not found is looked up again on the
        // next call.
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Override
    public final void releaseResources() {
        // Only the id map is cleared; the map itself is kept and refilled by later lookups.
        HashMap cache = this.viewCache;
        if(cache != null) {
            cache.clear();
        }

    }

    @Override
    public final View getBackButton() {
        return (ImageButton)this.findCachedView(R.id.toolbar_back_button);
    }

    @Override
    public final float getScrollRange() {
        return this.toolbarHeight;
    }

    public final boolean hasChanges() {
        // Either part differing from its baseline counts as a change. Areequal treats two nulls as
        // equal, so with nothing loaded and nothing picked the result is false.
        return (!Intrinsics.areEqual(this.currentBackground, this.initialBackground)) || (!Intrinsics.areEqual(this.currentImage, this.initialImage));
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The baseline is cleared before the listener is added, so whatever selection arrives
        // first starts from a known empty state.
        this.initialBackground = (AvatarBackground)null;
        this.initialImage = (String)null;
        // The same long-lived listener object is added here and removed in uploadAvatar and
        // onDestroyView.
        SupercellId.INSTANCE.getSharedServices$supercellId_release().getAccountApi().addListener(this.profileListener);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // Inflated without attaching, as the fragment framework adds the view to the container
        // itself.
        View view = inflater.inflate(R.layout.fragment_profile_pic_editor, container, false);;
        return view;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Stops account updates from reaching a fragment whose views are gone, then drops the
        // cached views of that hierarchy.
        SupercellId.INSTANCE.getSharedServices$supercellId_release().getAccountApi().removeListener(this.profileListener);
        releaseResources();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // The title is bound by localization key, with no format arguments.
        UiHelpersKt.bindSubPageTitle((SubPageTabLayout) this.findCachedView(R.id.toolbar_tabs), "account_profile_wizard_edit_profile_pic", new Pair[0]);
        ((WidthAdjustingMultilineButton)this.findCachedView(R.id.cancelButton)).setOnClickListener(new CancelClickListener(this));
        ((WidthAdjustingMultilineButton)this.findCachedView(R.id.saveButton)).setOnClickListener(new SaveClickListener(this));
        Context context = view.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "view.context");
        MainActivity activity = UiHelpersKt.getMainActivity((Fragment)this);
        AvatarBackgroundChangeHandler backgroundChangeHandler = new AvatarBackgroundChangeHandler(this);

        // Each background selection goes to AvatarBackgroundChangeHandler, which holds this
        // fragment; the adapter starts with an empty list, so the gradients are set before the
        // adapter is attached.
        AvatarBackgroundAdapter newBackgroundAdapter = this.backgroundAdapter = new AvatarBackgroundAdapter(context, activity, backgroundChangeHandler);
        List<AvatarBackground> gradients = AvatarRepository.INSTANCE.getGradients();
        Intrinsics.checkParameterIsNotNull(gradients, "<set-?>");
        newBackgroundAdapter.backgrounds = gradients;

        Context backgroundsContext = this.getContext();
        // Horizontal, not reversed, so the backgrounds scroll sideways in list order.
        this.backgroundsLayoutManager = new LinearLayoutManager(backgroundsContext, LinearLayoutManager.HORIZONTAL, false);
        ((RecyclerView)this.findCachedView(R.id.avatar_backgrounds)).setHasFixedSize(true);
        RecyclerView recyclerView = (RecyclerView)this.findCachedView(R.id.avatar_backgrounds);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "avatar_backgrounds");
        RecyclerView.LayoutManager layoutManager = this.backgroundsLayoutManager;
        // The layout manager was just assigned, so this lateinit-style check passes here; it only
        // throws if the field is null.
        if(layoutManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("avatarBackgroundsLayoutManager");
        }
        recyclerView.setLayoutManager(layoutManager);
        recyclerView = (RecyclerView)this.findCachedView(R.id.avatar_backgrounds);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "avatar_backgrounds");
        AvatarBackgroundAdapter backgrounds = this.backgroundAdapter;
        if(backgrounds == null) {
            Intrinsics.throwUninitializedPropertyAccessException("avatarBackgroundAdapter");
        }

        // Attaching the adapter last means the first layout pass already sees the full gradient
        // list.
        recyclerView.setAdapter(backgrounds);
        Context imagesContext = view.getContext();
        Intrinsics.checkExpressionValueIsNotNull(imagesContext, "view.context");
        MainActivity imagesActivity = UiHelpersKt.getMainActivity((Fragment)this);
        AvatarNameChangeHandler imageChangeHandler = new AvatarNameChangeHandler(this);
        // Built the same way as the background list, but fed with image names; each picked name
        // goes to AvatarNameChangeHandler.
        AvatarImageAdapter newImageAdapter = this.imageAdapter = new AvatarImageAdapter(imagesContext, imagesActivity, imageChangeHandler);
        List<String> names = AvatarRepository.INSTANCE.getNames();
        Intrinsics.checkParameterIsNotNull(names, "<set-?>");
        newImageAdapter.images = names;

        Context layoutContext = this.getContext();
        // A separate layout manager is needed because a RecyclerView layout manager can belong to
        // only one list.
        this.imagesLayoutManager = new LinearLayoutManager(layoutContext, LinearLayoutManager.HORIZONTAL, false);
        ((RecyclerView)this.findCachedView(R.id.avatar_images)).setHasFixedSize(true);
        recyclerView = (RecyclerView)this.findCachedView(R.id.avatar_images);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "avatar_images");
        layoutManager = this.imagesLayoutManager;
        if(layoutManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("avatarImagesLayoutManager");
        }

        recyclerView.setLayoutManager(layoutManager);
        recyclerView = (RecyclerView)this.findCachedView(R.id.avatar_images);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "avatar_images");
        AvatarImageAdapter images = this.imageAdapter;
        if(images == null) {
            Intrinsics.throwUninitializedPropertyAccessException("avatarImageAdapter");
        }

        recyclerView.setAdapter(images);
    }

    /**
     * Selects the stored gradient whose colors equal start and end and makes it the baseline
     * background. Example: with gradients [A, B, C] and colors that equal B, the index is 1;
     * colors that match none fall back to index 0, so A is shown.
     */
    public final void selectBackground(int start, int end) {
        List<AvatarBackground> gradients = AvatarRepository.INSTANCE.getGradients();
        int index = gradients.indexOf(new AvatarBackground(start, end));
        if(index == -1) {
            index = 0;
        }

        // GetOrNull keeps an empty gradient list from throwing: the index is then 0, there is no
        // element, and the baseline becomes null.
        this.initialBackground = CollectionsKt.getOrNull(gradients, index);
        AvatarBackgroundAdapter adapter = this.backgroundAdapter;
        if(adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("avatarBackgroundAdapter");
        }

        // Only the new index is redrawn here, so its checkmark and bounce animation appear; the
        // list is then scrolled so that item sits in the center.
        adapter.selectedIndex = index;
        adapter = this.backgroundAdapter;
        if(adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("avatarBackgroundAdapter");
        }

        adapter.notifyItemChanged(index);
        RecyclerView recyclerView = (RecyclerView)this.findCachedView(R.id.avatar_backgrounds);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "avatar_backgrounds");
        UiHelpersKt.scrollCenterToPosition(recyclerView, index);
    }

    /**
     * Shows the chosen image and gradient in this fragment's preview and, when one is on screen,
     * in the landscape head fragment. Nothing happens unless both the name and the background are
     * non-null.
     */
    public final void updateAvatar(String imageName, AvatarBackground background, AvatarView.SlideDirection imageAnimation, AvatarView.SlideDirection bgAnimation) {
        if(imageName != null && background != null) {
            Avatar avatar = new Avatar(imageName, background);
            // Missing preview views are skipped, so this can be called while the view is not yet
            // built.
            AvatarView profileImage = (AvatarView)this.findCachedView(R.id.profile_image);
            if(profileImage != null) {
                profileImage.setBackgroundGradient(background.startColor, background.endColor, bgAnimation);
            }

            AvatarView profileAvatar = (AvatarView)this.findCachedView(R.id.profile_image);
            if(profileAvatar != null) {
                profileAvatar.setAvatar(imageName, imageAnimation);
            }

            // Finds the head copy of the preview: fragments placed in the head container, narrowed
            // to the editor head type, taking the first one, or null if there is none or no
            // fragment manager.
            FragmentManager fragmentManager = this.getFragmentManager();
            List<Fragment> fragments;
            SlideAnimationFragment headFragment;
            if(fragmentManager != null && (fragments = fragmentManager.getFragments()) != null) {
                ArrayList<Object> inHead = new ArrayList<>();
                for (Fragment fragment : fragments) {
                    Intrinsics.checkExpressionValueIsNotNull(fragment, "it");
                    if (fragment.getId() == R.id.head) {
                        inHead.add(fragment);
                    }
                }

                ArrayList<Object> editorHeads = new ArrayList<>();
                for (Object candidate : inHead) {
                    if (candidate instanceof HeadProfilePicEditorFragment) {
                        editorHeads.add(candidate);
                    }
                }

                headFragment = (SlideAnimationFragment) CollectionsKt.firstOrNull(editorHeads);
            } else {
                headFragment = null;
            }

            HeadProfilePicEditorFragment head = (HeadProfilePicEditorFragment) headFragment;
            if(head != null) {
                // The animation directions are checked only when a head fragment exists, so a null
                // direction fails only in that case.
                Intrinsics.checkParameterIsNotNull(imageAnimation, "imageAnimation");
                Intrinsics.checkParameterIsNotNull(bgAnimation, "bgAnimation");
                AvatarView headImage = (AvatarView) head.findCachedView(R.id.head_profile_image);
                if (headImage != null) {
                    // The head reads its values from the Avatar built above, so both previews show
                    // the same name and colors.
                    AvatarBackground avatarBackground = avatar.background;
                    headImage.setBackgroundGradient(avatarBackground.startColor, avatarBackground.endColor, bgAnimation);
                }

                AvatarView headAvatar = (AvatarView) head.findCachedView(R.id.head_profile_image);
                if (headAvatar != null) {
                    headAvatar.setAvatar(avatar.name, imageAnimation);
                }
            }

        }
    }

    /**
     * Shows the avatar images as a selectable row. The selected position gets a bouncing checkmark
     * and an outer ring, and each item's click is reported to selectionListener through
     * TextClickListener.
     */
    public static final class AvatarImageAdapter extends RecyclerView.Adapter {
        /**
         * -1 marks no item as selected, so no item shows the checkmark until a selection is made.
         */
        public int selectedIndex;
        /**
         * Starts empty and is replaced by the fragment before the adapter is attached;
         * getItemCount follows its size.
         */
        public List<String> images;
        public final Function2<String, AvatarView.SlideDirection, Unit> selectionListener;
        public final Context context;

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Intrinsics.checkParameterIsNotNull(parent, "parent");
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_profile_pic_editor_avatar_image_item, parent, false);
            Intrinsics.checkExpressionValueIsNotNull(view, "LayoutInflater.from(pare\u2026mage_item, parent, false)");
            return new AvatarImageAdapter.AvatarImageViewHolder(view);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            AvatarImageViewHolder imageHolder = (AvatarImageViewHolder)holder;
            Intrinsics.checkParameterIsNotNull(imageHolder, "holder");
            final String imageName = this.images.get(position);
            // Every bind sets both states explicitly because RecyclerView reuses item views, so an
            // item bound earlier as selected could otherwise keep its mark.
            if(this.selectedIndex == position) {
                View itemView = imageHolder.itemView;
                Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
                ImageView checkmark = (ImageView)itemView.findViewById(R.id.checkmark);
                Intrinsics.checkExpressionValueIsNotNull(checkmark, "itemView.checkmark");
                checkmark.setVisibility(View.VISIBLE);
                itemView = imageHolder.itemView;
                Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
                ((ImageView)itemView.findViewById(R.id.checkmark))
                        .startAnimation(AnimationUtils.loadAnimation(this.context, R.anim.bounce));
                itemView = imageHolder.itemView;
                Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
                ImageView outerCircle = (ImageView)itemView.findViewById(R.id.image_outer_circle);
                Intrinsics.checkExpressionValueIsNotNull(outerCircle, "itemView.image_outer_circle");
                outerCircle.setVisibility(View.VISIBLE);
            } else {
                // Stopping the bounce animation before hiding matters for recycled views that were
                // last bound as selected. INVISIBLE keeps the space of the mark, so items do not
                // change size.
                View itemView = imageHolder.itemView;
                Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
                ((ImageView)itemView.findViewById(R.id.checkmark)).clearAnimation();
                itemView = imageHolder.itemView;
                Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
                ImageView checkmark = (ImageView)itemView.findViewById(R.id.checkmark);
                Intrinsics.checkExpressionValueIsNotNull(checkmark, "itemView.checkmark");
                checkmark.setVisibility(View.INVISIBLE);
                itemView = imageHolder.itemView;
                Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
                ImageView outerCircle = (ImageView)itemView.findViewById(R.id.image_outer_circle);
                Intrinsics.checkExpressionValueIsNotNull(outerCircle, "itemView.image_outer_circle");
                outerCircle.setVisibility(View.INVISIBLE);
            }

            // A new listener is set on every bind so that it carries this item's current name and
            // position, not those of an earlier binding.
            imageHolder.itemView.setOnClickListener(new TextClickListener(imageHolder, imageName, this, position));
            AvatarRepository manager = AvatarRepository.INSTANCE;
            // LoadPortraits takes an Avatar, so the name is wrapped with a background whose colors
            // are both 0; the image goes into the item's list image view.
            Avatar avatar = new Avatar(imageName, new AvatarBackground(0, 0));
            View itemView = imageHolder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
            ImageView listImage = (ImageView)itemView.findViewById(R.id.profile_image_list_item);
            Resources resources = this.context.getResources();
            Intrinsics.checkExpressionValueIsNotNull(resources, "context.resources");
            manager.loadPortraits(avatar, listImage, resources);
        }

        @Override
        public final int getItemCount() {
            return this.images.size();
        }

        public AvatarImageAdapter(Context context, MainActivity activity,
                                  Function2<? super String, ? super AvatarView.SlideDirection, Unit> selectionListener) {
            super();
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(selectionListener, "listener");
            this.context = context;
            this.selectionListener = (Function2<String, AvatarView.SlideDirection, Unit>) selectionListener;
            // Both defaults are set here, so the list is empty and nothing is selected until the
            // fragment fills them.
            this.images = (List)EmptyList.INSTANCE;
            this.selectedIndex = -1;
        }

        /**
         * The container view is the item root passed to the base holder, so it is the same view as
         * itemView.
         */
        public static final class AvatarImageViewHolder extends RecyclerView.ViewHolder {
            public final View containerView;

            public final View getContainerView() {
                return this.containerView;
            }

            public AvatarImageViewHolder(View containerView) {
                super(containerView);
                Intrinsics.checkParameterIsNotNull(containerView, "containerView");
                this.containerView = containerView;
            }
        }
    }

    /**
     * Shows the background gradients as a selectable row, with the same selection and click rules
     * as the image adapter; a click is reported through ProfileItemClickListener.
     */
    public static final class AvatarBackgroundAdapter extends RecyclerView.Adapter {
        public int selectedIndex;
        public List<AvatarBackground> backgrounds;
        public final Function2<AvatarBackground, AvatarView.SlideDirection, Unit> selectionListener;
        public final Context context;

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Intrinsics.checkParameterIsNotNull(parent, "parent");
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_profile_pic_editor_avatar_background_item, parent, false);
            Intrinsics.checkExpressionValueIsNotNull(view, "LayoutInflater.from(pare\u2026ound_item, parent, false)");
            return new AvatarBackgroundAdapter.AvatarBackgroundViewHolder(view);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            AvatarBackgroundViewHolder backgroundHolder = (AvatarBackgroundViewHolder)holder;
            Intrinsics.checkParameterIsNotNull(backgroundHolder, "holder");
            final AvatarBackground background = this.backgrounds.get(position);
            // Each item draws its own gradient, running from top-left to bottom-right from the
            // start color to the end color.
            int[] colors = new int[2];
            int outerCircleVisibility = View.VISIBLE;
            colors[0] = background.startColor;
            colors[1] = background.endColor;
            GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, colors);
            // Shape 1 is GradientDrawable.OVAL, so each swatch is round.
            drawable.setShape(1);
            ViewCompat.setBackground((ImageView)backgroundHolder.containerView.findViewById(R.id.background_image), drawable);
            // The selected item shows the mark with a bounce; any other item stops a leftover
            // animation from a recycled view and hides the mark.
            if(this.selectedIndex == position) {
                View itemView = backgroundHolder.itemView;
                Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
                ImageView selectedMark = (ImageView)itemView.findViewById(R.id.background_selected);
                Intrinsics.checkExpressionValueIsNotNull(selectedMark, "itemView.background_selected");
                selectedMark.setVisibility(View.VISIBLE);
                itemView = backgroundHolder.itemView;
                Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
                ((ImageView)itemView.findViewById(R.id.background_selected))
                        .startAnimation(AnimationUtils.loadAnimation(this.context, R.anim.bounce));
            } else {
                View itemView = backgroundHolder.itemView;
                Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
                ((ImageView)itemView.findViewById(R.id.background_selected)).clearAnimation();
                itemView = backgroundHolder.itemView;
                Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
                ImageView selectedMark = (ImageView)itemView.findViewById(R.id.background_selected);
                Intrinsics.checkExpressionValueIsNotNull(selectedMark, "itemView.background_selected");
                // The ring's visibility is picked here and applied after the branch, so it always
                // matches the selection mark.
                outerCircleVisibility = View.INVISIBLE;
                selectedMark.setVisibility(View.INVISIBLE);
            }

            View itemView = backgroundHolder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
            ImageView outerCircle = (ImageView)itemView.findViewById(R.id.background_outer_circle);
            Intrinsics.checkExpressionValueIsNotNull(outerCircle, "itemView.background_outer_circle");
            outerCircle.setVisibility(outerCircleVisibility);
            // The click listener is rebuilt on every bind, so it carries this item's gradient and
            // position.
            backgroundHolder.itemView.setOnClickListener(new ProfileItemClickListener(backgroundHolder, background, this, position));
        }

        @Override
        public final int getItemCount() {
            return this.backgrounds.size();
        }

        public AvatarBackgroundAdapter(Context context, MainActivity activity,
                                       Function2<? super AvatarBackground, ? super AvatarView.SlideDirection, Unit> selectionListener) {
            super();
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(selectionListener, "listener");
            this.context = context;
            this.selectionListener = (Function2<AvatarBackground, AvatarView.SlideDirection, Unit>) selectionListener;
            // An empty list and -1 mean nothing is drawn or selected until the fragment sets the
            // gradients.
            this.backgrounds = (List)EmptyList.INSTANCE;
            this.selectedIndex = -1;
        }

        public static final class AvatarBackgroundViewHolder extends RecyclerView.ViewHolder {
            public final View containerView;

            public final View getContainerView() {
                return this.containerView;
            }

            public AvatarBackgroundViewHolder(View containerView) {
                super(containerView);
                Intrinsics.checkParameterIsNotNull(containerView, "containerView");
                this.containerView = containerView;
            }
        }
    }

    /**
     * Navigation fragment used outside phone landscape. Its back action is forwarded to the editor
     * in the body container, so it gets the same save prompt.
     */
    public static final class ProfilePicEditorBodyFragment extends NavigationBackFragment {
        public HashMap viewCache;

        @Override
        public final void handleBackAction(View view) {
            Intrinsics.checkParameterIsNotNull(view, "view");
            // When no editor is found the back press is ignored, so no event is logged and no
            // entry is popped.
            ProfilePicEditorFragment editor = this.getEditorFragment();
            if(editor != null) {
                AnalyticsTracker.trackEvent(SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics, "Profile Picture Editor",
                        "click", "Back", Long.valueOf(ProfilePicEditorFragment.isChanged(editor) ? 1L : 0L), false, 16);
                if(editor.hasChanges()) {
                    editor.showSaveDialog();
                } else {
                    MainActivity activity = UiHelpersKt.getMainActivity((Fragment)editor);
                    if(activity != null) {
                        activity.popBackStack();
                    }
                }
            }

        }

        @Override
        public final View findCachedView(int id) {
            // The same lazy id cache as the editor's, kept separately for this fragment's own
            // views.
            if(this.viewCache == null) {
                this.viewCache = new HashMap();
            }

            View view = (View)this.viewCache.get(Integer.valueOf(id));
            if(view == null) {
                View root = this.getView();
                if(root == null) {
                    return null;
                }

                view = root.findViewById(id);
                this.viewCache.put(Integer.valueOf(id), view);
            }

            return view;
        }

        @Override
        public final void releaseResources() {
            HashMap cache = this.viewCache;
            if(cache != null) {
                cache.clear();
            }

        }

        /**
         * Returns the first ProfilePicEditorFragment placed in the body container, or null if
         * there is none or no fragment manager.
         */
        public final ProfilePicEditorFragment getEditorFragment() {
            FragmentManager fragmentManager = this.getFragmentManager();
            List<Fragment> fragments;
            SlideAnimationFragment editor;
            if(fragmentManager != null && (fragments = fragmentManager.getFragments()) != null) {
                ArrayList<Object> inBody = new ArrayList<>();
                for (Fragment fragment : fragments) {
                    Intrinsics.checkExpressionValueIsNotNull(fragment, "it");
                    if (fragment.getId() == R.id.body) {
                        inBody.add(fragment);
                    }
                }

                ArrayList<Object> editors = new ArrayList<>();
                for (Object candidate : inBody) {
                    if (candidate instanceof ProfilePicEditorFragment) {
                        editors.add(candidate);
                    }
                }

                editor = (SlideAnimationFragment) CollectionsKt.firstOrNull(editors);
            } else {
                editor = null;
            }

            return (ProfilePicEditorFragment)editor;
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            // Clears cached views after the base class has torn down the view, so no views from
            // the old hierarchy are returned later.
            this.releaseResources();
        }
    }

    /**
     * Head fragment shown in phone landscape. It holds a second avatar preview that updateAvatar
     * keeps in sync with the body.
     */
    public static final class HeadProfilePicEditorFragment extends SlideAnimationFragment {
        public HashMap viewCache;

        public final View findCachedView(int id) {
            if(this.viewCache == null) {
                this.viewCache = new HashMap();
            }

            View view = (View)this.viewCache.get(Integer.valueOf(id));
            if(view == null) {
                View root = this.getView();
                if(root == null) {
                    return null;
                }

                view = root.findViewById(id);
                this.viewCache.put(Integer.valueOf(id), view);
            }

            return view;
        }

        @Override
        public final void releaseResources() {
            HashMap cache = this.viewCache;
            if(cache != null) {
                cache.clear();
            }

        }

        @Override
        public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            Intrinsics.checkParameterIsNotNull(inflater, "inflater");
            // Inflates the head layout without attaching it to the container.
            View view = inflater.inflate(R.layout.fragment_profile_pic_editor_head, container, false);
            return view;
        }

        @Override
        public final void onDestroyView() {
            super.onDestroyView();
            this.releaseResources();
        }
    }

    /**
     * Navigation entry that opens the editor. It picks the head and navigation fragments by
     * orientation and computes the slide offsets for the pane layout.
     */
    public static final class ProfilePicEditorPage extends NavigationEntry implements ParcelableRowModel {
        public final Class<? extends SlideAnimationFragment> fragmentClass;
        /**
         * The back and close buttons are the shared elements of the transition.
         */
        public final Set<Integer> closeButtonIds2 = SetsKt.setOf(new Integer[]{Integer.valueOf(R.id.navigation_back_button),
                Integer.valueOf(R.id.navigation_close_button)});
        public final boolean showBackButton;
        /**
         * A single calculator shared by every page instance; it has no state.
         */
        public static final PageWidthCalculator sizeCalculator = new PageWidthCalculator();
        public static final Parcelable.Creator<ProfilePicEditorPage> CREATOR = new AvatarStateCreator();

        public ProfilePicEditorPage() {
            // Every field is fixed here, so nothing depends on parceled data.
            this.showBackButton = true;
            this.fragmentClass = ProfilePicEditorFragment.class;
        }

        @Override
        public final Class<? extends SlideAnimationFragment> getBodyFragmentClass() {
            return this.fragmentClass;
        }

        @Override
        public final boolean isForward() {
            // Always true, as showBackButton is set to true in the only constructor.
            return this.showBackButton;
        }

        @Override
        public final Class<? extends SlideAnimationFragment> getHeadFragmentClass(Resources resources) {
            Intrinsics.checkParameterIsNotNull(resources, "resources");
            // In phone landscape the editor's own head with the large preview is shown; otherwise
            // a narrow head is used.
            return UiHelpersKt.isPhoneLandscape(resources)?HeadProfilePicEditorFragment.class:LoggedInNarrowHeadFragment.class;
        }

        @Override
        public final Class<? extends FadeTransition> getNavigationFragmentClass(Resources resources) {
            Intrinsics.checkParameterIsNotNull(resources, "resources");
            // In phone landscape the general landscape navigation is used; otherwise the body
            // fragment that forwards back presses to the editor.
            return UiHelpersKt.isPhoneLandscape(resources)?LoggedInLandscapeNavFragment.class:ProfilePicEditorFragment.ProfilePicEditorBodyFragment.class;
        }

        @Override
        public final int getHeadOffset(Resources resources, int width, int navigationWidth, int gap) {
            Intrinsics.checkParameterIsNotNull(resources, "resources");
            // The arguments give computeWidth navigationWidth in its second slot, so the result is
            // navigationWidth plus the clamped width. Example at one pixel per dp: width 1000,
            // navigationWidth 200 and gap 20 give 1000-200-20-320 = 460, clamped to 280, so 480.
            return sizeCalculator.computeWidth(width, navigationWidth, gap);
        }

        @Override
        public final int getExitOffset(Resources resources, int width, int navigationWidth, int gap) {
            Intrinsics.checkParameterIsNotNull(resources, "resources");
            // Example at one pixel per dp: navigationWidth 200 gives 200 + 64 = 264.
            return navigationWidth + MathKt.roundToInt(UiHelpersKt.dpToPx(64));
        }

        @Override
        public final Set<Integer> getSharedElements() {
            // Returns the same set each time, the one built when the page was created.
            return this.closeButtonIds2;
        }

        @Override
        public final boolean shouldAnimateHead(Resources resources) {
            Intrinsics.checkParameterIsNotNull(resources, "resources");
            // The head is animated only when it is not the landscape editor head.
            return !UiHelpersKt.isPhoneLandscape(resources);
        }

        @Override
        public final int describeContents() {
            // Has no file descriptors or other special contents to report.
            return 0;
        }

        @Override
        public final void writeToParcel(Parcel dest, int flags) {
            // Writes nothing, since the page has no state beyond what its constructor sets.
            Intrinsics.checkParameterIsNotNull(dest, "dest");
        }

        public static final class PageWidthCalculator {
            // Available width, clamped between 175dp and 280dp, offset by the gap.
            public final int computeWidth(int width, int gap, int navigationWidth) {
                // Space left after both offsets and a 320dp reserve. Example at one pixel per dp:
                // width 600 with offsets 200 and 20 gives 60.
                float computedPageWidth = width - gap - navigationWidth - UiHelpersKt.dpToPx(320);
                float minPageWidth = UiHelpersKt.dpToPx(175);
                float maxPageWidth = UiHelpersKt.dpToPx(280);
                // The width is held between 175dp and 280dp, so the example's 60 becomes 175.
                if(Float.compare(computedPageWidth, minPageWidth) < 0) {
                    computedPageWidth = minPageWidth;
                } else if(Float.compare(computedPageWidth, maxPageWidth) > 0) {
                    computedPageWidth = maxPageWidth;
                }

                // Rounded to whole pixels and added to the second parameter; with the example's
                // 200 in that slot the result is 375.
                return gap + MathKt.roundToInt(computedPageWidth);
            }

            public PageWidthCalculator() {
            }
        }
    }
}
