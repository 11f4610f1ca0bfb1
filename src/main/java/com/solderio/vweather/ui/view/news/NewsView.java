/*
 * Inflates the news layout into this BaseView and makes the whole view clickable. A click opens
 * WebViewUI on the portal address.
 */
package com.solderio.vweather.ui.view.news;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.solderio.vweather.R;
import com.solderio.vweather.effect.BaseView;
import com.solderio.vweather.webview.WebViewUI;

public class NewsView extends BaseView implements View.OnClickListener {

    public NewsView(@NonNull Context context) {
        super(context);
    }

    public NewsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NewsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // The layout is attached to this view itself, so its children become children of NewsView.
        inflate(context, R.layout.view_news_layout, this);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(getContext(), WebViewUI.class);
        // WebViewUI reads this "url" extra. Its host must appear in WebViewUI.OWN_HOSTS, or the
        // activity finishes at once.
        intent.putExtra("url", "http://portal.example");
        // The view's context need not be an Activity, and starting an activity from a non-Activity
        // context requires FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }
}
