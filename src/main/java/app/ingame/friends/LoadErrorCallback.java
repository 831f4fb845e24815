/*
 * Failure callback for friendsLoader. It normalizes the exception and runs DiffComputation with
 * the current rows as a background task through rowsLoader. The error therefore reaches the list
 * through the same FriendsUpdateCallback path as normal rows.
 */
package app.ingame.friends;

import app.async.NormalizedError;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

import nl.komponents.kovenant.Kovenant;
import nl.komponents.kovenant.KovenantApi;

public final class LoadErrorCallback
extends Lambda
implements Function1 {
    public final IngameFriendsFragment fragment;

    @Override
    public final Object invoke(Object object) {
        Exception exception = (Exception) object;
        Intrinsics.checkParameterIsNotNull(exception, "it");
        this.fragment.getClass().getName();
        exception.getMessage();
        IngameFriendsFragment ingameFriendsFragment = this.fragment;
        NormalizedError error = NormalizedError.FACTORY.fromException(exception);
        List rows = ingameFriendsFragment.friends;
        // The rows are captured now, so FriendsUpdateCallback drops this result if the list
        // changes first.
        ingameFriendsFragment.rowsLoader.load(KovenantApi.task(new DiffComputation(error, rows)));
        return Unit.INSTANCE;
    }

    public LoadErrorCallback(IngameFriendsFragment ingameFriendsFragment) {
        super(1);
        this.fragment = ingameFriendsFragment;
    }
}
