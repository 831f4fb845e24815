/*
 * Keeps an integer badge count as an observable value and changes it only through action objects
 * passed to the inherited update. Each action is a Transformer that maps the current count to the
 * next one: AddAction shifts it by a delta and ResetAction replaces it outright. The actions are
 * value objects, so two actions of the same kind with the same number are equal.
 */
package app.async;

public final class BadgeCounter extends ObservableValue<java.lang.Integer> {
    /**
     * Wraps the delta in an AddAction, so add(-1) on a count of 4 yields 3 once update applies it.
     */
    public final void add(int delta) {
        update(new BadgeAction.AddAction(delta));
    }

    public abstract static class BadgeAction implements Transformer<java.lang.Integer> {

        public static final class AddAction extends BadgeAction {
            public final int delta;

            public AddAction(int delta) {
                super();
                this.delta = delta;
            }

            @Override
            public final Integer invoke(Integer num) {
                // A null count stays null instead of being treated as zero; the sum is plain int
                // arithmetic and wraps on overflow.
                return num != null ? Integer.valueOf(num.intValue() + this.delta) : null;
            }

            @Override
            public final java.lang.String toString() {
                return "Add(delta=" + this.delta + ")";
            }

            @Override
            public final int hashCode() {
                // The hash is the delta itself, so AddAction(2) and ResetAction(2) share hash 2
                // but are still unequal by type.
                return this.delta;
            }

            @Override
            public final boolean equals(java.lang.Object obj) {
                if (this != obj) {
                    if (obj instanceof AddAction) {
                        AddAction addAction = (AddAction) obj;
                        if ((this.delta == addAction.delta ? 1 : 0) != 0) {
                            return true;
                        }
                    }
                    return false;
                }
                return true;
            }
        }

        public static final class ResetAction extends BadgeAction {
            public final int notificationBadge;

            @Override
            public final Integer invoke(Integer obj) {
                // Ignores the current count, null included, so a reset also gives an unset counter
                // a value.
                return Integer.valueOf(this.notificationBadge);
            }

            public ResetAction(int count) {
                super();
                this.notificationBadge = count;
            }

            @Override
            public final java.lang.String toString() {
                return "ResetTo(notificationBadge=" + this.notificationBadge + ")";
            }

            @Override
            public final int hashCode() {
                return this.notificationBadge;
            }

            @Override
            public final boolean equals(java.lang.Object obj) {
                if (this != obj) {
                    if (obj instanceof ResetAction) {
                        ResetAction resetAction = (ResetAction) obj;
                        if ((this.notificationBadge == resetAction.notificationBadge ? 1 : 0) != 0) {
                            return true;
                        }
                    }
                    return false;
                }
                return true;
            }
        }

        public BadgeAction() {
        }
    }
}
