package com.sellerex.id;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Once the asset manifest is in, downloads the assets whose hashes differ from the stored ones.
 * Nothing is fetched when the manifest was not (re)loaded.
 */
public final class PreloadCallback extends Lambda<Unit> implements Function1<Boolean, Unit> {
	public static final PreloadCallback instance = new PreloadCallback();

	public PreloadCallback() {
		super(1);
	}

	@Override
	public final Unit invoke(Boolean loaded) {
		if (loaded) {
			SupercellId.INSTANCE.getSharedServices$supercellId_release().assetsClient.loadResources(done -> Unit.INSTANCE);
		}
		return Unit.INSTANCE;
	}
}
