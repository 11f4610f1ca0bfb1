/*
 * Device and app facts read from the SDK's application context, plus a screen-orientation check.
 * Package name, version name and version code come from the package manager for this app's own
 * package. When that lookup fails, the result is an empty string or zero rather than an exception.
 * The orientation check compares the default display's pixel width and height.
 */
package com.galviza.yogroup.yoads.support

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.util.DisplayMetrics
import android.view.WindowManager

import com.galviza.yogroup.yoads.YoAds

class CommonUtils {
    companion object {

        val packageName: String
            get() = YoAds.getAppContext().packageName

        /**
         * Read from secure settings on each access. Nothing is cached here.
         */
        val androidId: String
            @SuppressLint("HardwareIds")
            get() = Settings.Secure.getString(
                YoAds.getAppContext().contentResolver,
                Settings.Secure.ANDROID_ID
            )

        val systemVersion: String
            get() = Build.VERSION.RELEASE!!

        val imei: String?
            get() {
                return null
            }

        val imsi: String?
            get() {
                return null
            }

        val brand: String?
            get() {
                return null
            }

        /**
         * A NameNotFoundException leaves the empty-string default, so callers get "" rather than
         * an error.
         */
        val versionName: String
            get() {
                var versionName = ""
                try {
                    val packageInfo =
                        YoAds.getAppContext().packageManager.getPackageInfo(packageName, 0)
                    versionName = packageInfo?.versionName ?: ""
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                }

                return versionName
            }

        /**
         * Uses the same package lookup as versionName, but yields 0 when the package is not found.
         */
        val versionCode: Int
            get() {
                var versionCode = 0
                try {
                    val packageInfo =
                        YoAds.getAppContext().applicationContext.packageManager.getPackageInfo(
                            packageName, 0
                        )
                    if (packageInfo != null) {
                        versionCode = packageInfo.versionCode
                    }
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                }

                return versionCode
            }

        /**
         * Returns true only when width is strictly greater than height. For example, 1920x1080
         * gives true and 1080x1080 gives false. Any exception leaves both sizes at 0, so a failure
         * reads as not landscape.
         */
        fun isLandScreen(context: Context): Boolean {
            var screenWidth = 0
            var screenHeight = 0
            try {
                // Falls back to the SDK's stored application context when the given context has
                // none.
                val ctx = context.applicationContext ?: YoAds.getAppContext()
                val manager = ctx?.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                val dm = DisplayMetrics()
                manager.defaultDisplay?.getMetrics(dm)

                screenWidth = dm.widthPixels
                screenHeight = dm.heightPixels

            } catch (ex: Exception) {
                LogUtils.i("check land screen orientation get exception, e:" + ex.message)
            }

            return screenWidth > screenHeight
        }

        /**
         * Encodes the check as 1 for true and 0 for false.
         */
        fun googleLoginFlag(): Int {
            return if (isGoogleAuthenticator()) 1 else 0
        }

        private fun isGoogleAuthenticator(): Boolean {
            return true
        }
    }
}
