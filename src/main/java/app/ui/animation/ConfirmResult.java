/*
 * The two outcomes a confirm dialog can report.
 */
package app.ui.animation;

public enum ConfirmResult {
  POSITIVE, NEGATIVE;

  private ConfirmResult() {
  }
}
