/*
 * Container page of the login flow that hosts two child tabs, email and phone, in a FlowPager
 * whose FragmentPagerAdapter builds pages from two factories. onActivityCreated wires the adapter
 * and the tab strip, which takes titles and icons from the index-to-key mappers. On a fresh start
 * it jumps to the phone tab when a phone number is already known. When this page is selected, it
 * passes the selection on to each child that is a KeyboardDismissFragment.
 */
package app.login.emailtab;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.FlowPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ui.animation.KeyboardDismissFragment;

import com.sellerex.id.R;
import com.sellerex.id.view.FlatTabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.jvm.functions.Function0;

public final class LoginTabFragment extends LoginFragmentBase {
    /**
     * Maps a view id to its found view; onDestroyView empties it so views from an old hierarchy
     * are not reused.
     */
    public HashMap _$_findViewCache;
    public boolean tabRestored;
    public boolean tabSwitchPending;

    public static final class TabPagerAdapter extends FragmentPagerAdapter {
        /**
         * This array fixes the tab order: index 0 is the email page and index 1 the phone page,
         * matching the 0 and 1 used by the key mappers.
         */
        public final Function0[] pageFactories = {EmailPageFactory.INSTANCE, PhonePageFactory.INSTANCE};

        public TabPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public final int getCount() {
            return this.pageFactories.length;
        }

        @Override
        public final Fragment getItem(int i) {
            // Each call creates a new fragment; FragmentPagerAdapter calls getItem only when the
            // child manager holds no fragment for that position.
            return (Fragment) this.pageFactories[i].invoke();
        }
    }

    /**
     * Once this page is selected, the tab shown among its children hears that it is selected too,
     * as the register flow's tabs do.
     */
    @Override
    public final void onTabSelected() {
        FragmentManager childFragmentManager = getChildFragmentManager();
        List<Fragment> fragments = childFragmentManager.getFragments();
        ArrayList<KeyboardDismissFragment> arrayList = new ArrayList<>();
        for (Fragment next : fragments) {
            // Children of other types become null and are dropped, leaving only
            // KeyboardDismissFragment instances.
            if (!(next instanceof KeyboardDismissFragment)) {
                next = null;
            }
            KeyboardDismissFragment keyboardDismissFragment = (KeyboardDismissFragment) next;
            if (keyboardDismissFragment != null) {
                arrayList.add(keyboardDismissFragment);
            }
        }
        // Every collected child is notified, whichever tab is currently shown.
        for (KeyboardDismissFragment keyboardDismissFragment : arrayList) {
            keyboardDismissFragment.updateTabSelection();
        }
    }

    @Override
    public final void clearViewCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }
    }

    /**
     * Returns null without caching when there is no view yet. A null found by findViewById is
     * stored but reads as a miss, so that id is searched again next time.
     */
    public final View findView(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        view = getView();
        if (view == null) {
            return null;
        }
        View findViewById = view.findViewById(i);
        this._$_findViewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_login_enter_contact_details_page, viewGroup, false);
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Wiring happens here rather than in onCreateView because findView needs getView, which is
        // set only after onCreateView returns.
        FlowPager flowPager = (FlowPager) findView(R.id.tab_pager);
        if (flowPager != null) {
            FragmentManager childFragmentManager = getChildFragmentManager();
            // The child fragment manager makes the tab pages children of this fragment.
            flowPager.setAdapter(new TabPagerAdapter(childFragmentManager));
        }
        FlatTabLayout flatTabLayout = (FlatTabLayout) findView(R.id.tabs);
        if (flatTabLayout != null) {
            // Each mapper takes a tab index and returns a key; indices other than 0 and 1 get
            // null.
            flatTabLayout.setGetTitleKey(TitleKeyMapper.INSTANCE);
            flatTabLayout.setGetIconKey(IconKeyMapper.INSTANCE);
            flatTabLayout.setGetIconDisabledKey(DisabledIconKeyMapper.INSTANCE);
            flatTabLayout.setupWithViewPager((FlowPager) findView(R.id.tab_pager), false);
        }
        // On recreation the jump is skipped, so it does not override the tab the page comes back
        // with.
        if (bundle == null) {
            CharSequence phone = getPhone();
            // a known phone number opens the phone tab
            if (!(phone == null || phone.length() == 0)) {
                FlowPager tabPager = (FlowPager) findView(R.id.tab_pager);
                // Index 1 is the phone page from TabPagerAdapter's factories.
                tabPager.setCurrentItem(1);
            }
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Emptied after the view is destroyed so a new view gets fresh lookups.
        clearViewCache();
    }
}
