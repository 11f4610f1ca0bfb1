/*
 * Gives the widget host a WidgetViewsFactory built from the application context and the incoming
 * intent, and that factory fills the collection views.
 */
package com.solderio.vweather.ui.screen;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class MyRemoteViewsService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new WidgetViewsFactory(this.getApplicationContext(),intent);
    }

}
