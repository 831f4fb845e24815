/*
 * Success callback for accepting a friend request that holds its notification card weakly. While
 * the card exists, it resolves the shared deferred with true. It also shows the returned profile
 * as a Left result on the card's view when that view is set. A collected card makes it do nothing.
 */
package app.ui.notification;

import android.view.View;

import app.async.Either;
import app.identity.model.IdPublicProfile;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import nl.komponents.kovenant.Deferred;

public final class AcceptResultCallback extends Lambda<Unit> implements Function1<IdPublicProfile, Unit>
{
    public final WeakReference ref;
    public final Deferred deferred;

    public AcceptResultCallback(WeakReference ref, Deferred deferred)
    {
        super(1);
        this.ref = ref;
        this.deferred = deferred;
    }

    @Override
    public final Unit invoke(IdPublicProfile newProfile)
    {
        Object weakReferenceObject = ref.get();
        if (weakReferenceObject != null)
        {
            FriendRequestNotification thiz = (FriendRequestNotification) weakReferenceObject;

            // Any exception is dropped; if resolve throws, the result is not shown.
            try
            {
                deferred.resolve(true);

                View view = thiz.view;
                if (view != null)
                {
                    thiz.showResult(view, new Either.Left(newProfile));
                }
            }
            catch (Exception ignored)
            {
            }
        }

        return Unit.INSTANCE;
    }
}
