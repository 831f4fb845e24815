/*
 * Supplies a text label for an integer position.
 */
package app.progress;

public interface LabelProvider {
    String getLabel(int position);
}
