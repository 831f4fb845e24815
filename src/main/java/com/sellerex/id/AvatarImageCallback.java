package com.sellerex.id;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Lambda;

/**
 * Receives the decoded avatar and forwards it to the delegate, tagged with the account id captured
 * at construction.
 */
public final class AvatarImageCallback extends Lambda implements Function4 {
	
	@Override
	public final Object invoke(Object imageData, Object width, Object height, Object timestamp) {
		byte[] imageData2 = (byte[]) imageData;
		int width2 = ((Number) width).intValue();
		int height2 = ((Number) height).intValue();
		int timestamp2 = ((Number) timestamp).intValue();
		SupercellIdDelegate supercellIdDelegate = SupercellId.INSTANCE.getDelegate$supercellId_release();
		if (supercellIdDelegate != null) {
			supercellIdDelegate.avatarImageData(imageData2,
					width2, height2, timestamp2, accountId);
		}
		
		return Unit.INSTANCE;
	}

	public AvatarImageCallback(String accountId) {
		super(4);
		this.accountId = accountId;
	}

	public final String accountId;
}
