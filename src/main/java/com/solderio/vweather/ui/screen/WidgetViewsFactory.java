/*
 * Empty RemoteViewsFactory: it ignores its constructor arguments, keeps no state and reports zero
 * rows, so a collection bound to it shows nothing.
 */
package com.solderio.vweather.ui.screen;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

/**
 * Factory for MyRemoteViewsService. The widget layout holds no collection view, so it has no rows.
 */
public class WidgetViewsFactory implements RemoteViewsService.RemoteViewsFactory {

    public WidgetViewsFactory(Context context, Intent intent) {
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDataSetChanged() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public int getCount() {
        // With a count of zero, getViewAt is never asked for a row, so its null return is not
        // reached.
        return 0;
    }

    @Override
    public RemoteViews getViewAt(int position) {
        return null;
    }

    @Override
    public RemoteViews getLoadingView() {
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply the positions.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
