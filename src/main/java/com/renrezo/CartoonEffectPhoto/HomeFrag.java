/*
 * The start screen: it hides the action bar, shows the ad view, opens the privacy page in an
 * external app, and sends camera and gallery taps to MainActivity.checkPermission. The host must
 * be a MainActivity, since it is cast to one.
 */
package com.renrezo.CartoonEffectPhoto;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renrezo.CartoonEffectPhoto.baseclass.BaseActivity;
import com.renrezo.CartoonEffectPhoto.utility.AppUtilityMethods;

public class HomeFrag extends Fragment {

    Typeface typeface;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).getSupportActionBar().hide();
        ((BaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        ((MainActivity) getActivity()).showAdView();

        View view = inflater.inflate(R.layout.frag_home, container, false);

        // Wires the camera and gallery buttons to onClick.
        ButterKnife.bind(this, view);

        Typeface.createFromAsset(getActivity().getAssets(), "fonts/Courgette-Regular.TTF");


        TextView privacy = view.findViewById(R.id.privacy);
        privacy.setText("Privacy Policy");

        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri webpage = Uri.parse("https://privacy-policy.example/pub");
                Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                // Starting the view intent only when some app resolves it avoids an exception on
                // devices with no browser; the tap then does nothing.
                if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivity(intent);
                }

            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        DisplayMetrics displayMetrics = AppUtilityMethods.getInstance().getDisplayMatrics(getActivity());

        int smallestWidth = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
    }


    @OnClick({R.id.camera, R.id.gallery})
    public void onClick(View view) {
        // The camera button passes "CAMERA" and the gallery button "PIPCAMERA"; MainActivity
        // decides what each string triggers.
        switch (view.getId()) {
            case R.id.camera:
                ((MainActivity) getActivity()).checkPermission("CAMERA");
                break;
            case R.id.gallery:
                ((MainActivity) getActivity()).checkPermission("PIPCAMERA");
                break;
        }
    }

}
