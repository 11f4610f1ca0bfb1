package com.galviza.yogroup.yoads.core;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galviza.yogroup.yoads.R;
import com.galviza.yogroup.yoads.YoAds;
import com.galviza.yogroup.yoads.http.AdRequester;
import com.galviza.yogroup.yoads.http.HttpCallback;
import com.galviza.yogroup.yoads.formats.NativeAd;
import com.galviza.yogroup.yoads.support.LogUtils;
import com.galviza.yogroup.yoads.support.ViewRegistry;

/**
 * 用于包装 {@link NativeAd} ，确保 NativeAds 和广告布局合理的进行绑定，需要在 XML Layout 中进行相应的配置
 */

public class YoNativeAdView extends FrameLayout {

    /**
     * Set by setNativeAd and may be null. The click and close handlers check it before use.
     */
    private NativeAd ad;

    /**
     * This view's own asset views, so two ad views shown at once do not share entries.
     */
    private final ViewRegistry registry = new ViewRegistry();

    private boolean overlaysAdded;

    public YoNativeAdView(@NonNull Context context) {
        super(context);
    }

    public YoNativeAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public YoNativeAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 注册该view是用来显示广告标题的，用户一般通过 XML 配置
     *
     * @param headlineView 标题 {@link View}
     */
    public final void setHeadlineView(View headlineView) {
        // The keys "2001" to "2005" live in this view's own ViewRegistry. Each setter must use the
        // same key as its matching getter.
        registry.setView("2001", headlineView);
    }

    /**
     * 注册该view是用来显示广告 CTA(Call to Action)的，用户一般通过 XML 配置
     *
     * @param callToActionView 注册该view是用来显示广告 CTA(Call to Action)的，用户一般通过 XML 配置
     */
    public final void setCallToActionView(View callToActionView) {
        registry.setView("2002", callToActionView);
    }


    /**
     * 注册该view是用来显示广告 ICON 的，用户一般通过 XML 配置
     *
     * @param iconView 注册该view是用来显示广告 ICON 的，用户一般通过 XML 配置
     */
    public final void setIconView(View iconView) {
        registry.setView("2003", iconView);
    }

    /**
     * 注册该view是用来显示广告描述的，用户一般通过 XML 配置
     *
     * @param bodyView 注册该view是用来显示广告描述的，用户一般通过 XML 配置
     */
    public final void setBodyView(View bodyView) {
        registry.setView("2004", bodyView);
    }

    /**
     * 注册该view是用来显示广告封面大图的，用户一般通过 XML 配置
     *
     * @param imageView 注册该view是用来显示广告封面大图的，用户一般通过 XML 配置
     */
    public final void setImageView(View imageView) {
        registry.setView("2005", imageView);
    }

    /**
     * 获取之前注册过的图片封面的view
     *
     * @return 之前注册过的图片封面的view
     */
    public final View getImageView() {
        return registry.getView("2005");
    }

    /**
     * 获取之前注册过的描述的view
     *
     * @return 之前注册过的描述的view
     */
    public final View getBodyView() {
        return registry.getView("2004");
    }

    /**
     * 获取之前注册过的ICON的view
     *
     * @return 之前注册过的ICON的view
     */
    public final View getIconView() {
        return registry.getView("2003");
    }

    /**
     * 获取之前注册过的CTA（Call To Action)的view
     *
     * @return 之前注册过的CTA（Call To Action)的view
     */
    public final View getCallToActionView() {
        return registry.getView("2002");
    }

    /**
     * 获取之前注册过的AD 标题的view
     *
     * @return 之前注册过的AD 标题的view
     */
    public final View getHeadlineView() {
        return registry.getView("2001");
    }

    public final void setPriceView(View priceView) {
    }

    public final void setStoreView(View storeView) {
    }

    public final void setStarRatingView(View starRatingView) {
    }


    /**
     * 设置并绑定 NativeAd
     * @param nativeAd 传入{@link NativeAd}
     */
    public void setNativeAd(NativeAd nativeAd) {
        ad = nativeAd;
        // The click listener is attached only if a CTA view was registered before this call. A CTA
        // view registered afterwards gets no listener.
        View callToActionView = registry.getView("2002");
        if (null != callToActionView) {
            callToActionView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAdClicked();
                }
            });
        }
        // The tag and close button are added once, so binding the view again adds no second pair.
        if (!overlaysAdded) {
            overlaysAdded = true;
            addOverlays();
        }
        // An impression is posted even when nativeAd is null, using an empty name.
        reportImpression(nativeAd == null ? "" : nativeAd.getAdName());
    }

    private void addOverlays() {
        // tag overlay
        TextView adsTag = new TextView(getContext());
        adsTag.setText(new String(new byte[]{65, 68, 83}));
        adsTag.setTextColor(Color.WHITE);
        adsTag.setBackgroundResource(R.drawable.yoads_logo_bg);
        FrameLayout.LayoutParams tagParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tagParams.gravity = Gravity.TOP | Gravity.START;
        adsTag.setLayoutParams(tagParams);
        // About 3dp, rounded to the nearest pixel. For example, density 2.0 gives 6.5, which
        // becomes 6 px. The right padding is then 6 + 6/3 = 8 px.
        int pad = (int) (getContext().getResources().getDisplayMetrics().density * 3 + 0.5f);
        adsTag.setPadding(pad, 0, pad + pad / 3, 0);
        addView(adsTag);

        // close overlay.
        ImageView close = new ImageView(getContext());
        close.setImageResource(R.drawable.yoads_btn_close);
        FrameLayout.LayoutParams cParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The close button sits in the top end corner, so it does not overlap the tag in the top
        // start corner.
        cParams.gravity = Gravity.TOP | Gravity.END;
        cParams.topMargin = pad;
        cParams.rightMargin = pad;
        close.setLayoutParams(cParams);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAd();
            }
        });
        addView(close);
    }

    private void hideAd() {
        // This removes every child, including the registered ad content and not just the overlays,
        // before the listener is notified.
        removeAllViews();
        setVisibility(GONE);
        if (null != ad && null != ad.getListener()) {
            ad.getListener().onAdClose(2);
        }
    }


    private void onAdClicked() {
        // With no ad or an empty jump URL, a click does nothing: nothing is opened, nothing is
        // reported, and no listener is called.
        if (null != ad && !TextUtils.isEmpty(ad.getAdJumpUrl())) {
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(ad.getAdJumpUrl()));
                // This flag is needed because getContext() may not be an Activity, and starting an
                // activity from a non-Activity context needs a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
                // onAdClick runs only if startActivity did not throw. If no app handles the URL,
                // the exception is logged and the listener is skipped.
                if (null != ad && null != ad.getListener()) {
                    ad.getListener().onAdClick(2);
                }
            } catch (Exception e) {
                LogUtils.e("on native Ad click ,jump to Ad get exception, msg:" + e.getMessage());
            }
            // The click is reported whether or not the launch succeeded.
            reportClick(ad.getAdName());
        }
    }


    /**
     * The server result is ignored; success and failure are treated the same.
     */
    private void reportClick(String adName) {
        AdRequester.Companion.postClick(getContext(), YoAds.getYoAdsChannel(),
                2, 0, adName, new HttpCallback() {
                    @Override
                    public void onHttpResult(int code, @org.jetbrains.annotations.Nullable Object msg, @org.jetbrains.annotations.Nullable Object obj) {
                    }
                });
    }

    private void reportImpression(String adName) {
        AdRequester.Companion.postImpression(getContext(), YoAds.getYoAdsChannel(),
                2, 0, adName, new HttpCallback() {
                    @Override
                    public void onHttpResult(int code, @org.jetbrains.annotations.Nullable Object msg, @org.jetbrains.annotations.Nullable Object obj) {
                    }
                });
    }

}
