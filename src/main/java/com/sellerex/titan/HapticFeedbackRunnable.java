/*
 * Runnable that performs one haptic feedback of the stored constant on GameApp's current view.
 * FLAG_IGNORE_GLOBAL_SETTING makes it ignore the system haptic setting.
 */
package com.sellerex.titan;

import android.view.HapticFeedbackConstants;

final class HapticFeedbackRunnable implements Runnable
{
    final int feedbackConstant;

    HapticFeedbackRunnable(int feedbackConstant)
    {
        this.feedbackConstant = feedbackConstant;
    }

    @Override
    public final void run()
    {
        GameApp.getInstance().getView().performHapticFeedback(this.feedbackConstant, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
    }
}
