/*
 * Shows a modal confirmation dialog for logging out of, or unregistering, an identity provider
 * account and hands the user's choice back to the calling thread. showLogoutPopup posts dialog
 * construction to the UI thread through UiThreadManager, then calls lock() on a shared MutexLock
 * and returns whatever result was stored in it. The nested dialog owns the other side of that
 * handoff: each of its exits, and the construction failure path, stores a KGResult with setContent
 * before calling unlock(), so the caller reads a value only after one of them has run.
 */
package com.teltarix.auth.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltarix.KGIdpProfile;
import com.teltarix.KGResult;
import com.teltarix.Logger;
import com.teltarix.R;
import com.teltarix.core.UiThreadManager;
import com.teltarix.util.MutexLock;
import com.teltarix.util.ResourceUtil;

public class LogoutUIManager {

    private static final String TAG = "LogoutUIManager";

    /**
     * Selects the dialog's wording: UNREGISTER uses the unregister title, description and button
     * text, and any other value, including LOGOUT, takes the logout branch in the dialog.
     */
    public enum RequestType {
        LOGOUT, UNREGISTER
    }

    /**
     * Returns a success result when the confirm button is tapped, a result with code 9001 when the
     * user cancels or presses back, and code 4001 with the exception text when posting or building
     * the dialog fails. idpCode picks the icon, bar and texts; type picks logout or unregister
     * wording.
     */
    public static KGResult<Void> showLogoutPopup(final Activity activity, final String idpCode, final RequestType type) {

        Logger.d(TAG, "showLogoutPopup: " + idpCode);

        try {
            // A fresh lock per call, so each popup has its own result slot and unlock.
            final MutexLock<KGResult<Void>> lock = MutexLock.createLock();

            UiThreadManager.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        LogoutPopupDialog logoutPopupDialog = new LogoutPopupDialog(activity, idpCode, type, lock);
                        logoutPopupDialog.show();
                    } catch (Exception e) {
                        Logger.e(TAG, "Exception in LogoutPopupDialog:" + e, e);

                        // When the dialog cannot be built or shown, no button or key handler will
                        // ever run, so this path stores the failure and unlocks in their place;
                        // without it the caller's lock() would have no matching unlock().
                        KGResult<Void> result = KGResult.getResult(4001, e.toString());

                        lock.setContent(result);
                        lock.unlock();
                    }
                }
            });
            // Pairs with the unlock() done by a dialog handler or by the failure path above;
            // getContent is read only after this call returns, so it sees the stored result.
            lock.lock();

            return lock.getContent();
        } catch (Exception e) {
            Logger.e(TAG, "Exception in showStartingPromotionPopups:" + e, e);
            return KGResult.getResult(4001, e.toString());
        }
    }


    /**
     * Dialog whose three exits (confirm, cancel, back key) each store a result in uiLock, unlock
     * it and dismiss; the constructor also chooses the icon, bar and texts from idpCode and
     * requestType.
     */
    static class LogoutPopupDialog extends Dialog {

        private static final String TAG = "LogoutPopupDialog";

        private final Activity activity;
        private final String idpCode;
        private final RequestType requestType;
        private final MutexLock<KGResult<Void>> uiLock;

        public LogoutPopupDialog(Activity activity, String idpCode, RequestType type, final MutexLock<KGResult<Void>> uiLock) {
            super(activity);

            this.activity = activity;
            this.idpCode = idpCode;
            this.requestType = type;
            this.uiLock = uiLock;

            // The title feature has to be requested before setContentView at the end of the
            // constructor; the transparent background leaves the inflated layout to define what is
            // visible.
            requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
            getWindow().getAttributes().windowAnimations = android.R.style.Animation_Dialog;
            // Outside touches do not close the dialog, so the only ways out are the two buttons
            // and the back key, and each of those reports a result.
            setCanceledOnTouchOutside(false);
            setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Acting only on ACTION_UP keeps one back press from being handled twice (down
                    // and up); back is reported like cancel, with code 9001, and other keys return
                    // false so default handling still runs.
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            KGResult<Void> result = KGResult.getResult(9001);

                            uiLock.setContent(result);
                            uiLock.unlock();
                            dismiss();
                            return true;
                        }
                    }
                    return false;

                }
            });

            // The provider's display name is looked up by appending idpCode to a fixed
            // resource-name prefix, and is then formatted into the provider line and the logout
            // description.
            String idpName = ResourceUtil.getString(activity, "kakao_game_sdk_idp_" + idpCode);

            View view = ResourceUtil.getLayout(activity, R.layout.kakao_game_sdk_logout_popup);

            TextView titleView = view.findViewById(R.id.kakao_game_sdk_logout_title);
            TextView descView = view.findViewById(R.id.kakao_game_sdk_logout_desc);

            ImageView imgView = view.findViewById(R.id.kakao_game_sdk_logout_idp_icon);
            TextView idpDescView = view.findViewById(R.id.kakao_game_sdk_logout_idp_desc);
            View idpDescLineView = view.findViewById(R.id.kakao_game_sdk_logout_idp_line);

            idpDescView.setText(ResourceUtil.getString(activity, R.string.kakao_game_sdk_logout_idp, new Object[]{idpName}));

            // Provider codes match ignoring case; a code that matches none of the four branches
            // leaves the layout's own icon and bar unchanged.
            if (KGIdpProfile.KGIdpCode.Kakao.getCode().equalsIgnoreCase(idpCode)) {
                imgView.setImageResource(R.drawable.login_ico_talk_brown);
                idpDescLineView.setBackgroundResource(R.drawable.login_img_popup_bar_talk);
            } else if (KGIdpProfile.KGIdpCode.Facebook.getCode().equalsIgnoreCase(idpCode)) {
                imgView.setImageResource(R.drawable.login_ico_fb_blue);
                idpDescLineView.setBackgroundResource(R.drawable.login_img_popup_bar_fb);
            } else if (KGIdpProfile.KGIdpCode.Google.getCode().equalsIgnoreCase(idpCode)) {
                imgView.setImageResource(R.drawable.login_ico_google);
                idpDescLineView.setBackgroundResource(R.drawable.login_img_popup_bar_google);
            } else if (KGIdpProfile.KGIdpCode.Guest.getCode().equalsIgnoreCase(idpCode)) {
                imgView.setImageResource(R.drawable.login_ico_guest_black);
                idpDescLineView.setBackgroundResource(R.drawable.login_img_popup_bar_guest);
            }

            TextView okButton = view.findViewById(R.id.kakao_game_sdk_logout_btn_ok);
            TextView cancelButton = view.findViewById(R.id.kakao_game_sdk_logout_btn_cancel);

            // For unregister, one provider code gets its own description; for logout, the guest
            // code gets a description without the provider name, while every other code has
            // idpName formatted in.
            if (requestType == RequestType.UNREGISTER) {
                titleView.setText(R.string.kakao_game_sdk_unregister_title);
                if (KGIdpProfile.KGIdpCode.Kakao.getCode().equalsIgnoreCase(idpCode)) {
                    descView.setText(ResourceUtil.getString(activity, R.string.kakao_game_sdk_unregister_desc_kakao));
                } else {
                    descView.setText(ResourceUtil.getString(activity, R.string.kakao_game_sdk_unregister_desc));
                }
                okButton.setText(R.string.kakao_game_sdk_unregister_btn);
            } else {
                titleView.setText(R.string.kakao_game_sdk_logout_title);
                if (KGIdpProfile.KGIdpCode.Guest.getCode().equalsIgnoreCase(idpCode)) {
                    descView.setText(ResourceUtil.getString(activity, R.string.kakao_game_sdk_logout_desc_guest));
                } else {
                    descView.setText(ResourceUtil.getString(activity, R.string.kakao_game_sdk_logout_desc, new Object[]{idpName}));
                }
                okButton.setText(R.string.kakao_game_sdk_logout_btn);
            }

            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Confirm is the only exit that yields a success result; cancel and back both
                    // yield code 9001.
                    KGResult<Void> result = KGResult.getSuccessResult();

                    uiLock.setContent(result);
                    uiLock.unlock();
                    dismiss();
                }
            });

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    KGResult<Void> result = KGResult.getResult(9001);

                    uiLock.setContent(result);
                    uiLock.unlock();
                    dismiss();
                }
            });
            setContentView(view);
        }
    }

}
