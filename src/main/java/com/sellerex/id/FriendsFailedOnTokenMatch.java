/*
 * Error callback that reports a friends failure to the delegate, but only if the token captured at
 * construction still equals the current account's token.
 */
package com.sellerex.id;

import app.async.NormalizedError;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class FriendsFailedOnTokenMatch extends Lambda implements Function1 {
	public FriendsFailedOnTokenMatch(String scidToken) {
		super(1);
		this.scidToken = scidToken;
	}

	@Override
	public final Object invoke(Object error) {
		// The error's content is not used; it must be a non-null NormalizedError, or the cast or
		// the check throws.
		Intrinsics.checkParameterIsNotNull((NormalizedError) error, "it");
		IdAccount account = SupercellId.INSTANCE.getSharedServices$supercellId_release().account;
		// areEqual treats two nulls as equal, so a null captured token matches when there is no
		// account or the account has no token.
		if (Intrinsics.areEqual(this.scidToken,
				account != null ? account.getScidToken() : null)) {
			SupercellIdDelegate supercellIdDelegate = SupercellId.INSTANCE.getDelegate$supercellId_release();
			if (supercellIdDelegate != null) {
				supercellIdDelegate.friendsFailed();
			}
		}
		return Unit.INSTANCE;
	}

	public final String scidToken;
}
