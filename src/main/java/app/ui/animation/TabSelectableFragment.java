/*
 * Base fragment that tracks whether this tab page is selected, meaning resumed and marked visible
 * to the user. It calls onTabSelected only when that state changes from false to true. Selection
 * is rechecked on resume and whenever the visibility hint changes. It is saved under "tabSelected"
 * and restored in onCreate. Subclasses must implement clearViewCache, which runs in onDestroyView.
 */
package app.ui.animation;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public abstract class TabSelectableFragment extends Fragment {
    /**
     * Null until first set. A change from null never triggers onTabSelected.
     */
    public Boolean tabSelected;

    /**
     * Like getView, but throws IllegalStateException when there is no view.
     */
    public final android.view.View requireView() {
        android.view.View view = getView();
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " did not return a View from onCreateView() or this was called before onCreateView().");
        }
        return view;
    }

    /**
     * Hook called on each change from unselected to selected; it does nothing by default.
     */
    public void onTabSelected() {

    }

    public boolean isTabVisible() {
        // Both conditions are required: a resumed page with a false hint, or a visible hint before
        // resume, counts as not selected.
        return this.isResumed() && this.getUserVisibleHint();
    }

    public final void setTabSelected(Boolean value) {
        // Notify only when the state changes from known-unselected to selected
        boolean wasSelected = false;
        Boolean previous = this.tabSelected;
        // For example, false→true notifies, but null→true, true→true and true→false do not.
        if (previous != null && value != null && previous.booleanValue() != value.booleanValue() && value.booleanValue()) {
            wasSelected = true;
        }

        // The new value is stored before the hook runs, so onTabSelected already sees tabSelected
        // as true.
        this.tabSelected = value;
        if (wasSelected) {
            this.onTabSelected();
        }

    }

    public final void updateTabSelection() {
        this.setTabSelected(Boolean.valueOf(this.isTabVisible()));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.updateTabSelection();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the saved flag, or false when none was saved. Because tabSelected starts as
        // null, this never notifies, and a page restored as selected is not notified again on
        // resume while it stays visible.
        this.setTabSelected(Boolean.valueOf(savedInstanceState != null ? savedInstanceState.getBoolean("tabSelected", false) : false));
    }

    @Override
    public void onResume() {
        super.onResume();
        this.updateTabSelection();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Boolean tabSelected = this.tabSelected;
        // Null is not written, so a later onCreate restores false.
        if (tabSelected != null) {
            outState.putBoolean("tabSelected", tabSelected.booleanValue());
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    /**
     * Called from onDestroyView so subclasses can drop references to views that no longer exist.
     */
    public abstract void clearViewCache();
}
