/*
 * Holds a value tagged as left or right through the Left and Right subclasses; getLeft and
 * getRight read it back by checking the runtime subclass.
 */
package app.async;

public abstract class Either<A, B> {
    public Either() {
    }

    public Either(kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this();
    }

    public final A getLeft() {
        A left;
        if (this instanceof Left) {
            left = (A) ((Left) this).value;
        } else {
            left = null;
        }

        // Returns null for a Right, so a null result cannot tell a Right from a Left whose value
        // is null.
        return left;
    }

    public final B getRight() {
        B right;
        if (this instanceof Right) {
            right = (B) ((Right) this).value;
        } else {
            right = null;
        }

        // Mirrors getLeft: null for a Left, or for a Right holding null.
        return right;
    }

    public static final class Left<A> extends Either {
        public Left(A value) {
            super(null);
            this.value = value;
        }

        public final A value;
    }

    public static final class Right<B> extends Either {
        public Right(B value) {
            super(null);
            this.value = value;
        }

        public final B value;
    }
}
