package com.galviza.yogroup.yoads.support;

import android.view.View;

import java.util.HashMap;

/**
 * 存储注册的view，主要用于native ad的view绑定
 */
public class ViewRegistry {

    private static ViewRegistry instance;

    /**
     * Holds strong references keyed by type strings; the last registration for a key wins. Each
     * YoNativeAdView keeps its own registry, so its entries are its own and go with it.
     */
    private HashMap<String, View> views = new HashMap<>();

    /**
     * 单例
     */
    public static ViewRegistry getInstance() {
        synchronized (ViewRegistry.class) {
            if (null == instance) {
                instance = new ViewRegistry();
            }
        }
        return instance;
    }

    public ViewRegistry(){
    }

    /**
     * 存储该view的引用
     * @param key  view类型
     * @param view View的引用
     */
    public void setView(String key, View view){
        if (views.containsKey(key)){
            views.remove(key);
        }
        views.put(key, view);
    }

    /**
     * 当该view已经存入时返回该view的引用，其他返回null
     * @param key view的类型
     */
    public View getView(String key){
        // A key stored with a null view also returns null, so null cannot tell "never registered"
        // apart from "registered as null".
        if (views.containsKey(key)){
            return views.get(key);
        }else {
            return null;
        }
    }

}
