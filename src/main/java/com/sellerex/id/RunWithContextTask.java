package com.sellerex.id;

import android.content.Context;

import app.sound.SoundLoadAction;
import app.sound.SoundManager;

import java.lang.ref.WeakReference;

import kotlin.jvm.internal.Intrinsics;

import nl.komponents.kovenant.KovenantApi;

/**
 * Does nothing when there is no context or it has been garbage-collected. A null reporter throws a
 * NullPointerException.
 */
public final class RunWithContextTask implements Runnable {

	public static final RunWithContextTask instance = 
	new RunWithContextTask();

	@Override
	public final void run() {
		WeakReference weakContext$p = SupercellId.INSTANCE.getWeakContext$supercellId_release();
		
		if (weakContext$p != null) {
			Context context = (Context) weakContext$p.get();
			
			if (context != null) {
				SoundManager SoundManager = SupercellId.INSTANCE.getSharedServices$supercellId_release().soundManager;
				
				if (SoundManager == null) {
					// Throwing null raises a NullPointerException.
					throw null;
				} else {
					Intrinsics.checkParameterIsNotNull(context, "context");

					SoundLoadAction SoundLoadActionBuilder = new SoundLoadAction(SoundManager, context);
					// Starts the sound load action through the kovenant helper with the default
					// arguments.
					KovenantApi.task(SoundLoadActionBuilder);
				}
			}
		}
	}
}
