/*
 * Runs on the main thread whenever account data arrives, and starts a diff of the games list. With
 * no account, it diffs the current rows against nothing. Otherwise it passes the effective
 * profile's connected and available systems to RowsDiffTask. Either way the task is loaded into
 * the fragment's diffQueue, whose result handler applies the new rows.
 */
package app.valvolor;

import app.async.AccountHolder;
import app.async.Row;
import app.identity.model.IdConnectedSystem;
import app.identity.model.IdSystem;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import nl.komponents.kovenant.Kovenant;
import nl.komponents.kovenant.KovenantApi;

public final class BuildRowsTask extends Lambda<Unit> implements Function0<Unit> {
    public final GamesUpdateHandler owner;
    public final AccountHolder account;

    @Override
    public final Unit invoke() {
        AccountHolder result = account;
        if (result == null) {
            ValvoLorFragment fragment = owner.fragment;
            // The current rows are captured here, so the finished diff can later be matched by
            // identity against this same list instance.
            List<? extends Row> games = fragment.games;
            fragment.diffQueue.load(KovenantApi.task(new EmptyDiffTask(games)));
        } else {
            ValvoLorFragment fragment = owner.fragment;
            List<IdConnectedSystem> connectedSystems = result.getEffectiveProfile().connectedSystems;
            List<IdSystem> systems = result.getEffectiveProfile().availableSystems;
            // The same capture as the no-account branch, taken just before the task is created so
            // the diff starts from what is shown.
            List<? extends Row> games = fragment.games;
            fragment.diffQueue.load(KovenantApi.task(new RowsDiffTask(connectedSystems, systems, games)));
        }
        return Unit.INSTANCE;
    }

    public BuildRowsTask(GamesUpdateHandler owner, AccountHolder account) {
        super(0);
        this.owner = owner;
        this.account = account;
    }
}
