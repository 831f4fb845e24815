/*
 * Dialog that lets the player mute invites for a chosen span. onCreate builds the content in the
 * configured locale and fades it in. It also gives each row of the rows container a
 * MuteHoursClickListener and the close button a close listener. Both paths end in fadeOut, whose
 * animation listener dismisses the dialog. The activity is held only weakly, and the views are set
 * up only while it still exists.
 */
package app.ui.mute;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.UiHelpersKt;
import app.animation.Interpolators;
import app.async.FontHelper;
import app.async.ViewExtensions;
import app.sound.SoundManager;
import app.ui.animation.BaseDialog;
import app.jaldelor.LocalizedViews;

import com.sellerex.id.R;
import com.sellerex.id.SupercellId;
import com.sellerex.id.view.WidthAdjustingMultilineButton;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Locale;

import kotlin.TuplesKt;

public final class MuteInvitesDialog extends BaseDialog
{
    /**
     * Weak, so the dialog does not keep its activity alive; onCreate reads it once and stops if it
     * has been collected.
     */
    public final WeakReference<Activity> activityRef;

    public MuteInvitesDialog(Activity activity)
    {
        super(activity, R.style.SupercellIdTheme);

        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Activity activity = activityRef.get();
        // Returning here leaves the dialog with no content view.
        if (activity == null) return;

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window window = getWindow();

        if (window != null)
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }

            if (UiHelpersKt.isFullscreen(activity))
            {
                // When the host activity is fullscreen the dialog matches it, and the
                // not-touch-modal flag lets touches outside the dialog window reach the windows
                // behind it.
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            }
        }

        Locale locale = SupercellId.INSTANCE.getSharedServices$supercellId_release().config.getLocale();
        Resources res = activity.getResources();
        Configuration baseConfig = res.getConfiguration();

        // The locale from the shared config is applied to a copy of the activity configuration;
        // the context built from it is used for inflation, so the layout's resources resolve in
        // that locale.
        Configuration config = new Configuration(baseConfig);
        Context context;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            config.setLocale(locale);
            context = activity.createConfigurationContext(config);
        }
        else
        {
            // Before API 17 there is no createConfigurationContext, so a themed wrapper is made
            // and its resources are updated in place with the new configuration.
            config.locale = locale;
            context = new ContextThemeWrapper(activity, R.style.SupercellIdTheme);
            context.getResources().updateConfiguration(config, activity.getResources().getDisplayMetrics());
        }

        // Inflated with the locale context rather than the dialog's own, and with no parent
        // because setContentView attaches it next.
        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_mute_invites, null, false);

        setContentView(view);

        // Starts transparent and fades in over 300 ms; fadeOut reverses this in 150 ms.
        view.setAlpha(0.0f);
        view.animate()
            .setDuration(300)
            .setInterpolator(Interpolators.DECELERATE)
            .alpha(1.0f)
            .start();

        ImageView logo = findViewById(R.id.logoImageView);
        LocalizedViews.bindSrcKey(logo, "id_logo_black.png", false, 2);

        TextView title = findViewById(R.id.title);
        FontHelper.applyFont(title, "fonts/SupercellTextAndroid_ACorp_Bd.ttf");
        LocalizedViews.setTextKey(title, "ingame_mute_invites_title", null, 2);

        ImageButton closeBtn = findViewById(R.id.closeButton);
        {
            Context btnContext = closeBtn.getContext();
            closeBtn.setImageDrawable(VectorDrawableCompat.create(btnContext.getResources(), R.drawable.cross, null));

            SoundManager.SoundEffect buttonSound = SoundManager.SoundEffect.BUTTON_01;
            ViewExtensions.setTouchFeedback(closeBtn, Color.WHITE, 0);

            // The close button fades out the inflated root, and the dismiss follows when that
            // animation ends.
            closeBtn.setOnClickListener(new FadeOutClickListener(MuteInvitesDialog.this, view));
        }

        LinearLayout rowsContainer = findViewById(R.id.rowsContainer);
        UiHelpersKt.addDropShadow$default(rowsContainer, 0, 0.0f, 0.0f, 0.0f, null, 31, null);

        ViewGroup rowsGroup = findViewById(R.id.rowsContainer);
        // Children are collected with null entries dropped, then filtered to view groups. Only
        // view groups count as rows, so other children neither shift the row index nor get
        // listeners.
        int childCount = rowsGroup.getChildCount();
        ArrayList<View> children = new ArrayList<>();
        for (int childIndex = 0; childIndex < childCount; childIndex++)
        {
            View child = rowsGroup.getChildAt(childIndex);
            if (child != null)
            {
                children.add(child);
            }
        }

        ArrayList<ViewGroup> rowViews = new ArrayList<>();
        for (View child : children)
        {
            if (child instanceof ViewGroup)
            {
                rowViews.add((ViewGroup) child);
            }
        }

        {
            int index = 0;
            for (Object element : rowViews)
            {
                ViewGroup row = (ViewGroup) element;

                // First row mutes for one hour, second for eight, the rest for whole days
                long hours;
                // Index 2 gives (2 - 1) * 24 = 24 hours and index 3 gives 48, so after the 1- and
                // 8-hour rows each row adds one day.
                if (index == 0) hours = 1;
                else if (index == 1) hours = 8;
                else hours = (index - 1) * 24L;

                TextView header = row.findViewById(R.id.titleTextView);
                FontHelper.applyFont$default(header, null, 1);
                // The number is passed as the hours argument of the localized string, so the label
                // and the listener below carry the same value.
                LocalizedViews.setTextKey(header, "ingame_mute_invites_hours", TuplesKt.to("hours", String.valueOf(hours)));

                WidthAdjustingMultilineButton selectBtn = row.findViewById(R.id.selectButton);
                FontHelper.applyFont(selectBtn, "fonts/SupercellTextAndroid_ACorp_Bd.ttf");

                SoundManager.SoundEffect buttonSound = SoundManager.SoundEffect.BUTTON_01;
                ViewExtensions.setTouchFeedback(selectBtn, 0, 0);

                LocalizedViews.setTextKey(selectBtn, "ingame_mute_invites_select_btn", null, 2);

                // Each listener gets this row's hours and the root view it fades out after saving
                // the choice.
                selectBtn.setOnClickListener(new MuteHoursClickListener(hours, MuteInvitesDialog.this, view));

                index++;
            }
        }
    }

    @Override
    public final void onStart()
    {
        super.onStart();

        // Reports the screen name each time the dialog starts.
        SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics.setScreenName("Mute Invites");
    }

    public final void fadeOut(View view)
    {
        // Fades the given view to transparent over 150 ms, after which DismissOnAnimationEnd
        // dismisses the dialog. Callers pass the inflated root, so the whole content fades.
        view.animate()
                .setDuration(150)
                .setInterpolator(Interpolators.DECELERATE)
                .alpha(0.0f)
                .setListener(new DismissOnAnimationEnd(this))
                .start();
    }
}
