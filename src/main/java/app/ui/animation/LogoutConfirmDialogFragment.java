/*
 * A dialog created through the nested factory, which puts four string keys into the fragment
 * arguments before it is shown. Once the view exists, onViewCreated looks up the OK button through
 * the same id-to-view cache used by the other fragments here and attaches a ConfirmClickListener
 * that holds this dialog. onDestroyView empties the cache after the superclass call, so no views
 * from the destroyed layout stay referenced.
 */
package app.ui.animation;

import android.os.Bundle;
import android.view.View;

import com.sellerex.id.R;
import com.sellerex.id.view.WidthAdjustingMultilineButton;

import java.util.HashMap;

/**
 * Logout confirmation dialog; the OK button logs out and closes the dialog.
 */
public final class LogoutConfirmDialogFragment extends ConfirmDialogFragment {
    /**
     * Shared factory instance; creating the dialog through companion.createInstance rather than
     * the bare constructor is what sets the four keys.
     */
    public static final LogoutConfirmDialogFragment.ConfirmDialogFactory companion = new LogoutConfirmDialogFragment.ConfirmDialogFactory();
    public HashMap viewCache;

    @Override
    public final View _$_findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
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
    public final void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The layout must contain okButton or this throws.
        WidthAdjustingMultilineButton okButton = (WidthAdjustingMultilineButton)this._$_findCachedViewById(R.id.okButton);
        // The listener receives the dialog itself, so it can act on it when clicked.
        okButton.setOnClickListener(new ConfirmClickListener(this));
    }

    public static final class ConfirmDialogFactory {
        /**
         * Puts the four string keys into arguments; a new instance has none, so a fresh Bundle is
         * made.
         */
        public final LogoutConfirmDialogFragment createInstance(String titleKey, String textKey, String okButtonKey, String cancelButtonKey) {
            LogoutConfirmDialogFragment dialog = new LogoutConfirmDialogFragment();
            Bundle arguments = dialog.getArguments();
            if (arguments == null) {
                arguments = new Bundle();
            }

            // These key names must match wherever the arguments are read back; passing null stores
            // a null value under the key.
            arguments.putString("titleKey", titleKey);
            arguments.putString("textKey", textKey);
            arguments.putString("okButtonKey", okButtonKey);
            arguments.putString("cancelButtonKey", cancelButtonKey);
            dialog.setArguments(arguments);
            return dialog;
        }
    }
}
