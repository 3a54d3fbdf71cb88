/*
 * Shows the finished video and sends it to sharing targets, alongside an ad slot and a rating
 * prompt. onCreate starts playback of StorageUtils.outputVideoPath and starts a media scan whose
 * callback stores the content Uri in sharedUri. It then binds the buttons, sets up the ad area and
 * opens the rating dialog. onClick passes sharedUri for the three app-specific buttons, while the
 * general share button runs a fresh scan and shares the Uri from that callback. Home clears the
 * task and starts MainActivity; back only finishes this screen.
 */
package com.solletor.slowmotionvideo.Activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.codemybrainsout.ratingdialog.RatingDialog;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.solletor.slowmotionvideo.R;
import com.solletor.slowmotionvideo.c.PrefsManager;
import com.solletor.slowmotionvideo.b.AppConstants;
import com.solletor.slowmotionvideo.b.StorageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the saved video from StorageUtils.outputVideoPath and offers targeted or general sharing,
 * plus a native ad and a rating dialog.
 */
public class ShareActivity extends Activity implements View.OnClickListener {

    // Variables for Native Ads
    LinearLayout nativeAdContainer;
    /**
     * bannerLayout is the area shown when offline; adView is the inflated ad_unit, set only once a
     * native ad has loaded.
     */
    LinearLayout bannerLayout , adView;

    private ArrayList<String> durationList = new ArrayList<>();
    private ImageView facebookButton;
    private ImageView homeButton;
    private ImageView instagramButton;
    private ArrayList<String> pathList = new ArrayList<>();
    private PrefsManager prefsManager;
    /**
     * Content Uri from the scan started in onCreate; it stays null until that asynchronous
     * callback runs, and the app-specific shares attach whatever value it holds at tap time.
     */
    Uri sharedUri;
    private ArrayList<String> titleList = new ArrayList<>();
    private ImageView backButton;
    private ImageView whatsappButton;
    private ImageView shareMoreButton;
    public VideoView videoView;
    private NativeAd nativeAd;

    private void showRateDialog()
    {
        // Built and shown on every onCreate; the rating threshold of 3 and the bar colour are
        // handed to the library, which decides what follows a rating.
        new RatingDialog.Builder(this)
                .threshold(3F)
                .ratingBarColor(R.color.colorPrimary)
                .onRatingBarFormSumbit(new RatingDialog.Builder.RatingDialogFormListener() {

                    public void onFormSubmitted(String feedback) {
                    }
                })
                .build()
                .show();
    }

    private void setupNativeAd()
    {
        bannerLayout = findViewById(R.id.banner_layout);
        nativeAdContainer = findViewById(R.id.native_ad_container);
        // With a network, the banner becomes INVISIBLE, which still keeps its space, and the
        // native container stays empty until onAdLoaded fills it; offline, the container is GONE
        // and takes no space.
        if(isNetworkAvailable())
        {
            bannerLayout.setVisibility(View.INVISIBLE);
            nativeAdContainer.setVisibility(View.VISIBLE);
            nativeAd = new NativeAd(this,getString(R.string.native_fb));

            // onAdLoaded fills the inflated ad_unit view when the ad arrives; the other callbacks,
            // including onError, do nothing.
            nativeAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded(Ad ad) {

                    LayoutInflater inflater = LayoutInflater.from(ShareActivity.this);
                    // Inflating with attachToRoot false returns the ad_unit root itself, which the
                    // next line then adds to the container explicitly.
                    adView = (LinearLayout) inflater.inflate(R.layout.ad_unit, nativeAdContainer, false);
                    nativeAdContainer.addView(adView);

                    ImageView adIcon = adView.findViewById(R.id.native_ad_icon);
                    TextView adTitle = adView.findViewById(R.id.native_ad_title);
                    MediaView adMedia = adView.findViewById(R.id.native_ad_media);
                    TextView adSocialContext = adView.findViewById(R.id.native_ad_social_context);
                    TextView adBody = adView.findViewById(R.id.native_ad_body);
                    Button adCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

                    adTitle.setText(nativeAd.getAdTitle());
                    adSocialContext.setText(nativeAd.getAdSocialContext());
                    adBody.setText(nativeAd.getAdBody());
                    adCallToAction.setText(nativeAd.getAdCallToAction());

                    // The ad library fetches the icon image and sets it on the view itself.
                    NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), adIcon);

                    adMedia.setNativeAd(nativeAd);

                    // Looked up on the activity rather than on adView, so the search covers the
                    // whole view tree, including the ad_unit just added.
                    LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
                    AdChoicesView adChoicesView = new AdChoicesView(ShareActivity.this, nativeAd, true);
                    adChoicesContainer.addView(adChoicesView);
                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(adTitle);
                    clickableViews.add(adCallToAction);
                    // The whole container is tied to the ad, but only the title and the
                    // call-to-action button are passed as clickable views.
                    nativeAd.registerViewForInteraction(nativeAdContainer, clickableViews);

                }

                @Override
                public void onError(Ad ad, AdError error) {


                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            // loadAd returns at once; the result arrives later through the listener set above.
            nativeAd.loadAd();
        }
        else {
            bannerLayout.setVisibility(View.VISIBLE);
            nativeAdContainer.setVisibility(View.GONE);
        }

    }


    private void bindButtons() {
        backButton = findViewById(R.id.ic_back);
        backButton.setOnClickListener(this);
        homeButton = findViewById(R.id.home);
        homeButton.setOnClickListener(this);
        whatsappButton = findViewById(R.id.iv_whatsapp);
        whatsappButton.setOnClickListener(this);
        instagramButton = findViewById(R.id.iv_instagram);
        instagramButton.setOnClickListener(this);
        facebookButton = findViewById(R.id.iv_facebook);
        facebookButton.setOnClickListener(this);
        shareMoreButton = findViewById(R.id.iv_Share_More);
        shareMoreButton.setOnClickListener(this);
    }

    public boolean isNetworkAvailable() {
        NetworkInfo ni = ((ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // True only when an active network exists and is connected or connecting; with no active
        // network, getActiveNetworkInfo gives null and this returns false.
        return ni != null && ni.isConnectedOrConnecting();
    }

    public void onClick(View view) {

        // One send intent is built per click, and only the three app-specific cases fill and use
        // it.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);

        switch (view.getId()){

            case R.id.ic_back :
                finish();
                break;

            case R.id.home :
                Intent home = new Intent(ShareActivity.this,MainActivity.class);
                // NEW_TASK together with CLEAR_TASK removes every activity in the task, so
                // MainActivity starts as the only one and back cannot return here.
                home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                home.putExtra("ToHome", true);
                startActivity(home);
                finish();
                break;

            case R.id.iv_whatsapp :
                try{
                    // setPackage limits the send to that one app; if the app is absent,
                    // startActivity throws and the catch shows a toast instead of crashing, and
                    // any other exception is caught there too.
                    shareIntent.setPackage("com.whatsapp");
                    shareIntent.setType("video/*");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, AppConstants.appName + " Created By : " + AppConstants.playStoreUrl);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, sharedUri);
                    // Lets the launched share screen be cleared from this task when the task is
                    // reset.
                    shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                    startActivity(shareIntent);

                }catch (Exception e){
                    Toast.makeText(this,"WhatsApp doesn't installed",Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.iv_facebook :
                try{
                    // Same steps as the case above, with a different target package and message.
                    shareIntent.setPackage("com.facebook.katana");
                    shareIntent.setType("video/*");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, AppConstants.appName + " Created By : " + AppConstants.playStoreUrl);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, sharedUri);
                    shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                    startActivity(shareIntent);
                }
                catch (Exception e){
                    Toast.makeText(this, "Facebook doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.iv_instagram :
                try{
                    // Same pattern again, for a third target package.
                    shareIntent.setPackage("com.instagram.android");
                    shareIntent.setType("video/*");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, AppConstants.appName + " Created By : " + AppConstants.playStoreUrl);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, sharedUri);
                    shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                    startActivity(shareIntent);
                }
                catch (Exception e){
                    Toast.makeText(this, "Instagram doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;

            // This runs its own scan and shares the Uri passed to its callback.
            case R.id.iv_Share_More :
                MediaScannerConnection.scanFile(this,new String[]{StorageUtils.outputVideoPath},
                        null,new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String s, Uri uri) {
                                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                shareIntent.setType("video/*");
                                shareIntent.putExtra(Intent.EXTRA_TEXT, AppConstants.appName + " Created By : " + AppConstants.playStoreUrl);
                                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                                startActivity(Intent.createChooser(shareIntent, "Share Video"));

                            }
                        });

                break;

        }

    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be set before any of the findViewById calls below.
        setContentView(R.layout.share_activity);
        prefsManager = new PrefsManager();
        videoView = findViewById(R.id.vvVideoView);
        // outputVideoPath is parsed as a Uri, so a plain file path plays as a path Uri.
        videoView.setVideoURI(Uri.parse(StorageUtils.outputVideoPath));
        // VideoView holds this start request until the video is prepared, so playback begins once
        // it is ready.
        videoView.start();

        // Scan the saved video once, when the screen opens, to obtain a content Uri for sharing;
        // it arrives on the scanner's callback, before the user taps an app button.
        MediaScannerConnection.scanFile(this,new String[]{StorageUtils.outputVideoPath},
                null,new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String s, Uri uri) {
                        sharedUri = uri;
                    }
                });
        bindButtons();
        setupNativeAd();
        showRateDialog();
    }

}
