/*
 * Register step that hosts an email page and a phone page in a pager with a tab strip. Once the
 * activity exists it gives the pager a TabsPagerAdapter on the child fragment manager. It also
 * installs position-based title, icon and disabled-icon mappers on the tab layout before linking
 * it to the pager. When this step's tab is selected, each created child page that is a
 * KeyboardDismissFragment gets updateTabSelection.
 */
package app.register.email;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.FlowPager;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ui.animation.KeyboardDismissFragment;

import com.sellerex.id.R;
import com.sellerex.id.view.FlatTabLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class TabsFragment extends RegisterStepFragment {
    public boolean isRestored;
    public boolean isVisibleToUser;
    public HashMap _$_findViewCache;

    /**
     * Returns the view with this id and caches the lookup. With no root view it returns null and
     * caches nothing. A miss is stored as null, so it is looked up again on the next call.
     */
    public final View _$_findCachedViewById(int id) {
        if(this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        int key = id;
        View result;
        View cached;
        if((cached = (View)this._$_findViewCache.get(key)) == null) {
            View root;
            if((root = this.getView()) == null) {
                result = null;
                return result;
            }

            cached = root.findViewById(id);
            this._$_findViewCache.put(key, cached);
        }

        result = cached;
        return result;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        View view = inflater.inflate(R.layout.fragment_register_enter_contact_details_page, container, false);
        return view;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // tab_pager must exist in the inflated layout; a missing pager fails the not-null check
        // here.
        FlowPager flowPager = (FlowPager)this._$_findCachedViewById(R.id.tab_pager);
        Intrinsics.checkExpressionValueIsNotNull(flowPager, "tab_pager");
        // Uses the child manager, so the pages are nested inside this fragment rather than in the
        // activity.
        FragmentManager childFragmentManager = this.getChildFragmentManager();
        Intrinsics.checkExpressionValueIsNotNull(childFragmentManager, "childFragmentManager");
        flowPager.setAdapter(new TabsFragment.TabsPagerAdapter(childFragmentManager));
        FlatTabLayout tabs;
        // The tab strip is optional: without it the pager still works but gets no titles or icons.
        if((tabs = (FlatTabLayout)this._$_findCachedViewById(R.id.tabs)) != null) {
            tabs.setGetTitleKey(TitleKeyMapper.INSTANCE);
            tabs.setGetIconKey(IconKeyMapper.INSTANCE);
            tabs.setGetIconDisabledKey(IconDisabledKeyMapper.INSTANCE);
            tabs.setupWithViewPager((FlowPager)this._$_findCachedViewById(R.id.tab_pager), false);
        }

    }

    /**
     * Scroll container of the contact-details layout, or null while no view exists.
     */
    public final NestedScrollView getContactDetailsScrollView() {
        View scrollView = this._$_findCachedViewById(R.id.registerEnterContactDetailsScrollView);
        return (NestedScrollView)scrollView;
    }

    @Override
    public final void clearViewCache() {
        if(this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }

    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    @Override
    public final void onTabSelected() {
        // getFragments lists only the child pages added so far, so pages the pager has not created
        // get no call.
        Iterable fragments = this.getChildFragmentManager().getFragments();
        Collection pages = new ArrayList();
        Iterator fragmentIterator = fragments.iterator();

        while(fragmentIterator.hasNext()) {
            Object element;
            KeyboardDismissFragment it;
            if((it = (KeyboardDismissFragment)(!((element = fragmentIterator.next()) instanceof KeyboardDismissFragment)?null:element)) != null) {
                pages.add(it);
            }
        }

        List pageList = (List)pages;
        Iterator pageIterator = pageList.iterator();

        while(pageIterator.hasNext()) {
            ((KeyboardDismissFragment)pageIterator.next()).updateTabSelection();
        }

    }

    /**
     * Page order is the order of the factories array: position 0 is email and 1 is phone. The key
     * mappers use the same positions, so a new page needs both changed.
     */
    public static final class TabsPagerAdapter extends FragmentPagerAdapter {
        public final Function0[] factories = {EmailPageFactory.INSTANCE, PhonePageFactory.INSTANCE};

        @Override
        public final Fragment getItem(int position) {
            // FragmentPagerAdapter asks for a position only when it has no existing fragment for
            // it. The factory then makes a new one.
            return (Fragment)(this.factories[position]).invoke();
        }

        @Override
        public final int getCount() {
            // Two pages, matching the positions the title and icon mappers handle.
            return this.factories.length;
        }

        public TabsPagerAdapter(FragmentManager fm) {
            super(fm);
            Intrinsics.checkParameterIsNotNull(fm, "fm");
        }
    }
}
