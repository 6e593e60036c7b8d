/*
 * The last screen of the flow: it shows the saved image whose location arrives under the
 * "frameLayout" argument key, prints that location, and offers share, privacy, home and back
 * buttons. getBundle builds the arguments, onCreate reads them, and onViewCreated loads the image
 * into the ButterKnife-bound view. An interstitial ad is requested each time the view is created,
 * and most share buttons show it first if it has finished loading, then hand the location and
 * image view to AppUtilityMethods. The host activity must be a SubActivity, since several calls
 * cast to it.
 */
package com.renrezo.CartoonEffectPhoto;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.renrezo.CartoonEffectPhoto.baseclass.BaseActivity;
import com.renrezo.CartoonEffectPhoto.utility.AppUtilityMethods;
import com.renrezo.CartoonEffectPhoto.utility.ImageUtility;

public class DoneFragment extends Fragment {
    /**
     * Each onCreateView replaces it with a newly loaded one.
     */
    InterstitialAd interstitial;

    /**
     * Filled by ButterKnife.bind in onCreateView; null before that.
     */
    @BindView(R.id.imageView)
    ImageView imageView;

    TextView pathsave;

    /**
     * Location of the saved image, used for display, sharing and delete.
     */
    private String url;

    private AppUtilityMethods appUtilityMethods;
    /**
     * Page address handed to openPrivacyPolicy by the privacy button.
     */
    String privacypolicy = "https://privacy-policy.example/pub";

    /**
     * Builds the arguments this fragment expects; the "frameLayout" key must match the one read in
     * onCreate.
     */
    public static Bundle getBundle(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("frameLayout", url);

        return bundle;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment was given arguments, as from getBundle; with none, getArguments
        // returns null and this call throws.
        url = getArguments().getString("frameLayout");
        appUtilityMethods = AppUtilityMethods.getInstance();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).getSupportActionBar().setTitle(R.string.share);
        ((BaseActivity) getActivity()).showMenuDone(false);
        ((BaseActivity) getActivity()).showMenuHome(true);
        ((SubActivity) getActivity()).showAdView();
        ((SubActivity) getActivity()).checkAddView(true);
        final View view = inflater.inflate(R.layout.frag_done, container, false);
        ((SubActivity) getActivity()).getSupportActionBar().hide();

        // Must come after inflating and before any use of imageView or the click handler, which it
        // also wires.
        ButterKnife.bind(this, view);
        interstitial = new InterstitialAd(getActivity());

        interstitial.setAdUnitId(getResources().getString(R.string.add_idntra));

        // Loading is asynchronous, so clicks made before it completes share without showing the
        // ad.
        interstitial.loadAd(new AdRequest.Builder().build());
        pathsave = view.findViewById(R.id.pathsave);


        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The black_alpha colour fills the view until Glide has loaded the image.
        Glide.with(getActivity())
                .load(url)
                .placeholder(R.color.black_alpha)
                .into(imageView);
        // Shows the raw location string after a fixed label.
        pathsave.setText("Saved at : " + url);

    }

    /**
     * Ids with no matching case below, such as blank, do nothing when clicked.
     */
    @OnClick({R.id.sharewhatsapp, R.id.shareFacebook, R.id.shareInsta, R.id.shareTwitter, R.id.sharemessanger, R.id.shareallo, R.id.share, R.id.back,
            R.id.privacy, R.id.shareMail, R.id.home, R.id.blank})
    protected void onClick(View view) {
        // Of the share buttons, WhatsApp alone skips the interstitial; back, privacy and home
        // never show it.
        switch (view.getId()) {
            case R.id.shareMail:
                if (interstitial.isLoaded()) {
                    interstitial.show();
                }

                appUtilityMethods.shareImageOnMail(getActivity(), url, imageView);

                break;
            case R.id.sharewhatsapp:
                appUtilityMethods.shareImageOnWhatsApp(getActivity(), url, imageView);

                break;
            case R.id.shareInsta:
                if (interstitial.isLoaded()) {
                    interstitial.show();
                }

                appUtilityMethods.shareImageOnInstagram(getActivity(), url, imageView);

                break;
            case R.id.shareFacebook:
                if (interstitial.isLoaded()) {
                    interstitial.show();
                }
                appUtilityMethods.shareImageOnFacebook(getActivity(), url, imageView);

                break;
            case R.id.sharemessanger:
                if (interstitial.isLoaded()) {
                    interstitial.show();
                }

                appUtilityMethods.shareImageOnMessanger(getActivity(), url, imageView);

                break;
            case R.id.shareallo:
                if (interstitial.isLoaded()) {
                    interstitial.show();
                }

                appUtilityMethods.shareImageOnAllo(getActivity(), url, imageView);

                break;
            case R.id.shareTwitter:
                if (interstitial.isLoaded()) {
                    interstitial.show();
                }

                appUtilityMethods.shareImageOnTwitter(getActivity(), url, imageView);

                break;
            case R.id.share:
                if (interstitial.isLoaded()) {
                    interstitial.show();
                }

                // The generic share passes null in place of the image view.
                appUtilityMethods.shareImage(getActivity(), url, null);

                break;
            case R.id.back:
                onBack();
                break;
            case R.id.privacy:

                appUtilityMethods.openPrivacyPolicy(getActivity(),privacypolicy);

                break;
            case R.id.home:
                Intent intent = new Intent(this.getActivity(), MainActivity.class);
                // CLEAR_TOP finishes every activity above an existing MainActivity in the task and
                // brings it forward instead of stacking another.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.getActivity().startActivity(intent);
                break;
        }
    }


    /**
     * Closes the host activity with a left-slide transition.
     */
    public void onBack() {

        getActivity().supportFinishAfterTransition();
        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }



    /**
     * Removes the file at url, then goes back.
     */
    public void delete() {
        ImageUtility.getInstance().deleteFile(url);
        getActivity().onBackPressed();
    }
}
