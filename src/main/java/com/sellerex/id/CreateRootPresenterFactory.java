/*
 * Zero-argument factory that builds a SessionController from the SupercellId singleton's state. It
 * uses the context behind the singleton's weak reference, the delegate's configuration and the
 * delegate's current account. A live context is required: if the reference is unset or its target
 * has been collected, the call throws IllegalStateException.
 */
package com.sellerex.id;

import android.content.Context;

import app.async.SessionController;

import java.lang.ref.WeakReference;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CreateRootPresenterFactory extends Lambda<SessionController> implements Function0<SessionController> {
	public static final CreateRootPresenterFactory instance = 
	new CreateRootPresenterFactory();

	public CreateRootPresenterFactory() {
		super(0);
	}

	@Override
	public final SessionController invoke() {
		WeakReference weakContext =
			SupercellId.INSTANCE.getWeakContext$supercellId_release();
		if (weakContext != null) {
			Context context = (Context) weakContext.get();
			if (context != null) {
				Intrinsics.checkExpressionValueIsNotNull(context, "weakContext?.get() ?: th\u2026n(\"No context available\")");

				IdConfiguration configuration = null;
				SupercellIdDelegate configDelegate = SupercellId.INSTANCE.getDelegate$supercellId_release();
				if (configDelegate != null) {
					configuration = configDelegate.getConfig();
				}
				
				// A missing delegate and a delegate returning null both lead to
				// IdConfiguration.NONE, so the controller never receives a null configuration.
				if (configuration == null) {
					configuration = IdConfiguration.NONE;
				}
				
				SupercellIdDelegate delegate =
						SupercellId.INSTANCE.getDelegate$supercellId_release();
				// The delegate is read a second time here; with no delegate the controller gets a
				// null account.
				IdAccount account = delegate != null ? delegate.getCurrentAccount() : null;
				
				return new SessionController(context, configuration, account);
			}
		}
		throw new IllegalStateException("No context available");
	}
}
