/*
 * Places a view one full height above its resting spot and makes it opaque, then attaches the item
 * view to its holder and calls updateLayout if the holder lacks that view. updateLayout's
 * animation then slides the card down into its stack position.
 */
package app.ui.notification;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class TranslationInitializer extends Lambda implements Function0 {
	public final View view;
	public final NotificationDialog.NotificationViewHolder item;
	public final View itemView;

	@Override
	public final Object invoke() {
		View view = this.view;
		view.setTranslationY(-((float)view.getHeight()));
		this.view.setAlpha(1.0f);
		NotificationDialog.NotificationViewHolder item = this.item;
		View itemView = this.itemView;
		if (!Intrinsics.areEqual(item.view, itemView)) {
			item.view = itemView;
			item.updateLayout();
		}

		return Unit.INSTANCE;
	}

	public TranslationInitializer(View view, NotificationDialog.NotificationViewHolder item, View itemView) {
		super(0);
		this.view = view;
		this.item = item;
		this.itemView = itemView;
	}
}
