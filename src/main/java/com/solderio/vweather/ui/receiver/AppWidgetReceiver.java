/*
 * Starts AppWidgetService whenever any broadcast reaches this receiver, without looking at the
 * intent's action or extras.
 */
package com.solderio.vweather.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solderio.vweather.ui.service.AppWidgetService;

public class AppWidgetReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, AppWidgetService.class));
    }

}
