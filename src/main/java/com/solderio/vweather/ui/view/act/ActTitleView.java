package com.solderio.vweather.ui.view.act;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solderio.vweather.R;
import com.solderio.vweather.ui.model.ClickableListItem;

/**
 * Title bar of every screen: left icon, title with the location mark and page dots, and two right
 * icons. The click listener goes on the views with the ids act_title_left_layout,
 * act_title_right_icon0 and act_title_right_icon1, which the handlers switch on.
 */
public class ActTitleView extends FrameLayout {
    private View leftLayout;
    private ImageView leftIcon;
    private ImageView rightIcon0;
    private ImageView rightIcon1;
    private TextView titleText;
    private ImageView locationMark;
    private LinearLayout dotsLayout;

    public ActTitleView(Context context) {
        this(context, null);
    }

    public ActTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_act_title, this, true);
        // A background given in the layout wins; sub-screens get the default bar colour.
        if (getBackground() == null) {
            setBackgroundColor(0xFF2B6CB0);
        }
        leftLayout = findViewById(R.id.act_title_left_layout);
        leftIcon = findViewById(R.id.act_title_left_icon);
        rightIcon0 = findViewById(R.id.act_title_right_icon0);
        rightIcon1 = findViewById(R.id.act_title_right_icon1);
        titleText = findViewById(R.id.act_title_text);
        locationMark = findViewById(R.id.act_title_location);
        dotsLayout = findViewById(R.id.act_title_dots);
    }

    /**
     * leftIconResId is the left icon, rightIcon0ResId the image of icon0 and rightIcon1ResId the image
     * of icon1; 0 hides the icon. selected shows the location mark. Only a pager title (hideDots 0)
     * keeps its dots.
     */
    public void setActTitle(ClickableListItem item) {
        if (item == null) {
            return;
        }
        if (item.leftIconResId != 0) {
            leftIcon.setImageResource(item.leftIconResId);
            leftIcon.setVisibility(View.VISIBLE);
        } else {
            leftIcon.setVisibility(View.INVISIBLE);
        }
        setIcon(rightIcon0, item.rightIcon0ResId);
        setIcon(rightIcon1, item.rightIcon1ResId);
        titleText.setText(item.title);
        locationMark.setVisibility(item.selected ? View.VISIBLE : View.GONE);
        if (item.hideDots != 0) {
            dotsLayout.setVisibility(View.GONE);
        }

        leftLayout.setOnClickListener(item.clickListener);
        rightIcon0.setOnClickListener(item.clickListener);
        rightIcon1.setOnClickListener(item.clickListener);
    }

    private void setIcon(ImageView icon, int resId) {
        if (resId != 0) {
            icon.setImageResource(resId);
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.GONE);
        }
    }

    /**
     * Page indicator: count dots with the one at index highlighted; hidden for one page or none.
     */
    public void showDots(int index, int count) {
        if (count <= 1) {
            dotsLayout.setVisibility(View.GONE);
            return;
        }
        if (dotsLayout.getChildCount() != count) {
            dotsLayout.removeAllViews();
            int margin = (int) (3 * getResources().getDisplayMetrics().density);
            for (int i = 0; i < count; i++) {
                ImageView dot = new ImageView(getContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.leftMargin = margin;
                lp.rightMargin = margin;
                dotsLayout.addView(dot, lp);
            }
        }
        for (int i = 0; i < count; i++) {
            ((ImageView) dotsLayout.getChildAt(i)).setImageResource(
                    i == index ? R.drawable.dot_selected : R.drawable.dot_normal);
        }
        dotsLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Drops the pager-only state (dots and location mark); icons, title and clicks stay.
     */
    public void clear() {
        dotsLayout.setVisibility(View.GONE);
        locationMark.setVisibility(View.GONE);
    }
}
