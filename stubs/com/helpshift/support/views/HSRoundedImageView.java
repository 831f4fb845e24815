// Stand-in for the support SDK's views (the image of an attachment row), which no registry serves:
// shows the image file at a path, or nothing for none.
package com.helpshift.support.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.helpshift.support.util.BitmapUtil;

public class HSRoundedImageView extends ImageView {
    public HSRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadImage(String path) {
        setImageBitmap(path == null ? null : BitmapUtil.loadBitmap(path, -1, false));
    }
}
