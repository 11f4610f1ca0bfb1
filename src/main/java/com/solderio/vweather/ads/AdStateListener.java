/*
 * Receives one callback when an ad closes and one when loading ends.
 */
package com.solderio.vweather.ads;

public interface AdStateListener {
    void onAdClose();
    void onAdFinish(boolean isSuccess); //广告加载完成，如果加载成功则为true，否则为false
}
