/*
 * Serves a pager's pages from a list of tab descriptors, each giving a fragment class and a title
 * key. Each page is created by instantiating its class, and titles come from the localized string
 * loader. setPrimaryItem reports the current page's root view to a listener whenever that view
 * changes.
 */
package app.async;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.sellerex.id.SupercellId;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class ProfileTabsAdapter extends FragmentPagerAdapter {
    /**
     * Called with the new primary page's view, which may be null.
     */
    public final Function1<View, Unit> selectedListener;

    /**
     * The count is read from this list, so after replacing it the pager needs
     * notifyDataSetChanged; FragmentPagerAdapter keeps fragments it has already created for a
     * position.
     */
    public List<SubPageTabData> tabs;

    /**
     * Last view handed to the listener, kept to suppress repeat calls.
     */
    public View currentView;

    public final String getTitleKey(int position) {
        // An out-of-range position gives null instead of throwing.
        SubPageTabData subPageTabData = CollectionsKt.getOrNull(this.tabs, position);
        return subPageTabData != null ? subPageTabData.titleKey : null;
    }

    @Override
    public final Fragment getItem(int position) {
        try {
            // Each tab's fragment class needs a public no-argument constructor; checked exceptions
            // from newInstance pass through rethrow unchanged.
            Object newInstance = this.tabs.get(position).fragmentClass.newInstance();
            return (Fragment) newInstance;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return SupercellId.INSTANCE.getSharedServices$supercellId_release().atlasLoader.getLocalizedString(this.tabs.get(position).titleKey);
    }

    public ProfileTabsAdapter(FragmentManager fragmentManager, List<SubPageTabData> list, Function1<? super View, Unit> selectedListener) {
        super(fragmentManager);
        this.tabs = list;
        this.selectedListener = (Function1<View, Unit>) selectedListener;
    }

    @Override
    public final int getCount() {
        return this.tabs.size();
    }

    @Override
    public final void setPrimaryItem(ViewGroup viewGroup, int position, Object object) {
        super.setPrimaryItem(viewGroup, position, object);
        View view = null;
        Fragment fragment = (Fragment) (!(object instanceof Fragment) ? null : object);
        if (fragment != null) {
            view = fragment.getView();
        }
        // setPrimaryItem runs on many layout passes for the same page, so the listener fires only
        // on a change, including a change to null when the object is not a Fragment or has no
        // view.
        if (!kotlin.jvm.internal.Intrinsics.areEqual(view, this.currentView)) {
            this.currentView = view;
            this.selectedListener.invoke(view);
        }
    }

    // Rethrows the checked exceptions of newInstance() unchanged.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
