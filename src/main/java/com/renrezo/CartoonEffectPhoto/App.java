package com.renrezo.CartoonEffectPhoto;

import android.app.Application;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/**
 * Base App class, to initialize font path for calligraphy and
 * to load the thumbnail list from the assets
 */

public class App extends Application {
    /**
     * Outer list of thumbnail name lists; initialize() adds the "thumbnails" asset listing as
     * entry 0.
     */
    public ArrayList<ArrayList<String>> listarray;
    public ArrayList<Drawable> drawablearray;

    public ArrayList<String> thumbnailNames;


    @Override
    public void onCreate() {
        super.onCreate();

        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/HelveticaNeueLTStd-Th.otf")
                .setFontAttrId(R.attr.fontPath)
                .build());
        initialize();
    }

    /**
     * Rebuilds both lists on every call. If listing the assets throws, listarray stays empty and
     * thumbnailNames is not assigned.
     */
    public void initialize() {
        listarray = new ArrayList<ArrayList<String>>();
        drawablearray = new ArrayList<>();

        try {
            thumbnailNames = new ArrayList<String>(Arrays.asList(this.getAssets().list("thumbnails")));

            listarray.add(thumbnailNames);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
