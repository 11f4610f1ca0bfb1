/*
 * Fills native ad layouts for three ad formats: Google content ads, Google app-install ads and the
 * YoNativeAdView format. Each static binder finds child views by resource ID, registers them on
 * the ad view and writes the ad's text and images into them. It calls setNativeAd last, so the ad
 * is attached only after all asset views are known. The casts assume the layouts use the matching
 * widget type for each ID, and because the methods touch views they must run on the main thread.
 * The getInstance singleton holds no state.
 */
package com.solderio.vweather.ui.manager;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.galviza.yogroup.yoads.core.YoNativeAdView;
import com.solderio.vweather.R;

import java.util.List;

/**
 * 广告绑定管理类
 */
public class NativeAdBinder {
    private static final Object lock = new Object();
    private static NativeAdBinder instance;

    private NativeAdBinder(){}

    public static NativeAdBinder getInstance(){
        synchronized (lock){
            if (instance == null){
                instance = new NativeAdBinder();
            }

            return instance;
        }
    }

    /**
     * 将 content 形式的广告数据，绑定view
     * @param nativeContentAd adContent
     * @param adView adContentView
     */
    public static void bindContentAd(NativeContentAd nativeContentAd, NativeContentAdView adView){
        // Views are registered first so the getters below return them. A missing ID gives null,
        // and the casts and calls below then throw NullPointerException.
        adView.setHeadlineView(adView.findViewById(R.id.ad_content_head_line));
        adView.setImageView(adView.findViewById(R.id.ad_content_image));
        adView.setBodyView(adView.findViewById(R.id.ad_content_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_content_btn));
        adView.setLogoView(adView.findViewById(R.id.ad_content_big_logo));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_content_logo_txt));

        ((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeContentAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());
        ((TextView) adView.getAdvertiserView()).setText(nativeContentAd.getAdvertiser());
        // The images list is assumed non-null here. Only its first image is shown; with no images
        // the image view keeps whatever drawable it already had.
        List<NativeAd.Image> images = nativeContentAd.getImages();

        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        NativeAd.Image logoImage = nativeContentAd.getLogo();

        // Without a logo, both the big logo and the separate top logo view are hidden with GONE,
        // which frees their space. With a logo, the same drawable goes into both.
        if (logoImage == null) {
            adView.getLogoView().setVisibility(View.GONE);
            // 去掉顶部的logo
            adView.findViewById(R.id.ad_content_logo).setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
            // 显示顶部的logo
            ImageView topLogo = (ImageView)adView.findViewById(R.id.ad_content_logo);
            topLogo.setImageDrawable(logoImage.getDrawable());
            topLogo.setVisibility(View.VISIBLE);
        }

        // Attaching the ad after every asset view is registered lets the ad view track those views
        // for clicks and impressions.
        adView.setNativeAd(nativeContentAd);
    }

    /**
     * 将 install 形式的广告数据绑定view
     * @param nativeAppInstallAd nativeAd
     * @param nativeAppInstallAdView nativeAdView
     */
    public static void bindAppInstallAd(NativeAppInstallAd nativeAppInstallAd, NativeAppInstallAdView nativeAppInstallAdView){
        VideoController videoController = nativeAppInstallAd.getVideoController();
        videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        nativeAppInstallAdView.setHeadlineView(nativeAppInstallAdView.findViewById(R.id.ad_install_head_line));
        nativeAppInstallAdView.setBodyView(nativeAppInstallAdView.findViewById(R.id.ad_install_body));
        nativeAppInstallAdView.setCallToActionView(nativeAppInstallAdView.findViewById(R.id.ad_install_btn));
        // The icon goes into the big logo view, and getIcon() is assumed non-null where its
        // drawable is read below.
        nativeAppInstallAdView.setIconView(nativeAppInstallAdView.findViewById(R.id.ad_install_big_logo));
        nativeAppInstallAdView.setStarRatingView(nativeAppInstallAdView.findViewById(R.id.ad_install_star));
        nativeAppInstallAdView.setStoreView(nativeAppInstallAdView.findViewById(R.id.ad_install_store));
        nativeAppInstallAdView.setPriceView(nativeAppInstallAdView.findViewById(R.id.ad_install_price));

        ((TextView) nativeAppInstallAdView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((TextView) nativeAppInstallAdView.getBodyView()).setText(nativeAppInstallAd.getBody());
        ((Button) nativeAppInstallAdView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
        ((ImageView) nativeAppInstallAdView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());

        MediaView mediaView = (MediaView) nativeAppInstallAdView.findViewById(R.id.ad_install_media);
        ImageView mainImageView = (ImageView) nativeAppInstallAdView.findViewById(R.id.ad_install_image);

        // Only one of the media view and the image view is registered and shown. A video ad uses
        // the MediaView; any other ad uses its first static image. The other view is hidden with
        // GONE.
        if (videoController.hasVideoContent()){
            nativeAppInstallAdView.setMediaView(mediaView);
            mediaView.setVisibility(View.VISIBLE);
            mainImageView.setVisibility(View.GONE);
        } else {
            nativeAppInstallAdView.setImageView(mainImageView);
            mainImageView.setVisibility(View.VISIBLE);
            mediaView.setVisibility(View.GONE);
            List<NativeAd.Image> images = nativeAppInstallAd.getImages();

            if (images != null && !images.isEmpty()) {
                mainImageView.setImageDrawable(images.get(0).getDrawable());
            }
        }

        // Price, store and rating are hidden with INVISIBLE rather than GONE, so each keeps its
        // layout space whether or not the value is present.
        if (nativeAppInstallAd.getPrice() == null) {
            nativeAppInstallAdView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            nativeAppInstallAdView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) nativeAppInstallAdView.getPriceView()).setText(nativeAppInstallAd.getPrice());
        }

        if (nativeAppInstallAd.getStore() == null) {
            nativeAppInstallAdView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            nativeAppInstallAdView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) nativeAppInstallAdView.getStoreView()).setText(nativeAppInstallAd.getStore());
        }

        // getStarRating gives a Double: null means no rating, and any other value is narrowed to
        // float for the RatingBar.
        if (nativeAppInstallAd.getStarRating() == null) {
            nativeAppInstallAdView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) nativeAppInstallAdView.getStarRatingView()).setRating(nativeAppInstallAd.getStarRating().floatValue());
            nativeAppInstallAdView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        nativeAppInstallAdView.setNativeAd(nativeAppInstallAd);
    }

    /**
     * Unlike the Google binders, each view gets its text before it is registered. Images are
     * loaded by URL through Glide rather than from drawables, so they appear asynchronously.
     */
    public static void bindYoNativeAd(com.galviza.yogroup.yoads.formats.NativeAd nativeAd, YoNativeAdView adView) {
        TextView headlineView = (TextView)adView.findViewById(R.id.yoads_ad_install_head_line);
        headlineView.setText(nativeAd.getHeadline());
        adView.setHeadlineView(headlineView);

        TextView bodyView = (TextView)adView.findViewById(R.id.yoads_ad_install_body);
        bodyView.setText(nativeAd.getBody());
        adView.setBodyView(bodyView);

        Button btnView = (Button)adView.findViewById(R.id.yoads_ad_install_btn);
        btnView.setText(nativeAd.getCallToAction());
        adView.setCallToActionView(btnView);

        ImageView logoView = (ImageView)adView.findViewById(R.id.yoads_ad_install_big_logo);
        Glide.with(adView.getContext()).load(nativeAd.getIcon().getUrl()).into(logoView);
        adView.setIconView(logoView);

        ImageView imageView = (ImageView)adView.findViewById(R.id.yoads_ad_install_image);
        // The view is capped at the screen width in pixels, and adjustViewBounds lets its height
        // follow the image's aspect ratio.
        imageView.setAdjustViewBounds(true);
        imageView.setMaxWidth(imageView.getContext().getResources().getDisplayMetrics().widthPixels);
        // Only the first image is used. The ad must carry at least one, since get(0) on an empty
        // list throws.
        Glide.with(adView.getContext()).load(nativeAd.getImages().get(0).getUrl()).into(imageView);
        adView.setImageView(imageView);

        adView.setNativeAd(nativeAd);
    }
}
