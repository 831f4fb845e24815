/*
 * Shared click listener that ignores the clicked view and calls dismiss on the SupercellId
 * singleton.
 */
package com.sellerex.id.ui;

import android.view.View;

import com.sellerex.id.SupercellId;

public final class DismissClickListener implements View.OnClickListener {
	public static final DismissClickListener instance = 
	new DismissClickListener();

	@Override
	public final void onClick(View view) {
		SupercellId.INSTANCE.dismiss();
	}
}
