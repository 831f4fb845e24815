/*
 * Subclasses ViewPager without adding behaviour. Each of the two constructors passes the context,
 * and the attribute set when there is one, straight to ViewPager, so all paging is ViewPager's
 * own.
 */
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pager that the account screens' page flows and tabs extend: a ViewPager with its
 * constructors (the pages keep their order in right-to-left layouts).
 */
public class RtlViewPager extends ViewPager {

    public RtlViewPager(Context context) {
        super(context);
    }

    public RtlViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
