/*
 * Shows a nickname-editing dialog. onCreateView inflates the layout, then onViewCreated caps the
 * input length, prefills the current nickname, wires the cancel and continue buttons and a text
 * watcher, sets the continue button's dimmed state, and springs the container to full size. Child
 * views are reached through getCachedView, which stores findViewById results in viewCache. The
 * cache is emptied in onDestroyView and clearViewCache, so views from a destroyed hierarchy are
 * not handed back later.
 */
package app.account.settings;

import android.os.Bundle;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.ui.animation.AnimatedDialogFragment;
import app.ui.animation.ConfirmResult;
import app.async.AvatarRepository;
import app.async.ViewExtensions;

import com.sellerex.id.R;
import com.sellerex.id.view.WidthAdjustingMultilineButton;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

public final class NicknameDialogFragment extends AnimatedDialogFragment {

    public static final Companion Companion = new Companion();

    public Function3<? super NicknameDialogFragment, ? super ConfirmResult, ? super String, Unit> onConfirm;
    public HashMap viewCache;

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        AvatarRepository instance = AvatarRepository.INSTANCE;
        // A null maximum adds no limit. Otherwise a LengthFilter is appended to the field's
        // existing filters rather than replacing them, so filters set in the layout still apply.
        Number nameMaxLength = instance.getMaxNameLength();
        if (nameMaxLength != null) {
            int intValue = nameMaxLength.intValue();
            EditText editText = (EditText) getCachedView(R.id.nickname_edit_text);
            Intrinsics.checkExpressionValueIsNotNull(editText, "nickname_edit_text");
            editText.setFilters(ArraysKt.plus(editText.getFilters(), new InputFilter.LengthFilter[]{new InputFilter.LengthFilter(intValue)}));
        }
        Bundle arguments = getArguments();
        // When the argument is present, it fills the field and the cursor goes after its last
        // character. For example, a 5-character nickname puts the selection at index 5.
        String string = arguments != null ? arguments.getString("currentNicknameKey") : null;
        if (string != null) {
            ((EditText) getCachedView(R.id.nickname_edit_text)).setText(string);
            ((EditText) getCachedView(R.id.nickname_edit_text)).setSelection(string.length());
        }
        ((WidthAdjustingMultilineButton) getCachedView(R.id.cancel_button)).setOnClickListener(new CancelNicknameClickListener(this));
        EditText nicknameEditText = (EditText) getCachedView(R.id.nickname_edit_text);
        Intrinsics.checkExpressionValueIsNotNull(nicknameEditText, "nickname_edit_text");
        // The text is read after prefilling, so with a current nickname it equals that value and
        // the continue button starts dimmed.
        String nickname = nicknameEditText.getText().toString();
        WidthAdjustingMultilineButton widthAdjustingMultilineButton = (WidthAdjustingMultilineButton) getCachedView(R.id.continue_button);
        Intrinsics.checkExpressionValueIsNotNull(widthAdjustingMultilineButton, "continue_button");
        boolean dimmed = true;
        // Continue is enabled only when the text differs from the current nickname and
        // validateName returns null. With no argument the field is empty, so areEqual("", null) is
        // false and the outcome rests on validateName("").
        if (!Intrinsics.areEqual(nickname, string) && instance.validateName(nickname) == null) {
            dimmed = false;
        }
        ViewExtensions.setDimmed(widthAdjustingMultilineButton, dimmed);
        ((WidthAdjustingMultilineButton) getCachedView(R.id.continue_button)).setOnClickListener(new ContinueNicknameClickListener(this, string));
        ((EditText) getCachedView(R.id.nickname_edit_text)).addTextChangedListener(new NicknameTextWatcher(this, string));
        LinearLayout dialogContainer = (LinearLayout) getCachedView(R.id.dialog_container);
        Intrinsics.checkExpressionValueIsNotNull(dialogContainer, "it");
        // Both scales start at 0.8, and separate springs drive X and Y to 1.0. A damping ratio of
        // 0.3 is below 1, so the size overshoots and oscillates before settling.
        dialogContainer.setScaleX(0.8f);
        dialogContainer.setScaleY(0.8f);
        SpringAnimation springAnimation = new SpringAnimation(dialogContainer, SpringAnimation.SCALE_X, 1.0f);
        SpringForce spring = springAnimation.getSpring();
        Intrinsics.checkExpressionValueIsNotNull(spring, "spring");
        spring.setDampingRatio(0.3f);
        spring = springAnimation.getSpring();
        Intrinsics.checkExpressionValueIsNotNull(spring, "spring");
        spring.setStiffness(400.0f);
        springAnimation.start();
        springAnimation = new SpringAnimation(dialogContainer, SpringAnimation.SCALE_Y, 1.0f);
        spring = springAnimation.getSpring();
        Intrinsics.checkExpressionValueIsNotNull(spring, "spring");
        spring.setDampingRatio(0.3f);
        spring = springAnimation.getSpring();
        Intrinsics.checkExpressionValueIsNotNull(spring, "spring");
        spring.setStiffness(400.0f);
        springAnimation.start();
    }

    /**
     * A cache hit returns at once. On a miss it searches under getView() and stores the result. If
     * there is no root view yet or any more, it returns null and caches nothing.
     */
    public final View getCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = getView();
            if (view == null) {
                return null;
            }
            view = view.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Override
    public final void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        return layoutInflater.inflate(R.layout.fragment_edit_nickname_dialog, viewGroup, false);
    }

    public static final class Companion {
    }
}
