/*
 * Shared Runnable that schedules sound loading for the shared sound manager with the singleton's
 * context. If the weak context is unset or already collected, run returns quietly. If the sound
 * manager is null, the throw null statement raises a NullPointerException.
 */
package com.sellerex.id;

import android.content.Context;

import app.sound.SoundLoadAction;
import app.sound.SoundManager;

import java.lang.ref.WeakReference;

import kotlin.jvm.internal.Intrinsics;

import nl.komponents.kovenant.KovenantApi;

public final class RunWithContextTask implements Runnable {

	public static final RunWithContextTask instance = 
	new RunWithContextTask();

	@Override
	public final void run() {
		WeakReference weakContext = SupercellId.INSTANCE.getWeakContext$supercellId_release();
		
		if (weakContext != null) {
			Context context = (Context) weakContext.get();
			
			if (context != null) {
				SoundManager soundManager = SupercellId.INSTANCE.getSharedServices$supercellId_release().soundManager;
				
				if (soundManager == null) {
					throw null;
				} else {
					Intrinsics.checkParameterIsNotNull(context, "context");

					SoundLoadAction loadAction = new SoundLoadAction(soundManager, context);
					// Kovenant's task runs the action in the background, so run returns before the
					// sounds finish loading.
					KovenantApi.task(loadAction);
				}
			}
		}
	}
}
