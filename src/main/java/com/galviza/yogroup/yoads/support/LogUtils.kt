package com.galviza.yogroup.yoads.support

import android.util.Log

import com.galviza.yogroup.yoads.core.config.YoAdsConfig

class LogUtils {
    companion object {
        /**
         * Logging is on by default only in a non-release config. isDebug replaces that setting at
         * runtime.
         */
        private var DEBUG = !YoAdsConfig.isRelease()

        fun isDebug(isDebug: Boolean) {
            DEBUG = isDebug
        }

        @JvmStatic
        fun d(msg: String?) {
            if (DEBUG) {
                // The tag is "YoAds:" plus the caller's source file name.
                Log.d("YoAds:" + _FILE_(), getLineMethod() + msg)
            }
        }

        @JvmStatic
        fun i(msg: String?) {
            if (DEBUG) {
                Log.i("YoAds:" + _FILE_(), getLineMethod() + msg)
            }
        }

        @JvmStatic
        fun e(msg: String?) {
            if (DEBUG) {
                Log.e("YoAds:" + _FILE_(), getLineMethod() + msg)
            }
        }

        // line number and method name of the logging caller
        private fun getLineMethod(): String {
            // The first frame outside LogUtils is the caller of d/i/e, whether it called through
            // the companion (Kotlin) or the generated static bridge (Java).
            val stackTraceElement = Exception().stackTrace.first { !it.className.startsWith(LogUtils::class.java.name) }
            return StringBuffer()
                .append("(" + stackTraceElement.lineNumber + ")")
                .append(" [" + stackTraceElement.methodName + "]")
                .append(": ")
                .toString()
        }

        // source file name of the logging caller
        private fun _FILE_(): String? {
            // Same frame rule as getLineMethod: the first frame outside LogUtils.
            val fileName = Exception().stackTrace.first { !it.className.startsWith(LogUtils::class.java.name) }.fileName
            return fileName
        }
    }
}
