// Stand-in for the partner SDK's core, which no registry serves (its sign-in service, see KGSession).
// A window-less activity that the SDK starts to run an action that needs an activity of its own
// (e.g. the payment screen for a result); the results it receives go to AuthActivityManager's
// listeners.
package com.teltarix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.teltarix.auth.AuthActivityManager;

import java.util.HashMap;
import java.util.Map;

public class KGAuthActivity extends Activity {
    public interface KGActivityResultListener {
        void onActivityResult(int requestCode, int resultCode, Intent data);

        void onDestroy();
    }

    public interface KGActivityAction {
        void onActivityAction(Activity activityWithoutUI);
    }

    private static final Map<Integer, Object[]> pending = new HashMap<>();
    private static int nextId = 1;

    public static void start(final Activity activity, KGActivityAction action, Object lock) {
        final Intent intent = new Intent(activity, KGAuthActivity.class);
        synchronized (pending) {
            int id = nextId++;
            pending.put(id, new Object[]{action, lock});
            intent.putExtra("actionId", id);
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object[] entry;
        synchronized (pending) {
            entry = pending.remove(getIntent().getIntExtra("actionId", 0));
        }
        if (entry == null) {
            finish();
            return;
        }
        AuthActivityManager.getInstance().putActivity(entry[1], this);
        ((KGActivityAction) entry[0]).onActivityAction(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AuthActivityManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AuthActivityManager.getInstance().onDestroy();
    }
}
