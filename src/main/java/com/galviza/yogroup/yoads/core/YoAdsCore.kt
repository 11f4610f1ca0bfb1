/*
 * Keeps SDK-wide state in a companion object: the application context, a user id, a test-device
 * value that nothing here sets, and a channel type computed once. Call initSDK first, because
 * getAppContext throws until a context is stored. destroy clears the context and releases AdPool,
 * so getAppContext throws again until initSDK runs once more.
 */
package com.galviza.yogroup.yoads.core

import android.content.Context
import android.text.TextUtils
import com.galviza.yogroup.yoads.pool.AdPool
import com.galviza.yogroup.yoads.support.AdLoader
import com.galviza.yogroup.yoads.support.LogUtils

class YoAdsCore {
    companion object {
        private var mContext: Context? = null
        private var mYoAdsTestDevice: String? = null

        @JvmField
        val CHANNEL_TYPE_GOOGLE = 1
        /**
         * Evaluated on first access and then fixed. getYoAdsChannel returns "google", so this
         * resolves to CHANNEL_TYPE_GOOGLE, which is 1.
         */
        private val YOADS_CHANNEL_TYPE by lazy {
            if (TextUtils.equals("google", getYoAdsChannel()))
                CHANNEL_TYPE_GOOGLE
            else
                0
        }

        fun getAppContext(): Context {
            // Throws NullPointerException if called before initSDK or after destroy.
            return mContext!!
        }

        /**
         * 初始化 SDK
         */
        @JvmStatic
        fun initSDK(context: Context,uid: String) {
            // Keeping the application context, not the one passed in, avoids holding an Activity
            // alive in this static field.
            mContext = context.applicationContext
            setMUid(uid)
            AdLoader.start()
        }

        fun destroy(){
            mContext = null
            AdPool.release()
        }

        fun getYoAdsChannel(): String {
            return "google"
        }
        fun getYoAdsChannelType(): Int {
            return YOADS_CHANNEL_TYPE
        }

        private var mUid: String? = null

        fun getUid(): String? {
            return mUid
        }

        private fun setMUid(deviceId: String?) {
            mUid = deviceId
        }

        fun getTestDevice(): String? {
            return mYoAdsTestDevice
        }

        // 开关 SDK 的 debug 模式
        fun debugSDK(isDebug: Boolean) {
            LogUtils.isDebug(isDebug)
        }
    }
}
