package com.renrezo.CartoonEffectPhoto;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.renrezo.CartoonEffectPhoto.baseclass.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Launcher: shows HomeFrag, asks the permissions the camera or the gallery needs, and takes the
 * photo they return to the crop screen.
 */
public class MainActivity extends BaseActivity {
    String mode;
    File photoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        photoFile = new File(Environment.getExternalStorageDirectory(), "photo.jpg");
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new HomeFrag()).commit();
        }
    }

    /**
     * "CAMERA" takes a photo, "PIPCAMERA" picks one from the gallery; the permissions that are
     * not granted yet are asked first.
     */
    public void checkPermission(String mode) {
        this.mode = mode;
        String[] permissions = mode.equals("CAMERA")
                ? new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}
                : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            openPicker();
        } else {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Permission denied", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        openPicker();
    }

    private void openPicker() {
        if (mode.equals("CAMERA")) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
            startActivityForResult(intent, 1);
        } else {
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (mode.equals("PIPCAMERA")) {
            try (InputStream in = getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(photoFile)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        }
        ArrayList<String> images = new ArrayList<>();
        images.add(photoFile.getPath());
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("SELECTED_IMAGES", images);
        Cropclass cropclass = new Cropclass();
        cropclass.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, cropclass).addToBackStack(null).commit();
    }
}
