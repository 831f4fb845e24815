/*
 * Checks that FlowPager reads android:orientation from its XML attributes: "vertical" makes
 * getVertical return true, while "horizontal" and a pager built without an attribute set leave it
 * false.
 */
package com.sellerex.titan;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v4.view.FlowPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FlowPagerTest {
    @Test
    public void orientationFromTheLayoutTurnsThePagerVertical() {
        Context context = RuntimeEnvironment.getApplication();
        FlowPager vertical = new FlowPager(context, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.orientation, "vertical").build());
        FlowPager horizontal = new FlowPager(context, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.orientation, "horizontal").build());

        assertTrue(vertical.getVertical());
        assertFalse(horizontal.getVertical());
        // The one-argument constructor has no attribute set, so the pager defaults to horizontal.
        assertFalse(new FlowPager(context).getVertical());
    }
}
