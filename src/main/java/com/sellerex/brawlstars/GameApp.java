/*
 * Activity subclass that adds calls to the Kakao and NovaNative classes after the base class runs
 * each lifecycle step. onCreate registers this activity with Kakao, as both the activity and its
 * ActivityRunner, and then with NovaNative. Pause, resume and activity results reach NovaNative
 * only after the superclass has handled them.
 */
package com.sellerex.brawlstars;

import android.content.Intent;
import android.os.Bundle;

import com.linecorp.nova.android.NovaNative;
import com.sellerex.titan.ActivityRunner;
import com.sellerex.titan.Kakao;

public class GameApp extends com.sellerex.titan.GameApp implements ActivityRunner {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Kakao.setActivityAndRunner(this, this);
        NovaNative.setActivity(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        NovaNative.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        NovaNative.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        NovaNative.onActivityResult(requestCode, resultCode, data);
    }
}
