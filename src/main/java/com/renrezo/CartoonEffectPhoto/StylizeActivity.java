package com.renrezo.CartoonEffectPhoto;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.renrezo.CartoonEffectPhoto.baseclass.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.function.IntUnaryOperator;

/**
 * Shows the cropped photo with one thumbnail per cartoon style; Done saves the result and opens
 * the Done screen.
 */
public class StylizeActivity extends BaseActivity {
    ImageView image;
    Bitmap photo, styled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stylize);
        showMenuDone(true);

        photo = BitmapFactory.decodeFile(getIntent().getStringExtra("SELECTED_IMAGES"));
        styled = photo;
        image = findViewById(R.id.image);
        image.setImageBitmap(photo);

        LinearLayout thumbnails = findViewById(R.id.thumbnails);
        ArrayList<String> names = ((App) getApplication()).thumbnailNames;
        for (int i = 0; i < names.size(); i++) {
            ImageView thumbnail = new ImageView(this);
            Glide.with(this).load("file:///android_asset/thumbnails/" + names.get(i)).into(thumbnail);
            final int style = i;
            thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    styled = cartoon(photo, style);
                    image.setImageBitmap(styled);
                }
            });
            thumbnails.addView(thumbnail, 120, 120);
        }
    }

    /**
     * Style i keeps i + 2 levels of each colour channel and paints dark each pixel whose
     * brightness steps by more than 48 to its right or lower neighbour.
     */
    static Bitmap cartoon(Bitmap photo, int style) {
        int width = photo.getWidth(), height = photo.getHeight();
        int[] pixels = new int[width * height], brightness = new int[pixels.length];
        photo.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            brightness[i] = (Color.red(pixels[i]) * 3 + Color.green(pixels[i]) * 6 + Color.blue(pixels[i])) / 10;
        }
        int steps = style + 1;
        IntUnaryOperator level = v -> Math.round(v * steps / 255f) * 255 / steps;
        for (int i = 0; i < pixels.length; i++) {
            boolean edge = (i % width + 1 < width && Math.abs(brightness[i] - brightness[i + 1]) > 48)
                    || (i + width < pixels.length && Math.abs(brightness[i] - brightness[i + width]) > 48);
            int c = pixels[i];
            pixels[i] = edge ? Color.BLACK : Color.rgb(level.applyAsInt(Color.red(c)),
                    level.applyAsInt(Color.green(c)), level.applyAsInt(Color.blue(c)));
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.done) {
            return super.onOptionsItemSelected(item);
        }
        File file = new File(Environment.getExternalStorageDirectory(), "Cartoon_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            styled.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return true;
        }
        launchSubActivity(SubActivity.class.getName(), DoneFragment.getBundle(file.getPath()));
        return true;
    }
}
