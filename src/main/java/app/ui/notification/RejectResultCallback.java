/*
 * Failure callback for answering a friend request, the counterpart of AcceptResultCallback. While
 * its weakly held card exists, it resolves the shared deferred with false. It also shows the error
 * as a Right result on the card's view when that view is set. The deferred thus resolves on either
 * outcome, and the boolean tells success from failure.
 */
package app.ui.notification;

import android.view.View;

import app.async.Either;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import nl.komponents.kovenant.Deferred;

public final class RejectResultCallback extends Lambda<Unit> implements Function1<Exception, Unit>
{
    public final WeakReference ref;
    public final Deferred deferred;

    public RejectResultCallback(WeakReference ref, Deferred deferred)
    {
        super(1);
        this.ref = ref;
        this.deferred = deferred;
    }

    @Override
    public final Unit invoke(Exception newError)
    {
        Object weakReferenceObject = ref.get();
        if (weakReferenceObject != null)
        {
            FriendRequestNotification thiz = (FriendRequestNotification) weakReferenceObject;

            // Exceptions are dropped; a throwing resolve skips the error display.
            try
            {
                deferred.resolve(false);

                View view = thiz.view;
                if (view != null)
                {
                    thiz.showResult(view, new Either.Right(newError));
                }
            }
            catch (Exception ignore)
            {
            }
        }

        return Unit.INSTANCE;
    }
}
