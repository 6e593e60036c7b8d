/*
 * A fragment that shows the picked photo in a square frame one screen-width wide, lets the user
 * turn it in quarter turns, and on "next" saves what the frame draws as a JPEG file on external
 * storage before opening StylizeActivity with that file's path. The screen width is read in
 * onCreate, which the fragment lifecycle runs before onCreateView, where it sizes the views and
 * the loaded bitmap. The photo's path comes from the first entry of the SELECTED_IMAGES argument
 * list. The static blur helper works on any bitmap and shares no state with the rest of the
 * fragment.
 */
package com.renrezo.CartoonEffectPhoto;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Environment;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renrezo.CartoonEffectPhoto.baseclass.BaseActivity;
import com.renrezo.CartoonEffectPhoto.utility.ImageUtility;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class Cropclass extends Fragment {
    RelativeLayout mainlayout;
    ImageView image, grid, leftrotate, rightrotate, back, next;
    ImageUtility imageUtility;

    /**
     * Screen width in pixels, used as both sides of the square frame, image and grid, and as both
     * target sizes when the photo is loaded.
     */
    int width;

    /**
     * photorotate starts as the same object as photo, and each rotate click replaces it with a new
     * rotated copy, so turns add up while photo stays as loaded.
     */
    Bitmap photo, photorotate;
    /**
     * Set from the first entry of the SELECTED_IMAGES list; stays null when arguments are missing
     * or lack that key.
     */
    String path;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        width = displayMetrics.widthPixels;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).getSupportActionBar().hide();
        ((BaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        ((MainActivity) getActivity()).showAdView();

        View view = inflater.inflate(R.layout.croppage, container, false);
        mainlayout = view.findViewById(R.id.mainlayout);
        image = view.findViewById(R.id.image);
        grid = view.findViewById(R.id.grid);

        // All three views get the same side so image and grid cover one square; a 1080-pixel-wide
        // screen gives 1080 by 1080 for each.
        RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) mainlayout.getLayoutParams();
        relativeParams.width = width;
        relativeParams.height = width;

        RelativeLayout.LayoutParams gridParams = (RelativeLayout.LayoutParams) grid.getLayoutParams();
        gridParams.width = width;
        gridParams.height = width;

        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) image.getLayoutParams();
        imageParams.width = width;
        imageParams.height = width;

        mainlayout.setLayoutParams(relativeParams);
        image.setLayoutParams(imageParams);
        grid.setLayoutParams(gridParams);


        back = view.findViewById(R.id.cancel);
        leftrotate = view.findViewById(R.id.leftrotate);
        rightrotate = view.findViewById(R.id.rightrotate);
        next = view.findViewById(R.id.next);

        imageUtility = ImageUtility.getInstance();

        if (getArguments() != null) {
            if (getArguments().containsKey("SELECTED_IMAGES")) {
                // Only the first selected path is used, even if the list holds more.
                path = getArguments().getStringArrayList("SELECTED_IMAGES").get(0);

            }
        }

        // The square side is passed as both requested dimensions for the bitmap built from path.
        photo = ImageUtility.getInstance()
                .checkExifAndManageRotation(path, width, width);
        photorotate=photo;
        image.setImageBitmap(photo);


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });
        rightrotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Matrix matrix = new Matrix();
                matrix.postRotate(90);
                // A 90-degree matrix makes a new bitmap with width and height swapped, so 800x600
                // becomes 600x800; filter true smooths the resampling.
                photorotate = Bitmap.createBitmap(photorotate, 0, 0, photorotate.getWidth(), photorotate.getHeight(), matrix, true);
                image.setImageBitmap(photorotate);
            }
        });

        leftrotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Matrix matrix = new Matrix();
                // A 270-degree turn is the same as 90 degrees the other way, giving the left
                // rotation.
                matrix.postRotate(270);
                photorotate = Bitmap.createBitmap(photorotate, 0, 0, photorotate.getWidth(), photorotate.getHeight(), matrix, true);
                image.setImageBitmap(photorotate);
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The saved picture is what mainlayout draws on screen, not photorotate itself, so
                // the file holds the square frame with whatever its child views show.
                mainlayout.setDrawingCacheEnabled(true);
                // The cache is copied before caching is turned off, because turning it off
                // releases the cached bitmap.
                Bitmap mBitmap = Bitmap.createBitmap(mainlayout.getDrawingCache());
                mainlayout.setDrawingCacheEnabled(false);

                String root = Environment.getExternalStorageDirectory().toString();
                File myDir = new File(root, "Temp");

                if (!myDir.exists()) {
                    myDir.mkdirs();
                }

                // A fixed file name, so each "next" overwrites the previous image in the Temp
                // folder.
                String fname = "Image.jpg";
                File file = new File(myDir.getAbsolutePath() + File.separator + fname);
                // A failed createNewFile is only logged; opening the stream below decides whether
                // the save goes ahead.
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Compressed fully in memory at quality 100 first, then written to the file in one
                // call.
                ByteArrayOutputStream ostream = new ByteArrayOutputStream();
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, ostream);
                FileOutputStream fout = null;
                try {
                    fout = new FileOutputStream(file);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    return;
                }
                // Becomes false if either the write or the close fails; either case returns before
                // the next screen is launched.
                boolean written = true;
                try {
                    fout.write(ostream.toByteArray());
                } catch (IOException e) {
                    e.printStackTrace();
                    written = false;
                }
                try {
                    fout.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    written = false;
                }
                if (!written) {
                    return;
                }

                // Recycled only after its bytes are in the file, since nothing reads the bitmap
                // after this.
                if (mBitmap != null && !mBitmap.isRecycled()) {
                    mBitmap.recycle();
                }
                Bundle bundle = new Bundle();
                // The next screen receives the saved file under the same key name, but as a single
                // string rather than a list.
                bundle.putString("SELECTED_IMAGES", file.getPath());
                ((BaseActivity) getActivity()).launchSubActivity(StylizeActivity.class.getName(), bundle);
                getActivity().overridePendingTransition(R.anim.rotate_right, R.anim.rotate_left);

            }
        });

        return view;
    }



    /**
     * Scales the image down to 30%, blurs that with the RenderScript intrinsic, then scales back
     * to the original size; a 1000x800 input is blurred at 300x240, which widens the blur relative
     * to full size. The intrinsic accepts radii above 0 up to 25. The passed image is recycled, so
     * callers must not use it afterwards.
     */
    @SuppressLint("NewApi")
    public static Bitmap blur(Context context, Bitmap image, int BLUR_RADIUS) {
        int width = Math.round(image.getWidth() * 0.30f);

        int height = Math.round(image.getHeight() * 0.30f);

        Bitmap inputBitmap = Bitmap.createScaledBitmap(image, width, height, false);
        // A copy of the small input that serves as the output allocation's backing bitmap.
        Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);
        //Render Script
        RenderScript rs = RenderScript.create(context);
        ScriptIntrinsicBlur theIntrinsic =
                ScriptIntrinsicBlur.create(rs,
                        Element.U8_4(rs));
        Allocation tmpIn = Allocation.createFromBitmap(rs, inputBitmap);
        Allocation tmpOut = Allocation.createFromBitmap(rs,
                outputBitmap);
        theIntrinsic.setRadius(BLUR_RADIUS);
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        tmpOut.copyTo(outputBitmap);
        // Filtered upscaling back to the input's exact size softens the low-resolution result
        // further.
        outputBitmap = Bitmap.createScaledBitmap(outputBitmap, image.getWidth(), image.getHeight(), true);
        image.recycle();
        rs.destroy();
        return outputBitmap;
    }


    public void onBack() {
        getActivity().supportFinishAfterTransition();
        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }
}
