/*
 * Confirm dialog with cancel and OK buttons. It finds views by id through a per-instance cache,
 * which is filled lazily by _$_findCachedViewById and emptied in onDestroyView, so lookups after
 * the view is recreated search the new hierarchy. Once the view exists, onViewCreated attaches a
 * click listener, built with this dialog, to each button.
 */
package app.ui.animation;

import android.os.Bundle;
import android.view.View;

import com.sellerex.id.R;
import com.sellerex.id.view.WidthAdjustingMultilineButton;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ChoiceDialog extends ConfirmDialogFragment {
  /**
   * Callback taking this dialog and a ConfirmResult.
   */
  public Function2<? super ChoiceDialog, ? super ConfirmResult, Unit> onResult;
  /**
   * Raw map from boxed view id to View; it stays null until the first lookup.
   */
  public HashMap viewCache;

  @Override
  public final View _$_findCachedViewById(int viewId) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }
    View view = (View) this.viewCache.get(viewId);
    if (view == null) {
      View root = this.getView();
      // Before the view exists, or after it is gone, there is nothing to search, so null is
      // returned and nothing is cached.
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

  @Override
  public final void onDestroyView() {
    super.onDestroyView();
    // Runs after super so the cache drops every view of the destroyed hierarchy.
    this.clearViewCache();
  }

  public ChoiceDialog() {
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Both ids must be present in the layout, or the null lookup throws on setOnClickListener.
    WidthAdjustingMultilineButton button = (WidthAdjustingMultilineButton) this._$_findCachedViewById(R.id.cancelButton);
    button.setOnClickListener(new ChoiceCancelClickListener(this));
    button = (WidthAdjustingMultilineButton) this._$_findCachedViewById(R.id.okButton);
    button.setOnClickListener(new ChoiceOkClickListener(this));
  }
}
