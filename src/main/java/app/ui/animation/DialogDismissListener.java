/*
 * Callback that ErrorDialogFragment.onDismiss calls with the dismissed dialog, once per registered
 * listener.
 */
package app.ui.animation;

public interface DialogDismissListener {
   void onDialogDismissed(ErrorDialogFragment dialog);
}
