/*
 * Pager adapter over a list of TabData: each position gets a new fragment built by reflection from
 * its fragmentClass, the class's hash serves as the item id, and an existing fragment is mapped
 * back to a position by its exact class. Because tabs is a public mutable field, assigning a new
 * list changes count, ids and positions together.
 */
package app.async;

import kotlin.jvm.internal.Intrinsics;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.Iterator;
import java.util.List;

public final class TabsPagerAdapter extends FragmentPagerAdapter {
    public List<TabData> tabs;

    @Override
    public final Fragment getItem(int position) {
        try {
            // newInstance needs an accessible no-argument constructor; its checked exceptions are
            // rethrown unchanged through rethrow.
            Object fragment = this.tabs.get(position).fragmentClass.newInstance();
            Intrinsics.checkExpressionValueIsNotNull(fragment, "tabs[position].fragmentClass.newInstance()");
            return (Fragment) fragment;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public final int getCount() {
        return this.tabs.size();
    }

    @Override
    public final long getItemId(int position) {
        // Two tabs with the same fragment class get the same id, so the class should be unique per
        // tab.
        return (long) this.tabs.get(position).fragmentClass.hashCode();
    }

    @Override
    public final int getItemPosition(Object object) {
        Intrinsics.checkParameterIsNotNull(object, "object");
        Class objectClass = object.getClass();

        Iterator<TabData> iterator = this.tabs.iterator();
        int index = 0;
        while (true) {
            if (iterator.hasNext()) {
                // Matches on the exact runtime class, not subclasses; for tabs [A, B] and a B
                // fragment the result is 1.
                if (!Intrinsics.areEqual(iterator.next().fragmentClass, objectClass)) {
                    index++;
                    continue;
                }
            } else {
                index = -1;
            }
            // No match gives -2, the pager's POSITION_NONE, telling it the fragment is no longer
            // in the adapter.
            return index <= -1 ? -2 : index;
        }
    }

    public TabsPagerAdapter(FragmentManager fm, List<TabData> tabs) {
        super(fm);
        Intrinsics.checkParameterIsNotNull(fm, "fm");
        Intrinsics.checkParameterIsNotNull(tabs, "tabs");
        this.tabs = tabs;
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
