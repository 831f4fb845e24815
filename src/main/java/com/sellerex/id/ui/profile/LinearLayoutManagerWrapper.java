/*
 * Adds nothing to LinearLayoutManager: the one constructor passes the context up, so the layout
 * keeps that class's defaults.
 */
package com.sellerex.id.ui.profile;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * The vertical list layout the profile screens' lists use.
 */
public class LinearLayoutManagerWrapper extends LinearLayoutManager {
    public LinearLayoutManagerWrapper(Context context) {
        super(context);
    }
}
