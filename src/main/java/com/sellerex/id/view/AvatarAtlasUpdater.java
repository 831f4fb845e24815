/*
 * A two-argument callback that takes a loaded drawable and a data source and hands the drawable to
 * the avatar view as its atlas. The source is checked but otherwise unused.
 */
package com.sellerex.id.view;

import android.graphics.drawable.Drawable;

import app.jaldelor.DataSource;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class AvatarAtlasUpdater extends Lambda implements Function2 {
    public final AvatarView avatarView;

    public AvatarAtlasUpdater(AvatarView avatarView) {
        super(2);
        this.avatarView = avatarView;
    }

    @Override
    public final Object invoke(Object atlasObject, Object sourceObject) {
        Drawable avatarAtlas = (Drawable) atlasObject;
        Intrinsics.checkParameterIsNotNull(avatarAtlas, "avatarAtlas");
        // Throws if the source is null, even though nothing else reads it.
        Intrinsics.checkParameterIsNotNull((DataSource) sourceObject, "<anonymous parameter 1>");
        // Runs only after both checks pass, so a null drawable never reaches the view.
        this.avatarView.setAtlas(avatarAtlas);
        return Unit.INSTANCE;
    }
}
