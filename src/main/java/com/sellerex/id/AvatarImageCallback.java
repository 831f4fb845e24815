/*
 * Four-argument Kotlin function that takes avatar image bytes, width, height and timestamp. It
 * forwards them, with the account id captured at construction, to the singleton's current
 * delegate.
 */
package com.sellerex.id;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Lambda;

public final class AvatarImageCallback extends Lambda implements Function4 {
	
	@Override
	public final Object invoke(Object rawImageData, Object rawWidth, Object rawHeight, Object rawTimestamp) {
		byte[] imageData = (byte[]) rawImageData;
		// Width, height and timestamp may arrive as any boxed Number and are narrowed to int here.
		int width = ((Number) rawWidth).intValue();
		int height = ((Number) rawHeight).intValue();
		int timestamp = ((Number) rawTimestamp).intValue();
		SupercellIdDelegate supercellIdDelegate = SupercellId.INSTANCE.getDelegate$supercellId_release();
		// When no delegate is set, the image is dropped and Unit is still returned.
		if (supercellIdDelegate != null) {
			supercellIdDelegate.avatarImageData(imageData,
					width, height, timestamp, accountId);
		}
		
		return Unit.INSTANCE;
	}

	public AvatarImageCallback(String accountId) {
		// 4 is the arity reported to Kotlin for this function object.
		super(4);
		this.accountId = accountId;
	}

	public final String accountId;
}
