package com.renrezo.CartoonEffectPhoto.baseclass;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.renrezo.CartoonEffectPhoto.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Common parent of the screens: Calligraphy fonts, starting the next screen, the options menu's
 * done and home items and the banner ad view of the layout.
 */
public class BaseActivity extends AppCompatActivity {
    private boolean menuDone, menuHome;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    public void launchSubActivity(String className, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClassName(this, className);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void showMenuDone(boolean show) {
        menuDone = show;
        invalidateOptionsMenu();
    }

    public void showMenuHome(boolean show) {
        menuHome = show;
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        menu.findItem(R.id.done).setVisible(menuDone);
        menu.findItem(R.id.home).setVisible(menuHome);
        return true;
    }

    public void showAdView() {
        ((AdView) findViewById(R.id.adView)).loadAd(new AdRequest.Builder().build());
    }

    public void checkAddView(boolean show) {
        findViewById(R.id.adView).setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
