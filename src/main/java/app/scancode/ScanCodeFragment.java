package app.scancode;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import app.core.UiHelpersKt;
import app.id.core.async.ErrorMapper;
import app.async.ViewExtensions;
import app.ui.animation.ConfirmDialog;
import app.ui.animation.FadeTransition;
import app.ui.animation.FragmentNavigator;
import app.ui.animation.HeadNoneFragment;
import app.ui.animation.SlideAnimationFragment;

import com.google.zxing.BarcodeFormat;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DefaultDecoderFactory;
import com.sellerex.id.R;
import com.sellerex.id.SupercellId;
import com.sellerex.id.ui.MainActivity;

import java.util.HashMap;
import java.util.Set;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptySet;
import kotlin.jvm.internal.Intrinsics;

/**
 * QR scanner screen; starts the camera only with permission and stops it when paused.
 */
public final class ScanCodeFragment extends SlideAnimationFragment {

    /**
     * Tracks whether the camera is running so start and stop are each issued once per resume.
     */
    public boolean cameraStarted;
    /**
     * Prevents asking for the permission again on every resume until the settings handler resets
     * it.
     */
    public boolean permissionRequested;
    /**
     * True when the system would not show a rationale before asking, used after a refusal to
     * choose between the settings dialog and simply leaving.
     */
    public boolean showRationale;
    public final BarcodeResultHandler barcodeHandler;
    public HashMap viewCache;

    public ScanCodeFragment() {
        this.barcodeHandler = new BarcodeResultHandler(this);
    }

    /**
     * Handler must be re-bound after each decoded result to keep scanning.
     */
    public static final void bindBarcodeHandler(ScanCodeFragment fragment) {
        BarcodeView cameraView = (BarcodeView) fragment._$_findCachedViewById(R.id.camera_view);
        if (cameraView != null) {
            cameraView.a(fragment.barcodeHandler);
        }
    }

    /**
     * Navigation entry for the scanner: no head, its own fade navigation fragment, and no shared
     * elements.
     */
    public static final class ScanCodeScreen extends FragmentNavigator.NavigationEntry {
        @Override
        public final boolean isForward() {
            return this.addToBackStack;
        }

        public final boolean showToolbar() {
            return this.showToolbar;
        }

        @Override
        public final int describeContents() {
            return 0;
        }

        /**
         * Holds no state, so nothing is written; the creator rebuilds a default instance.
         */
        @Override
        public final void writeToParcel(Parcel parcel, int flags) {
        }

        @Override
        public final Set<Integer> getSharedElements() {
            return this.excludedIds;
        }

        @Override
        public final Class<? extends FadeTransition> getNavigationFragmentClass(Resources res) {
            Intrinsics.checkParameterIsNotNull(res, "resources");
            return ScanCodeFragment.ScanCodeNavigationFragment.class;
        }

        @Override
        public final Class<? extends SlideAnimationFragment> getHeadFragmentClass(Resources res) {
            Intrinsics.checkParameterIsNotNull(res, "resources");
            return HeadNoneFragment.class;
        }

        @Override
        public final Class<? extends SlideAnimationFragment> getBodyFragmentClass() {
            return this.fragmentClass;
        }

        @Override
        public final int getExitOffset(Resources res, int direction, int isEnterAnimation, int duration) {
            Intrinsics.checkParameterIsNotNull(res, "resources");
            return 0;
        }

        @Override
        public final int getHeadOffset(Resources res, int isEnterAnimation, int duration, int startDelayPrimary) {
            Intrinsics.checkParameterIsNotNull(res, "resources");
            return 0;
        }

        @Override
        public final boolean shouldAnimateHead(Resources res) {
            Intrinsics.checkParameterIsNotNull(res, "resources");
            // The head is not animated on landscape phones.
            return !UiHelpersKt.isPhoneLandscape(res);
        }

        public final boolean showToolbar;
        public final boolean addToBackStack;
        public final Class<? extends SlideAnimationFragment> fragmentClass;
        public final Set<Integer> excludedIds = (Set) EmptySet.INSTANCE;
        public static final ScanCodeFragment.ScanCodeScreen.ScanCodeScreenCreator CREATOR = new ScanCodeFragment.ScanCodeScreen.ScanCodeScreenCreator();

        public ScanCodeScreen() {
            this.showToolbar = true;
            this.addToBackStack = true;
            this.fragmentClass = ScanCodeFragment.class;
        }

        public static final class ScanCodeScreenCreator implements Parcelable.Creator {

            @Override
            public final Object createFromParcel(Parcel parcel) {
                Intrinsics.checkParameterIsNotNull(parcel, "parcel");
                return new ScanCodeFragment.ScanCodeScreen();
            }

            @Override
            public final Object[] newArray(int size) {
                return new ScanCodeScreen[size];
            }
        }
    }

    public static final class ScanCodeNavigationFragment extends FadeTransition {

        public HashMap _$_findViewCache;

        @Override
        public final void applyAnimation(View view, SlideAnimationFragment.ScreenAnimation animation, boolean isEnterAnimation) {
            super.applyAnimation(view, animation, isEnterAnimation);
            View navigationButton = getBackButton();
            if (navigationButton != null) {
                // Starts at zero so the delayed animation grows the button into view.
                navigationButton.setScaleX(0.0F);
                navigationButton.setScaleY(0.0F);
                // Horizontal scale follows the locale's mirroring
                float scale = navigationButton.getResources().getInteger(R.integer.locale_mirror_flip);
                ViewExtensions.afterLaidOut(navigationButton, new NavigationScaleAction(navigationButton, scale, this));
            }
        }

        @Override
        public final void releaseResources() {
            if (this._$_findViewCache != null) {
                this._$_findViewCache.clear();
            }

        }

        @Override
        public final View getBackButton() {
            int backButtonId = R.id.navigation_back_button;
            if (this._$_findViewCache == null) {
                this._$_findViewCache = new HashMap();
            }

            // Ids are boxed to Integer keys; a cached entry may hold null from a failed lookup,
            // which is retried.
            View view = (View) this._$_findViewCache.get(backButtonId);
            if (view == null) {
                View root = this.getView();
                // Before the view exists nothing is cached, so a later call looks again.
                if (root == null) {
                    view = null;
                } else {
                    view = root.findViewById(backButtonId);
                    this._$_findViewCache.put(backButtonId, view);
                }
            }

            return (ImageButton) view;
        }

        @Override
        public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            Intrinsics.checkParameterIsNotNull(inflater, "inflater");
            return inflater.inflate(R.layout.fragment_scan_code_navigation, container, false);
        }

        @Override
        public final void onViewCreated(View view, Bundle savedInstanceState) {
            Intrinsics.checkParameterIsNotNull(view, "view");
            // The back button must be registered as a target before the superclass sets up the
            // fade.
            setTargetViews(CollectionsKt.listOfNotNull(getBackButton()));
            super.onViewCreated(view, savedInstanceState);
        }

        @Override
        public final void onDestroyView() {
            super.onDestroyView();
            releaseResources();
        }

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_scan_code, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        BarcodeView cameraView = (BarcodeView) this._$_findCachedViewById(R.id.camera_view);
        Intrinsics.checkExpressionValueIsNotNull(cameraView, "camera_view");
        // Decoding is limited to QR codes.
        cameraView.setDecoderFactory(new DefaultDecoderFactory(CollectionsKt.listOf(BarcodeFormat.QR_CODE)));
        bindBarcodeHandler(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        Context it = this.getContext();
        if (it != null) {
            Intrinsics.checkExpressionValueIsNotNull(it, "context ?: return");
            // On devices where scanning is unavailable, an error is shown and dismissing it leaves
            // the screen.
            if (!UiHelpersKt.getCanShowScanCode(it)) {
                MainActivity mainActivity = UiHelpersKt.getMainActivity((Fragment) this);
                if (mainActivity != null) {
                    ScanErrorBackHandler errorHandler = new ScanErrorBackHandler(this);
                    String errorId = "generic";
                    Intrinsics.checkParameterIsNotNull(errorId, "error");
                    mainActivity.showError(ErrorMapper.FACTORY.fromError(errorId), errorHandler);
                }
            } else if (ContextCompat.checkSelfPermission(it, "android.permission.CAMERA") != 0) {
                if (!permissionRequested) {
                    permissionRequested = true;
                    FragmentActivity activity = this.getActivity();
                    // Captured before the request to tell a permanent denial from a first refusal
                    showRationale = activity != null ? !ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.CAMERA") : false;
                    // Request code 100 must match the check in onRequestPermissionsResult.
                    requestPermissions(new String[]{"android.permission.CAMERA"}, 100);
                }
            } else if (!cameraStarted) {
                cameraStarted = true;
                ((BarcodeView) this._$_findCachedViewById(R.id.camera_view)).d();
            }

            // The screen name is reported on every resume, whatever the permission state.
            SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics.setScreenName("Scan QR Code");
        }
    }

    @Override
    public final void onPause() {
        // Stops only a camera this fragment started, keeping start and stop paired.
        if (cameraStarted) {
            cameraStarted = false;
            ((BarcodeView) this._$_findCachedViewById(R.id.camera_view)).c();
        }
        super.onPause();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        releaseResources();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intrinsics.checkParameterIsNotNull(permissions, "permissions");
        Intrinsics.checkParameterIsNotNull(grantResults, "grantResults");
        if (requestCode == 100) {
            // An empty result array, as when the request is cancelled, is handled as a refusal.
            String firstPermission = permissions.length == 0 ? null : permissions[0];
            if (Intrinsics.areEqual(firstPermission, "android.permission.CAMERA")) {
                Integer grantResult = grantResults.length == 0 ? null : grantResults[0];
                // A missing or non-zero grant result is treated as denied.
                if (grantResult == null || grantResult.intValue() != 0) {
                    MainActivity mainActivity = UiHelpersKt.getMainActivity((Fragment) this);
                    if (mainActivity != null) {
                        // Shows the settings dialog when the system would not show a rationale
                        // before asking; otherwise the screen is simply closed.
                        if (this.showRationale) {
                            ConfirmDialog.Builder builder = new ConfirmDialog.Builder("account_scan_code_camera_denied_heading", "account_scan_code_camera_denied_ok", "account_scan_code_camera_denied_cancel");
                            builder.description = "account_scan_code_camera_denied_description";
                            String applicationName = mainActivity.getApplicationInfo().loadLabel(mainActivity.getPackageManager()).toString();
                            // The dialog text substitutes the app's visible label for the "game"
                            // placeholder.
                            Pair textReplacement = TuplesKt.to("game", applicationName);
                            builder.textReplacement = textReplacement;
                            ConfirmDialog confirmDialog = builder.build();
                            confirmDialog.onOk = new CameraDeniedSettingsHandler(mainActivity, this);
                            confirmDialog.onClose = new CameraDeniedCancelHandler(mainActivity, this);
                            MainActivity.showPopupDialog$default(mainActivity, confirmDialog, null, 2);
                        } else {
                            mainActivity.popBackStack();
                        }
                    }
                } else if (!cameraStarted) {
                    cameraStarted = true;
                    ((BarcodeView) this._$_findCachedViewById(R.id.camera_view)).d();
                }
            }
        }

    }


    public static final ScanCodeFragment.Companion companion = new ScanCodeFragment.Companion();

    public static final class Companion {

        private Companion() {
        }
    }

    /**
     * Lookups run against the current root view; before the view exists the result is null and
     * nothing is cached.
     */
    public final View _$_findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    public final void releaseResources() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }

    }
}
