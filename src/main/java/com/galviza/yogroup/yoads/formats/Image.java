/*
 * Holds an image URL; the drawable, scale and URI accessors return fixed null or zero values and
 * do not use it.
 */
package com.galviza.yogroup.yoads.formats;

import android.graphics.drawable.Drawable;
import android.net.Uri;

/**
 * 图片的封装类
 */
public class Image {
    private String url;
    public Image(String url) {
        this.url = url;
    }
    public String getUrl() {
        return url;
    }

    public Drawable getDrawable() {
        return null;
    }

    public double getScale() {
        return 0;
    }

    public Uri getUri() {
        return null;
    }
}
