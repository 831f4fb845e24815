/*
 * Holds client state as an ObservableValue of ClientState, together with two actions that
 * transform it. SawIngameFriendsAction adds friend ids to the set of seen in-game friends, and
 * ResetToAction replaces the whole state. Each action is a Transformer of ClientState whose invoke
 * maps the previous state to the next. Each also has value-based equals, hashCode and toString.
 */
package app.async;

import java.util.Set;

import kotlin.collections.SetsKt;

import app.identity.model.ClientState;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SeenFriendsReducer extends ObservableValue<ClientState> {
    public static final SeenFriendsReducer.Companion Companion = new SeenFriendsReducer.Companion();

    /**
     * Base for the state actions; this file defines two subclasses, SawIngameFriendsAction and
     * ResetToAction.
     */
    public abstract static class SeenFriendsAction implements Transformer<ClientState> {
        public SeenFriendsAction() {
        }

        /**
         * The marker is ignored; this overload just calls the no-argument constructor.
         */
        public SeenFriendsAction(DefaultConstructorMarker marker) {
            this();
        }

        public static final class SawIngameFriendsAction extends SeenFriendsAction {
            /**
             * Stored as passed in, without copying, so later changes to that iterable change what
             * reduce adds and what equals and hashCode return.
             */
            public final Iterable<String> seenFriends;

            /**
             * Always builds a new ClientState instead of changing the old one, so earlier states
             * stay as they were.
             */
            public final ClientState reduce(ClientState state) {
                ClientState result;
                if (state != null) {
                    // SetsKt.plus keeps the existing ids first and drops duplicates: {a, b} plus
                    // [b, c] gives {a, b, c}.
                    Set seenInGameFriends = SetsKt.plus(state.seenInGameFriends, this.seenFriends);
                    Intrinsics.checkParameterIsNotNull(seenInGameFriends, "seenInGameFriends");
                    result = new ClientState(seenInGameFriends);
                } else {
                    // A null previous state counts as an empty set, so the result holds just the
                    // given ids, without duplicates.
                    result = new ClientState(SetsKt.plus(SetsKt.emptySet(), this.seenFriends));
                }

                return result;
            }

            public SawIngameFriendsAction(Iterable<String> seenFriends) {
                super((DefaultConstructorMarker) null);
                Intrinsics.checkParameterIsNotNull(seenFriends, "seenFriends");
                this.seenFriends = seenFriends;
            }

            @Override
            public final boolean equals(Object other) {
                boolean result;
                if (this == other) {
                    result = true;
                } else {
                    result = false;
                    if (other instanceof SeenFriendsAction.SawIngameFriendsAction) {
                        SeenFriendsAction.SawIngameFriendsAction action = (SeenFriendsAction.SawIngameFriendsAction) other;
                        // Uses the iterables' own equals, so a List and a Set holding the same ids
                        // are not equal actions.
                        if (Intrinsics.areEqual(this.seenFriends, action.seenFriends)) {
                            result = true;
                        }
                    }
                }

                return result;
            }

            @Override
            public final int hashCode() {
                Iterable seenFriends = this.seenFriends;
                int hash;
                if (seenFriends != null) {
                    hash = seenFriends.hashCode();
                } else {
                    hash = 0;
                }

                return hash;
            }

            @Override
            public final ClientState invoke(ClientState state) {
                // Same result as reduce; invoke is the entry point that the Transformer contract
                // calls.
                return reduce(state);
            }

            @Override
            public final String toString() {
                return "SawIngameFriends(seenFriends=" + this.seenFriends + ")";
            }
        }

        /**
         * Replaces the state wholesale; the previous value, which may be null, is ignored.
         */
        public static final class ResetToAction extends SeenFriendsAction {
            public final ClientState state;

            @Override
            public final ClientState invoke(ClientState previous) {
                // Returns the same instance on every call, so applying this action twice yields
                // identical states.
                return this.state;
            }

            public ResetToAction(ClientState state) {
                super((DefaultConstructorMarker) null);
                Intrinsics.checkParameterIsNotNull(state, "state");
                this.state = state;
            }

            @Override
            public final boolean equals(Object other) {
                if (this != other) {
                    if (other instanceof SeenFriendsAction.ResetToAction) {
                        SeenFriendsAction.ResetToAction action = (SeenFriendsAction.ResetToAction) other;
                        if (Intrinsics.areEqual(this.state, action.state)) {
                            return true;
                        }
                    }

                    return false;
                }

                return true;
            }

            @Override
            public final int hashCode() {
                ClientState state = this.state;
                int hash;
                if (state != null) {
                    hash = state.hashCode();
                } else {
                    hash = 0;
                }

                return hash;
            }

            @Override
            public final String toString() {
                return "ResetTo(state=" + this.state + ")";
            }
        }
    }

    public static final class Companion {
        public Companion() {
        }
    }
}
