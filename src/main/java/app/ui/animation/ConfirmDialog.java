/*
 * Adds a configurable OK action to the confirm dialog, plus a Builder that packs the dialog's
 * texts into fragment arguments. The Builder writes the title, text and button keys, the optional
 * replacement pairs and the destructive flag under the keys ConfirmDialogFragment reads in
 * onViewCreated. This class overrides the view lookup with its own cache, so the base's lookups
 * during onViewCreated fill viewCache. After the base has wired the dialog, this class attaches
 * ConfirmOkClickListener to the OK button.
 */
package app.ui.animation;

import android.os.Bundle;
import android.view.View;

import com.sellerex.id.R;
import com.sellerex.id.view.WidthAdjustingMultilineButton;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class ConfirmDialog extends ConfirmDialogFragment {
  public Function1<? super ConfirmDialog, Unit> onOk;
  public HashMap viewCache;

  @Override
  public final View _$_findCachedViewById(int viewId) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }
    View view = (View) this.viewCache.get(viewId);
    if (view == null) {
      View root = this.getView();
      if (root == null) {
        return null;
      }

      view = root.findViewById(viewId);
      this.viewCache.put(viewId, view);
    }

    return view;
  }

  @Override
  public final void clearViewCache() {
    if (this.viewCache != null) {
      this.viewCache.clear();
    }

  }

  /**
   * The base's onDestroyView already reaches the overridden clearViewCache, so the second clear
   * here runs on an emptied map.
   */
  @Override
  public final void onDestroyView() {
    super.onDestroyView();
    this.clearViewCache();
  }

  public ConfirmDialog() {
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    WidthAdjustingMultilineButton okButton = (WidthAdjustingMultilineButton) this._$_findCachedViewById(R.id.okButton);
    // The cast result is used without a null check, so the layout must contain okButton; the base
    // class sets no listener on this button.
    okButton.setOnClickListener(new ConfirmOkClickListener(this));
  }

  public static final class Builder {
    public final ConfirmDialog.Builder setTitleReplacement(Pair<String, String> titleReplacement) {
      this.titleReplacement = titleReplacement;
      return this;
    }

    public final ConfirmDialog build() {
      ConfirmDialog dialog = new ConfirmDialog();
      // Falls back to a new Bundle when the dialog has no arguments yet.
      Bundle arguments = dialog.getArguments();
      if (arguments == null) {
        arguments = new Bundle();
      }

      ArrayList<String> strings;
      arguments.putString("titleKey", this.titleKey);
      // The body text goes under "textKey"; a null or empty value later hides the text view.
      arguments.putString("textKey", this.text);
      arguments.putString("okButtonKey", this.okButtonKey);
      arguments.putString("cancelButtonKey", this.cancelButtonKey);
      Pair<String, String> replacement = this.titleReplacement;
      // A replacement pair becomes a two-element list, e.g. ("count","3") becomes ["count","3"]. A
      // null pair stores null, which the fragment reads as no replacement.
      if (replacement != null) {
        strings = CollectionsKt.arrayListOf(new String[]{replacement.getFirst(), replacement.getSecond()});
      } else {
        strings = null;
      }

      arguments.putStringArrayList("titleStringKey", strings);
      replacement = this.textReplacement;
      if (replacement != null) {
        strings = CollectionsKt.arrayListOf(new String[]{replacement.getFirst(), replacement.getSecond()});
      } else {
        strings = null;
      }

      arguments.putStringArrayList("textStringKey", strings);
      arguments.putBoolean("destructiveKey", this.destructive);
      dialog.setArguments(arguments);
      return dialog;
    }

    /**
     * Only the title and button keys are required at construction. Text, replacements and
     * destructive are set on the fields afterwards, and only titleReplacement has a chaining
     * setter.
     */
    public Builder(String titleKey, String okButtonKey, String cancelButtonKey) {
      this.titleKey = titleKey;
      this.okButtonKey = okButtonKey;
      this.cancelButtonKey = cancelButtonKey;
    }

    public final String titleKey;
    public Pair<String, String> titleReplacement;
    public String text;
    public Pair<String, String> textReplacement;
    public final String okButtonKey;
    public final String cancelButtonKey;
    public boolean destructive;
  }
}
