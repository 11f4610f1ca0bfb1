/*
 * Robolectric tests that drive the city screens (hot list, search, add, city manager and edit)
 * against a local server that StandInServer starts before each test. Each screen is built and
 * brought up through start, and StoredWeather.waitFor polls until the work that finishes off the
 * UI thread shows in the views. StoredWeather.add and locate store cities before MainActivity
 * starts, so its pager begins with those pages. Results between screens are passed on by hand with
 * receiveResult, child screen first and then parent, which is the order the real result chain
 * uses.
 */
package com.solderio.vweather.ui.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solderio.vweather.MainActivity;
import com.solderio.vweather.R;
import com.solderio.vweather.effect.viewpager.TViewPager;
import com.solderio.vweather.ui.adapter.ChooseCityAdapter;
import com.solderio.vweather.ui.adapter.SearchCityAdapter;
import com.solderio.vweather.ui.callback.ListenerRegistry;
import com.solderio.vweather.ui.manager.CityManager;
import com.solderio.vweather.ui.manager.MainManager;
import com.solderio.vweather.ui.model.CityMiniInfo;
import com.solderio.vweather.ui.service.StoredWeather;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.net.ServerSocket;

import standin.StandInServer;

/** The city screens against the stand-in server (keys and names from stubs/server/standin/cities.tsv). */
@RunWith(RobolectricTestRunner.class)
public class CityScreensTest {

    @Before
    public void server() {
        // This runs before every test, so each screen that loads cities or weather can reach the
        // server.
        StandInServer.ensureStarted();
    }

    /**
     * A null intent builds the activity with its default intent. setup() runs the lifecycle
     * through resume, so the views are inflated and their first loads have started when this
     * returns.
     */
    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = intent == null ? Robolectric.buildActivity(cls) : Robolectric.buildActivity(cls, intent);
        return c.setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Rows that are not a CityMiniInfo are skipped, and the name must match exactly. A missing
     * city throws an AssertionError, so the test fails with that name instead of getting a bad
     * position.
     */
    private static int rowOf(ListView list, String name) {
        for (int i = 0; i < list.getCount(); i++) {
            Object row = list.getItemAtPosition(i);
            if (row instanceof CityMiniInfo && name.equals(((CityMiniInfo) row).getName())) {
                return i;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    /**
     * result_iv becomes visible once the add has finished, whether it worked or failed. Both add
     * tests read the outcome only after this wait.
     */
    private static SelectCity2Activity addCity(Intent intent) throws Exception {
        final SelectCity2Activity add = start(SelectCity2Activity.class, intent);
        StoredWeather.waitFor("add result", () -> add.findViewById(R.id.result_iv).getVisibility() == View.VISIBLE);
        return add;
    }

    private static TViewPager pager(MainActivity main) {
        return (TViewPager) main.findViewById(R.id.view_pager);
    }

    @Test
    public void hotListLoadsAfterRetryGroupedByLetterAndFiltersAsYouType() throws Exception {
        // Binding port 0 picks a free port, and closing the socket leaves nothing listening there.
        // Pointing the proxy port at it makes the first hot-list request fail. The finally block
        // puts the old value back, so the retry and later tests reach the server again.
        String port = System.getProperty("http.proxyPort");
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        final SelectCityActivity act;
        final TextView tip;
        try {
            act = start(SelectCityActivity.class, null);
            tip = (TextView) act.findViewById(R.id.select_city_tip);
            StoredWeather.waitFor("failure tip", () -> tip.getVisibility() == View.VISIBLE);
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        assertEquals(act.getString(R.string.hot_city_load_failed), tip.getText().toString());

        // Tapping the failure tip retries the load. The list then fills with the 32 hot cities,
        // and both the tip and the spinner are hidden.
        tip.performClick();
        final ListView list = (ListView) act.findViewById(R.id.list_view);
        StoredWeather.waitFor("hot list", () -> list.getCount() > 0);
        assertEquals(View.GONE, tip.getVisibility());
        assertEquals(View.GONE, act.findViewById(R.id.select_city_loading).getVisibility());
        assertEquals(32, list.getCount());
        // 1000 also tells of a failed weather refresh (WeatherManager); with a list it shows nothing
        ListenerRegistry.getInstance().dispatch(1000, null);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, tip.getVisibility());
        // the first city of each letter carries the letter, in A-Z order
        StringBuilder letters = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) {
            CityMiniInfo c = (CityMiniInfo) list.getItemAtPosition(i);
            // A row with no index letter belongs to the last letter seen so far, so its name must
            // start with that letter.
            assertTrue(c.getName().startsWith(c.getIndexStr() != null ? c.getIndexStr() : letters.substring(letters.length() - 1)));
            letters.append(c.getIndexStr() != null ? c.getIndexStr() : "");
        }
        // Letters with no hot city, here F and Y, never appear as a heading.
        assertEquals("ABCDEGHIJKLMNOPQRSTUVWXZ", letters.toString());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("A", ((TextView) first.findViewById(R.id.index_str)).getText().toString());
        assertEquals("Amsterdam", ((TextView) first.findViewById(R.id.city_name)).getText().toString());

        ((EditText) act.findViewById(R.id.select_city_edit)).setText("lo");
        StoredWeather.waitFor("filter", () -> list.getCount() == 4);
        for (String name : new String[]{"Lome", "London", "Los Angeles", "Oslo"}) {
            rowOf(list, name);
        }
        View row = list.getAdapter().getView(0, null, list);
        // Filtered rows hide their letter but keep its space, so the names stay aligned.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.index_str).getVisibility());
    }

    @Test
    public void searchShowsServerMatchesOrTheNoCityTip() throws Exception {
        SelectCityActivity act = start(SelectCityActivity.class, null);
        final ListView list = (ListView) act.findViewById(R.id.list_view);
        EditText edit = (EditText) act.findViewById(R.id.select_city_edit);
        TextView tip = (TextView) act.findViewById(R.id.select_city_tip);

        edit.setText("Lo");
        // The IME search action sends the query to the server, and the list switches to a
        // SearchCityAdapter. Each row reads "name -- country(region)".
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StoredWeather.waitFor("search result", () -> list.getAdapter() instanceof SearchCityAdapter && list.getCount() > 0);
        assertEquals(3, list.getCount());
        assertEquals("London -- United Kingdom(England)",
                ((TextView) list.getAdapter().getView(1, null, list)).getText().toString());
        assertEquals(View.GONE, tip.getVisibility());

        // Position 2 is Los Angeles. Its key and name are passed to SelectCity2Activity with a
        // plain start, not one for a result.
        list.performItemClick(null, 2, 2);
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(SelectCity2Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("520655", next.getStringExtra("CITY_KEY"));
        assertEquals("Los Angeles", next.getStringExtra("CITY_NAME"));

        edit.setText("Atlantis");
        // The search button behaves like the IME action. A query with no match empties the list
        // and shows the search_city_empty tip.
        act.findViewById(R.id.select_city_search).performClick();
        StoredWeather.waitFor("no city tip", () -> tip.getVisibility() == View.VISIBLE);
        assertEquals(act.getString(R.string.search_city_empty), tip.getText().toString());
        assertEquals(0, list.getCount());

        // Clearing the text goes back to the ChooseCityAdapter and the whole hot list without
        // another tap.
        edit.setText("");
        assertTrue(list.getAdapter() instanceof ChooseCityAdapter);
        assertEquals(View.GONE, tip.getVisibility());
        StoredWeather.waitFor("whole hot list", () -> list.getCount() == 32);
    }

    @Test
    public void addedCityIsRelayedToTheMainPager() throws Exception {
        // With no stored city, MainActivity opens the select screen for a result at once, tagged
        // with REQUEST_SELECT_CITY.
        final MainActivity main = start(MainActivity.class, null);
        ShadowActivity.IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SelectCityActivity.class.getName(), open.intent.getComponent().getClassName());
        assertEquals(MainManager.REQUEST_SELECT_CITY, open.requestCode);

        SelectCityActivity select = start(SelectCityActivity.class, open.intent);
        final ListView list = (ListView) select.findViewById(R.id.list_view);
        StoredWeather.waitFor("hot list", () -> list.getCount() > 0);
        int row = rowOf(list, "London");
        // Choosing from the hot list opens the add screen for a result, carrying the city's key
        // and name.
        list.performItemClick(null, row, row);
        ShadowActivity.IntentForResult add = shadowOf(select).getNextStartedActivityForResult();
        assertEquals("520618", add.intent.getStringExtra("CITY_KEY"));
        assertEquals("London", add.intent.getStringExtra("CITY_NAME"));

        // A known key shows the waiting tip and sets RESULT_OK before the weather arrives.
        SelectCity2Activity result = addCity(add.intent);
        assertEquals(result.getString(R.string.process_waitting_weather_tip), text(result, R.id.result_tv));
        assertEquals(Activity.RESULT_OK, shadowOf(result).getResultCode());

        // The select screen passes the OK on and finishes. Only when main receives it does the
        // pager gain the London page.
        shadowOf(select).receiveResult(add.intent, Activity.RESULT_OK, null);
        assertTrue(select.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        shadowOf(main).receiveResult(open.intent, Activity.RESULT_OK, null);
        StoredWeather.waitFor("London page", () -> pager(main).getPagerCount() == 1);
        assertFalse(main.isFinishing());
        assertEquals("London", text(main, R.id.act_title_text));
    }

    @Test
    public void unknownKeyShowsTheFailureAndAddsNothing() throws Exception {
        // The server has no city for this key, so the add screen shows the failure text, answers
        // RESULT_CANCELED and stores no city.
        SelectCity2Activity result = addCity(new Intent().putExtra("CITY_KEY", "999999").putExtra("CITY_NAME", "Atlantis"));
        assertEquals(result.getString(R.string.process_waitting_weather_tip_failed), text(result, R.id.result_tv));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(result).getResultCode());
        assertTrue(CityManager.getInstance().getAllCities().isEmpty());
    }

    @Test
    public void cityManagerTapJumpsToThatPageAndPlusOpensTheAddScreen() throws Exception {
        StoredWeather.add("521025", "Tokyo");
        StoredWeather.add("520174", "Berlin");
        final MainActivity main = start(MainActivity.class, null);
        StoredWeather.waitFor("two pages", () -> pager(main).getPagerCount() == 2);
        assertEquals(0, pager(main).getCurrentItem());

        CityManagerActivity manager = start(CityManagerActivity.class, null);
        ListView list = (ListView) manager.findViewById(R.id.list_view);
        assertEquals(2, list.getCount());
        // The plus icon opens the select screen for a result.
        manager.findViewById(R.id.act_title_right_icon0).performClick();
        ShadowActivity.IntentForResult open = shadowOf(manager).getNextStartedActivityForResult();
        assertEquals(SelectCityActivity.class.getName(), open.intent.getComponent().getClassName());

        // Row 1 is Berlin, the second city added. Tapping it finishes the manager and moves main's
        // pager to page 1.
        list.performItemClick(null, 1, 1);
        assertTrue(manager.isFinishing());
        StoredWeather.waitFor("Berlin page", () -> pager(main).getCurrentItem() == 1);
    }

    @Test
    public void editDeletesSelectedCitiesButKeepsTheLocatedOne() throws Exception {
        StoredWeather.locate("Paris", 48.86, 2.35);
        StoredWeather.add("521025", "Tokyo");
        StoredWeather.add("520174", "Berlin");
        final MainActivity main = start(MainActivity.class, null);
        StoredWeather.waitFor("three pages", () -> pager(main).getPagerCount() == 3);

        EditCityActivity edit = start(EditCityActivity.class, null);
        ListView list = (ListView) edit.findViewById(R.id.list_view);
        assertEquals(3, list.getCount());
        // The located city (Paris) is row 0. Its selection icon is invisible, and tapping it
        // leaves the delete label without a count.
        View lockedRow = list.getAdapter().getView(0, null, list);
        assertEquals(View.INVISIBLE, lockedRow.findViewById(R.id.list_item_edit_city_selected_icon).getVisibility());
        list.performItemClick(null, 0, 0);
        assertEquals(edit.getString(R.string.delete), text(edit, R.id.edit_city_delete));
        list.performItemClick(null, 1, 1);
        assertEquals("Delete(1)", text(edit, R.id.edit_city_delete));
        assertTrue(list.getAdapter().getView(1, null, list).findViewById(R.id.list_item_edit_city_selected_icon).isSelected());

        // Select all counts only the two added cities, giving "Delete(2)", so the located one is
        // never selected.
        edit.findViewById(R.id.edit_city_all).performClick();
        assertEquals(edit.getString(R.string.edit_city_un_all), text(edit, R.id.edit_city_all));
        assertEquals("Delete(2)", text(edit, R.id.edit_city_delete));

        // Deleting rebuilds the list with Paris alone. The store and main's pager both drop to one
        // city.
        edit.findViewById(R.id.edit_city_delete).performClick();
        ListAdapter rows = list.getAdapter();
        assertEquals(1, rows.getCount());
        assertEquals("Paris", text(rows.getView(0, null, list), R.id.list_item_edit_city_city_name));
        assertEquals(1, CityManager.getInstance().getAllCities().size());
        StoredWeather.waitFor("one page", () -> pager(main).getPagerCount() == 1);
    }

    /**
     * This overload takes a View, not an Activity, and is used for rows built by the adapter.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
