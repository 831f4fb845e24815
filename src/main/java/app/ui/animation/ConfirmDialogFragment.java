/*
 * Builds an animated confirmation dialog whose content comes entirely from fragment arguments.
 * onViewCreated reads the destructive flag, the title, text and button string keys, and the
 * optional replacements, and applies them through LocalizedViews. It then wires the root view and
 * cancel button to listeners and starts a spring scale-in of the dialog container. Both listeners
 * call onCloseListener with this fragment and then dismiss with animation. View lookups go through
 * an overridable per-id cache that onDestroyView clears.
 */
package app.ui.animation;

import android.app.Dialog;
import android.os.Bundle;
import androidx.dynamicanimation.animation.SpringAnimation;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.jaldelor.LocalizedViews;

import com.sellerex.id.R;
import com.sellerex.id.view.WidthAdjustingMultilineButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public class ConfirmDialogFragment extends AnimatedDialogFragment {
    public HashMap _$_cachedViews;
    /**
     * OkClickListener and CancelClickListener both call this with the fragment before dismissal;
     * null means no one is notified.
     */
    public Function1<? super ConfirmDialogFragment, Unit> onCloseListener;

    @Override
    public void clearViewCache() {
        if (this._$_cachedViews != null) {
            this._$_cachedViews.clear();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            // Fails with NullPointerException when the fragment is not attached to an activity.
            Intrinsics.throwNpe();
        }
        return new ConfirmDialogWindow(this, activity, getTheme());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_confirm_dialog, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Pair<String, String> titleReplacement;
        ArrayList<String> stringArrayList;
        String textKey;
        boolean noText;
        Intrinsics.checkParameterIsNotNull(view, "view");
        // A tap on the root view notifies the close listener and dismisses, the same path
        // OkClickListener takes.
        view.setOnClickListener(new OkClickListener(this));
        Bundle arguments = getArguments();
        // Destructive mode changes only the OK button's look: a destructive background and a black
        // shadow of radius 1, offset vertically by the primary button's dy resource.
        if (arguments != null ? arguments.getBoolean("destructiveKey") : false) {
            ViewCompat.setBackground((WidthAdjustingMultilineButton) _$_findCachedViewById(R.id.okButton), ResourcesCompat.getDrawable(getResources(), R.drawable.button_destructive_bg, null));
            WidthAdjustingMultilineButton widthAdjustingMultilineButton = (WidthAdjustingMultilineButton) _$_findCachedViewById(R.id.okButton);
            if (widthAdjustingMultilineButton != null) {
                widthAdjustingMultilineButton.setShadowLayer(1.0f, 0.0f, (float) getResources().getInteger(R.integer.primary_button_shadowDy), ResourcesCompat.getColor(getResources(), R.color.black, null));
            }
        }
        // A replacement list must hold at least two entries; the first two form the key/value
        // pair. Missing arguments or a missing list mean no replacement.
        if (!(arguments == null || (stringArrayList = arguments.getStringArrayList("titleStringKey")) == null)) {
            titleReplacement = TuplesKt.to(stringArrayList.get(0), stringArrayList.get(1));
        } else {
            titleReplacement = null;
        }
        if (arguments != null) {
            String string = arguments.getString("titleKey");
            if (string != null) {
                TextView textView = (TextView) _$_findCachedViewById(R.id.dialogTitleTextView);
                Intrinsics.checkExpressionValueIsNotNull(textView, "dialogTitleTextView");
                // The pair is passed as a vararg array, empty when there is no replacement. An
                // absent title key leaves the title view unchanged.
                Pair[] titleReplacements;
                if (titleReplacement != null) {
                    titleReplacements = new Pair[]{titleReplacement};
                } else {
                    titleReplacements = new Pair[0];
                }
                LocalizedViews.setTextKey(textView, string, Arrays.copyOf(titleReplacements, titleReplacements.length));
            }
        }
        // The body text takes its replacement as a single-entry map instead of a pair, and an
        // empty map when none is given.
        Map replacements = (arguments == null || (stringArrayList = arguments.getStringArrayList("textStringKey")) == null) ? null : MapsKt.mapOf(TuplesKt.to(stringArrayList.get(0), stringArrayList.get(1)));
        if (arguments != null) {
            String key = arguments.getString("textKey");
            if (key != null) {
                TextView dialogText = (TextView) _$_findCachedViewById(R.id.dialogTextTextView);
                Intrinsics.checkExpressionValueIsNotNull(dialogText, "dialogTextTextView");
                LocalizedViews.setTextKey(dialogText, key, replacements == null ? MapsKt.emptyMap() : replacements);
            }
        }
        TextView dialogText = (TextView) _$_findCachedViewById(R.id.dialogTextTextView);
        Intrinsics.checkExpressionValueIsNotNull(dialogText, "dialogTextTextView");
        if (arguments != null) {
            textKey = arguments.getString("textKey");
        } else {
            textKey = null;
        }
        // Visibility follows the raw key, not the resolved text: a null or "" textKey hides the
        // body with GONE, so it takes no space.
        if (textKey == null || textKey.length() == 0) {
            noText = true;
        } else {
            noText = false;
        }
        dialogText.setVisibility(noText ? View.GONE : View.VISIBLE);
        String okKey;
        // Button labels are set only when their keys are present; otherwise the buttons keep their
        // current text.
        if (!(arguments == null || (okKey = arguments.getString("okButtonKey")) == null)) {
            WidthAdjustingMultilineButton okButton = (WidthAdjustingMultilineButton) _$_findCachedViewById(R.id.okButton);
            Intrinsics.checkExpressionValueIsNotNull(okButton, "okButton");
            LocalizedViews.setTextKey(okButton, okKey, null, 2);
        }
        String cancelKey;
        if (!(arguments == null || (cancelKey = arguments.getString("cancelButtonKey")) == null)) {
            WidthAdjustingMultilineButton cancelButton = (WidthAdjustingMultilineButton) _$_findCachedViewById(R.id.cancelButton);
            Intrinsics.checkExpressionValueIsNotNull(cancelButton, "cancelButton");
            LocalizedViews.setTextKey(cancelButton, cancelKey, null, 2);
        }
        ((WidthAdjustingMultilineButton) _$_findCachedViewById(R.id.cancelButton)).setOnClickListener(new CancelClickListener(this));
        LinearLayout linearLayout = (LinearLayout) _$_findCachedViewById(R.id.dialogContainer);
        Intrinsics.checkExpressionValueIsNotNull(linearLayout, "it");
        // The container starts at 80% scale and springs back to 1.0 on both axes with identical
        // settings, so it grows uniformly. Damping 0.3 is below 1, so it overshoots and settles
        // with a bounce; stiffness 400 sets how fast.
        linearLayout.setScaleX(0.8f);
        linearLayout.setScaleY(0.8f);
        androidx.dynamicanimation.animation.SpringAnimation springAnimation = new androidx.dynamicanimation.animation.SpringAnimation(linearLayout, SpringAnimation.SCALE_X, 1.0f);
        androidx.dynamicanimation.animation.SpringForce spring = springAnimation.getSpring();
        Intrinsics.checkExpressionValueIsNotNull(spring, "spring");
        spring.setDampingRatio(0.3f);
        spring = springAnimation.getSpring();
        Intrinsics.checkExpressionValueIsNotNull(spring, "spring");
        spring.setStiffness(400.0f);
        springAnimation.start();
        androidx.dynamicanimation.animation.SpringAnimation scaleYAnimation = new androidx.dynamicanimation.animation.SpringAnimation(linearLayout, SpringAnimation.SCALE_Y, 1.0f);
        spring = scaleYAnimation.getSpring();
        Intrinsics.checkExpressionValueIsNotNull(spring, "spring");
        spring.setDampingRatio(0.3f);
        spring = scaleYAnimation.getSpring();
        Intrinsics.checkExpressionValueIsNotNull(spring, "spring");
        spring.setStiffness(400.0f);
        scaleYAnimation.start();
    }

    /**
     * Returns null before the view exists. Subclasses may override this, and then every lookup in
     * onViewCreated goes through the override.
     */
    public View _$_findCachedViewById(int id) {
        if (this._$_cachedViews == null) {
            this._$_cachedViews = new HashMap();
        }
        View view = (View) this._$_cachedViews.get(Integer.valueOf(id));
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            this._$_cachedViews.put(Integer.valueOf(id), view);
        }
        return view;
    }
}
