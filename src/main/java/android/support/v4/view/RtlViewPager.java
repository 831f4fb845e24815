package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The view pager that the account window's pagers (FlowPager) build on.
 */
public class RtlViewPager extends ViewPager {
    public RtlViewPager(Context context) {
        super(context);
    }

    public RtlViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
