// Stand-in for the partner SDK's core, which no registry serves (its sign-in service, see KGSession).
// Shows a picture of the game's screen (cropped to its middle if asked) with Share and Close: Share
// saves it in the app's cache and offers it to other apps (result 200), Close ends with 9001.
package com.teltarix.promotion.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenShotDialog extends Dialog {
    private final Activity activity;
    private final boolean isCrop;
    private final boolean isActiveWatermark;
    private final Bitmap screenshot;
    private final LinearLayout layout;
    private int resultCode = 9001;

    public ScreenShotDialog(final Activity activity, boolean isUnity, boolean isCrop, boolean isActiveWatermark) {
        super(activity);
        this.activity = activity;
        this.isCrop = isCrop;
        this.isActiveWatermark = isActiveWatermark;
        screenshot = capture(activity.getWindow().getDecorView(), isCrop);

        layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        ImageView image = new ImageView(activity);
        image.setImageBitmap(screenshot);
        // The picture takes the room the buttons leave, scaled into it, so both buttons show.
        layout.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        Button share = new Button(activity);
        share.setText("Share");
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share();
            }
        });
        layout.addView(share);
        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resultCode = 9001;
                dismiss();
            }
        });
        layout.addView(close);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layout);
    }

    private static Bitmap capture(View view, boolean crop) {
        int width = Math.max(1, view.getWidth());
        int height = Math.max(1, view.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        if (crop && width > height) {
            return Bitmap.createBitmap(bitmap, (width - height) / 2, 0, height, height);
        }
        return bitmap;
    }

    private void share() {
        try {
            File file = new File(activity.getCacheDir(), "screenshot.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Intent send = new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            activity.startActivity(Intent.createChooser(send, null));
            resultCode = 200;
        } catch (IOException e) {
            resultCode = 4001;
        }
        dismiss();
    }

    public int getResultCode() {
        return resultCode;
    }

    public boolean isCrop() {
        return isCrop;
    }

    public boolean isActiveWatermark() {
        return isActiveWatermark;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onConfigurationChanged() {
    }
}
