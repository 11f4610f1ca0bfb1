package com.solderio.vweather;

import android.app.Activity;

/**
 * Plain base of the app's screens; each screen draws its own ActTitleView.
 */
public class BaseActivity extends Activity {
}
