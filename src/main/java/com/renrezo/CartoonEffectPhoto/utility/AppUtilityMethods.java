package com.renrezo.CartoonEffectPhoto.utility;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.Toast;

import com.renrezo.CartoonEffectPhoto.R;

import java.io.File;

/**
 * Screen metrics, sharing the saved image with other apps, and the privacy policy link.
 */
public class AppUtilityMethods {
    private static AppUtilityMethods instance;

    public static AppUtilityMethods getInstance() {
        if (instance == null) {
            instance = new AppUtilityMethods();
        }
        return instance;
    }

    public DisplayMetrics getDisplayMatrics(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics;
    }

    public void shareImageOnWhatsApp(Activity activity, String url, ImageView imageView) {
        shareImageOnApp(activity, url, "com.whatsapp", "WhatsApp");
    }

    public void shareImageOnFacebook(Activity activity, String url, ImageView imageView) {
        shareImageOnApp(activity, url, "com.facebook.katana", "Facebook");
    }

    public void shareImageOnInstagram(Activity activity, String url, ImageView imageView) {
        shareImageOnApp(activity, url, "com.instagram.android", "Instagram");
    }

    public void shareImageOnMessanger(Activity activity, String url, ImageView imageView) {
        shareImageOnApp(activity, url, "com.facebook.orca", "Messenger");
    }

    public void shareImageOnAllo(Activity activity, String url, ImageView imageView) {
        shareImageOnApp(activity, url, "com.google.android.apps.fireball", "Allo");
    }

    public void shareImageOnTwitter(Activity activity, String url, ImageView imageView) {
        shareImageOnApp(activity, url, "com.twitter.android", "Twitter");
    }

    public void shareImageOnMail(Activity activity, String url, ImageView imageView) {
        shareImageOnApp(activity, url, "com.google.android.gm", "Gmail");
    }

    public void shareImage(Activity activity, String url, ImageView imageView) {
        activity.startActivity(Intent.createChooser(sendIntent(url), activity.getString(R.string.share)));
    }

    public void openPrivacyPolicy(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    private Intent sendIntent(String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(url)));
        return intent;
    }

    private void shareImageOnApp(Activity activity, String url, String packageName, String appName) {
        try {
            activity.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(activity, appName + " is not installed", Toast.LENGTH_SHORT).show();
            return;
        }
        activity.startActivity(sendIntent(url).setPackage(packageName));
    }
}
