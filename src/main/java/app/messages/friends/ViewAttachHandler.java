/*
 * Given a page view, points the fragment's messagesList at the first RecyclerView among that
 * view's direct children, then tells the fragment that its scroll view changed.
 * FriendsTabsFragment hands one of these to its pager adapter.
 */
package app.messages.friends;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import app.ui.animation.SlideAnimationFragment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import kotlin.collections.IntIterator;

public final class ViewAttachHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final FriendsTabsFragment fragment;

    /**
     * Clears every scroll listener from the previous list first, so the replaced list keeps none.
     * Only immediate children are searched, so a RecyclerView nested deeper is not found. A view
     * that is not a ViewGroup, or one with no match, sets messagesList to null, and
     * scrollViewChanged(true) is still called in that case.
     */
    public final void findRecyclerView(View view) {
        RecyclerView recyclerView = this.fragment.messagesList;
        if (recyclerView != null) {
            recyclerView.clearOnScrollListeners();
        }
        FriendsTabsFragment tabsFragment = this.fragment;
        ViewGroup viewGroup = (ViewGroup) (!(view instanceof ViewGroup) ? null : view);
        View found;
        if (viewGroup != null) {
            // until(0, n) yields the indices 0 to n-1, so a view with no children gives an empty
            // range; null children are skipped.
            Iterable range = kotlin.ranges.RangesKt.until(0, viewGroup.getChildCount());
            Collection arrayList = new ArrayList();
            Iterator it = range.iterator();
            while (it.hasNext()) {
                View childAt = viewGroup.getChildAt(((IntIterator) it).nextInt());
                if (childAt != null) {
                    arrayList.add(childAt);
                }
            }
            Iterator childIterator = arrayList.iterator();
            Object next;
            while (true) {
                if (!childIterator.hasNext()) {
                    next = null;
                    break;
                }
                next = childIterator.next();
                if (next instanceof RecyclerView) {
                    break;
                }
            }
            found = (View) next;
        } else {
            found = null;
        }
        tabsFragment.messagesList = (RecyclerView) (!(found instanceof RecyclerView) ? null : found);
        this.fragment.scrollViewChanged(true);
    }

    public ViewAttachHandler(FriendsTabsFragment friendsTabsFragment) {
        super(1);
        this.fragment = friendsTabsFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // Returns Unit because a Function1 must return a value.
        findRecyclerView((View) obj);
        return kotlin.Unit.INSTANCE;
    }
}
