/*
 * Maps a value to a new value of the same type, as the friend-list actions do.
 */
package app.async;

public interface Transformer<T> {
    T invoke(T t);
}
