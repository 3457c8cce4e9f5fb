/*
 * Tests the home screen's area-based outlet choice with show_outlet_location_selection on. open()
 * first runs the city request through the app's request service and waits for it, then opens
 * OutletActivity. Spinner choices go through choose(), which idles the main looper so the
 * selection listener runs. Each test checks the outlet id on the ProductCategoryActivity intent,
 * the error dialog, the timing text or the progress broadcasts. Server data is edited before
 * open() to force the no-areas case.
 */
package to.done.kolapasi.outlet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonElement;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import to.done.kolapasi.DoneApp;
import to.done.kolapasi.R;
import to.done.kolapasi.activities.OutletActivity;
import to.done.kolapasi.activities.ProductCategoryActivity;
import to.done.lib.database.entities.areas.SolrArea;
import to.done.lib.database.entities.outlet.Outlet;
import to.done.lib.network.wrapper.CityWrapper;
import to.done.lib.network.wrapper.OutletWrapper;
import to.done.server.DoneServer;
import to.done.testsupport.Reply;
import to.done.testsupport.Screens;
import to.done.testsupport.ServerRule;
import to.done.testsupport.ShadowFlags;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home screen by city and area (show_outlet_location_selection) finds the outlets that
 * deliver to the chosen area, and shows an outlet's hours above the choice (show_outlet_timing).
 */
@RunWith(RobolectricTestRunner.class)
public class OutletByLocationFragmentTest {

    @Rule
    public final ServerRule server = new ServerRule();
    @Rule
    public final Screens screens = new Screens();

    @Before
    public void setUp() {
        // setUp only turns this flag on, so each test starts from the area selection layout.
        ShadowFlags.set(R.bool.show_outlet_location_selection, true);
    }

    private OutletActivity open() throws Exception {
        // One Reply serves as both the success and the error listener. Waiting on it means the
        // cities are in place before the screen opens.
        Reply<CityWrapper> cities = new Reply<>();
        ((DoneApp) RuntimeEnvironment.getApplication()).getRequestService().getCitiesByCompany(cities, cities);
        cities.get();
        return screens.open(new Intent(RuntimeEnvironment.getApplication(), OutletActivity.class));
    }

    private static void choose(Spinner spinner, int position) {
        spinner.setSelection(position);
        // The selection listener runs through the main looper, so without idling no request or
        // start would follow.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static long startedOutlet(OutletActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductCategoryActivity.class.getName(), next.getComponent().getClassName());
        // A missing extra reads as 0, which matches no outlet and fails the caller's check.
        return next.getLongExtra("outlet_id", 0);
    }

    @Test
    public void anAreaWithOneOutletOpensItsMenuAndOneWithSeveralOffersAChoice() throws Exception {
        OutletActivity activity = open();
        Spinner areas = activity.findViewById(R.id.spn_area);
        Reply.await(() -> areas.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.spn_city).getVisibility());
        // The five entries are the prompt at position 0 plus four areas. Position 4 is an area
        // served by a single outlet.
        assertEquals(5, areas.getCount());
        assertEquals("Please select area...", ((SolrArea) areas.getItemAtPosition(0)).getSubareaName());
        assertEquals("Pondy Bazaar", ((SolrArea) areas.getItemAtPosition(4)).getSubareaName());

        choose(areas, 4);
        // A single outlet skips the outlet spinner and opens that outlet's categories directly.
        Reply.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(2L, startedOutlet(activity));

        Spinner outlets = activity.findViewById(R.id.spn_outlet);
        choose(areas, 3);
        // Clears anything already started, so the later startedOutlet call sees only the start
        // caused by the outlet choice.
        shadowOf(activity).clearNextStartedActivities();
        // Three entries: the prompt plus the two outlets that deliver to area 3.
        Reply.await(() -> outlets.getVisibility() == View.VISIBLE && outlets.getCount() == 3);
        assertEquals("Please Select Outlet...", ((Outlet) outlets.getItemAtPosition(0)).getName());
        choose(outlets, 2);
        // The expected id is read from the chosen spinner item itself.
        assertEquals((long) ((Outlet) outlets.getItemAtPosition(2)).getId(), startedOutlet(activity));
    }

    @Test
    public void theAreaCanBeTypedAndChosenFromItsSuggestions() throws Exception {
        ShadowFlags.set(R.bool.show_area_autocomplete_text, true);
        OutletActivity activity = open();
        AutoCompleteTextView area = activity.findViewById(R.id.actv_area);
        Reply.await(() -> area.getVisibility() == View.VISIBLE);
        // Gives the field focus, as typing into it would.
        shadowOf(activity).setCurrentFocus(area);
        area.setText("pondy");
        // Idling lets the adapter's filter finish, leaving one match for "pondy".
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, area.getAdapter().getCount());
        // The dropdown is never shown here, so a ListView over the same adapter stands in as the
        // parent for the click listener at position 0.
        ListView suggestions = new ListView(activity);
        suggestions.setAdapter(area.getAdapter());
        area.getOnItemClickListener().onItemClick(suggestions, null, 0, 0);
        Reply.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(2L, startedOutlet(activity));
    }

    @Test
    public void aCityWithoutAreasSaysSo() throws Exception {
        // Moving every area to city 2 leaves the stored city with none, and the screen answers
        // with its generic error dialog.
        for (JsonElement area : server.data().getAsJsonArray("areas")) {
            area.getAsJsonObject().addProperty("city_id", 2);
        }
        open();
        Reply.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Something seems to be wrong on our side. Please try again.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void theOpeningHoursOfTheFirstStoredOutletShowAboveTheChoice() throws Exception {
        ShadowFlags.set(R.bool.show_outlet_timing, true);
        // The splash stores the company's outlets before the home screen opens.
        Reply<OutletWrapper> outlets = new Reply<>();
        ((DoneApp) RuntimeEnvironment.getApplication()).getRequestService().getOutletByCompany(outlets, outlets);
        outlets.get();
        OutletActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_timing).getVisibility());
        // The text ends with a newline after the one timing row.
        assertEquals("10:00 AM to 10:00 PM\n", ((TextView) activity.findViewById(R.id.outlet_timings)).getText().toString());
    }

    @Test
    public void leavingBeforeTheAreasComeIsNoCrash() throws Exception {
        List<Intent> hidden = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Broadcasts with custom_progress_dialog 0 or missing are counted, and the comment
                // below reads them as hides.
                if (intent.getIntExtra("custom_progress_dialog", 0) == 0) {
                    hidden.add(intent);
                }
            }
        }, new IntentFilter("intent_progress_dialog"));
        Reply<CityWrapper> cities = new Reply<>();
        ((DoneApp) RuntimeEnvironment.getApplication()).getRequestService().getCitiesByCompany(cities, cities);
        cities.get();
        // The stand-in answers while it holds its own lock, so nothing comes before the screen is
        // gone.
        synchronized (DoneServer.start()) {
            // The whole lifecycle, through destroy, runs inside the lock, so both answers reach a
            // screen that is already gone.
            Robolectric.buildActivity(OutletActivity.class).setup().pause().stop().destroy();
        }
        // the banners' answer and the areas' answer each hide the progress bar
        Reply.await(() -> hidden.size() >= 2);
    }
}
