/*
 * Tests the home screen's outlet list, its grid form, the banner slider header and the map tab.
 * open() grants location permissions, runs the outlets request through the app's request service
 * and waits for it, then opens OutletActivity. Server data (outlets and outlet_timing) is edited
 * before open() to shape each case. row() skips the list's header views, and location comes from
 * the shadow LocationManager set up by atPondyBazaar().
 */
package to.done.kolapasi.outlet;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import to.done.kolapasi.DoneApp;
import to.done.kolapasi.R;
import to.done.kolapasi.activities.OutletActivity;
import to.done.kolapasi.activities.ProductCategoryActivity;
import to.done.lib.database.entities.outlet.Outlet;
import to.done.lib.ui.HeaderGridView;
import to.done.lib.network.wrapper.OutletWrapper;
import to.done.testsupport.Reply;
import to.done.testsupport.Screens;
import to.done.testsupport.ServerRule;
import to.done.testsupport.ShadowFlags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home screen's outlet list (or grid), its banner slider, and the map tab.
 */
@RunWith(RobolectricTestRunner.class)
public class OutletFragmentTest {

    @Rule
    public final ServerRule server = new ServerRule();
    @Rule
    public final Screens screens = new Screens();

    private OutletActivity open() throws Exception {
        // Granted before the screen opens, so it can read location as soon as it starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Reply<OutletWrapper> reply = new Reply<>();
        ((DoneApp) RuntimeEnvironment.getApplication()).getRequestService().getOutletByCompany(reply, reply);
        // Waiting here means the outlets are stored before the home screen reads them.
        reply.get();
        return screens.open(new Intent(RuntimeEnvironment.getApplication(), OutletActivity.class));
    }

    private static Outlet row(ListView list, int index) {
        // Header views such as the banner pager sit before the outlets in the adapter, so index 0
        // is the first outlet.
        return (Outlet) list.getAdapter().getItem(list.getHeaderViewsCount() + index);
    }

    @Test
    public void aRowReusedForAnOutletWithoutDescriptionShowsNone() throws Exception {
        // Only the second outlet loses its description.
        server.data().getAsJsonArray("outlets").get(1).getAsJsonObject().remove("description");
        ListView list = open().findViewById(R.id.outlet_list);
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_outlet_subtext).getVisibility());
        // The first row is passed back as the convertView. This checks that a reused row hides the
        // subtext it had shown for the first outlet.
        row = list.getAdapter().getView(list.getHeaderViewsCount() + 1, row, list);
        assertEquals("Pizza Corner T Nagar", ((TextView) row.findViewById(R.id.tv_outlet_name)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.tv_outlet_subtext).getVisibility());
    }

    /**
     * Turns GPS on with Pondy Bazaar, near T Nagar, as its last known place.
     */
    private static Location atPondyBazaar(LocationManager locations) {
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location pondyBazaar = new Location(LocationManager.GPS_PROVIDER);
        pondyBazaar.setLatitude(13.0406);
        pondyBazaar.setLongitude(80.2373);
        // The fix is stamped with the current time.
        pondyBazaar.setTime(System.currentTimeMillis());
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, pondyBazaar);
        return pondyBazaar;
    }

    @Test
    public void outletsComeNearestFirstUnderTheBannersAndAnOpenOneOpensItsCategories() throws Exception {
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location pondyBazaar = atPondyBazaar(locations);

        OutletActivity activity = open();
        ListView list = activity.findViewById(R.id.outlet_list);
        // show_maps is not set here, so there are no tabs.
        assertEquals(View.GONE, activity.findViewById(R.id.tablayout).getVisibility());
        // Before any location update the Adyar outlet is listed first.
        assertEquals("Pizza Corner Adyar", row(list, 0).getName());
        Reply.await(() -> list.findViewById(R.id.image_pager) != null);
        assertEquals(2, ((ViewPager) list.findViewById(R.id.image_pager)).getAdapter().getCount());

        shadowOf(locations).simulateLocation(pondyBazaar);
        // simulateLocation notifies the screen's listeners. Idling lets the re-sort and list
        // refresh run before the rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Pizza Corner T Nagar", row(list, 0).getName());
        assertEquals("Pizza Corner Adyar", row(list, 1).getName());

        // The first outlet row after the header is now T Nagar, whose id is 2.
        shadowOf(list).performItemClick(list.getHeaderViewsCount());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductCategoryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2L, next.getLongExtra("outlet_id", 0));
    }

    @Test
    public void locationGrantedAfterARotationSortsTheOutletsNearestFirst() throws Exception {
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location pondyBazaar = atPondyBazaar(locations);
        Reply<OutletWrapper> reply = new Reply<>();
        ((DoneApp) RuntimeEnvironment.getApplication()).getRequestService().getOutletByCompany(reply, reply);
        reply.get();
        // recreate() plays a rotation, and home.get() then returns the new instance that receives
        // the permission result.
        ActivityController<OutletActivity> home = Robolectric.buildActivity(OutletActivity.class).setup().recreate();
        try {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION);
            // The result is delivered directly, as the system would after the user allows both
            // permissions.
            home.get().onRequestPermissionsResult(2, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
            shadowOf(locations).simulateLocation(pondyBazaar);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Pizza Corner T Nagar", row((ListView) home.get().findViewById(R.id.outlet_list), 0).getName());
        } finally {
            // This controller was built here rather than through Screens, so the test tears it
            // down itself.
            home.pause().stop().destroy();
        }
    }

    @Test
    public void aClosedOutletShowsItsMessageAndOpensOnlyIfItsTimingShowsTheMenu() throws Exception {
        // Both outlets are marked closed with a window from midnight through 86399 seconds, one
        // second short of a day. show_menu is 0 for the first outlet and 1 for the second.
        for (int i = 0; i < 2; i++) {
            JsonObject outlet = server.data().getAsJsonArray("outlets").get(i).getAsJsonObject();
            outlet.addProperty("outlet_open_status", 0);
            JsonObject timing = server.data().getAsJsonArray("outlet_timing").get(i).getAsJsonObject();
            timing.addProperty("open_time", "00:00:00");
            timing.addProperty("duration", "+86399 seconds");
            timing.addProperty("outlet_message", i == 0 ? "Closed for Pongal" : "Orders open at 10 AM");
            timing.addProperty("show_menu", i);
        }
        OutletActivity activity = open();
        ListView list = activity.findViewById(R.id.outlet_list);

        shadowOf(list).performItemClick(list.getHeaderViewsCount());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Closed for Pongal", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With show_menu 0, OK only dismisses the message and starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(list).performItemClick(list.getHeaderViewsCount() + 1);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Orders open at 10 AM", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With show_menu 1, OK goes on to open the second outlet's categories.
        assertEquals(2L, shadowOf(activity).getNextStartedActivity().getLongExtra("outlet_id", 0));
    }

    @Test
    public void theMapTabShowsTheMapPageAndTheOutletsTabTheList() throws Exception {
        ShadowFlags.set(R.bool.show_maps, true);
        OutletActivity activity = open();
        TabLayout tabs = activity.findViewById(R.id.tablayout);
        View map = activity.findViewById(R.id.llMaps);
        View list = activity.findViewById(R.id.llListContainer);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals(View.GONE, map.getVisibility());

        // Tab 0 is the map, and selecting it swaps the map container in for the list.
        tabs.getTabAt(0).select();
        assertEquals("Map", tabs.getTabAt(0).getText());
        assertEquals(View.VISIBLE, map.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        // The map fragment is a child of the first fragment in the activity's manager, found by
        // its container id.
        assertEquals(OutletMapFragment.class, activity.getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().findFragmentById(R.id.outlet_map).getClass());
        tabs.getTabAt(1).select();
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void inTheGridTheBannersFillTheFirstRowAndATapOpensTheOutlet() throws Exception {
        // In grid mode the list is hidden and the outlets appear in the HeaderGridView instead.
        ShadowFlags.set(R.bool.show_outlet_as_grid_view, true);
        OutletActivity activity = open();
        HeaderGridView grid = activity.findViewById(R.id.outlet_grid);
        assertEquals(View.GONE, activity.findViewById(R.id.outlet_list).getVisibility());
        assertEquals(View.VISIBLE, grid.getVisibility());
        Reply.await(() -> grid.findViewById(R.id.image_pager) != null);
        assertEquals(2, ((ViewPager) grid.findViewById(R.id.image_pager)).getAdapter().getCount());
        assertEquals(2, grid.getNumColumns());
        // A header takes a whole row. For example, one header with two columns makes first equal
        // 2, so children 0 and 1 are the header's cells.
        int first = grid.getHeaderViewCount() * grid.getNumColumns();
        assertEquals("Pizza Corner Adyar", ((TextView) grid.getChildAt(first).findViewById(R.id.tv_outlet_name)).getText().toString());
        View tNagar = grid.getChildAt(first + 1);
        assertEquals("Pizza Corner T Nagar", ((TextView) tNagar.findViewById(R.id.tv_outlet_name)).getText().toString());

        // The position passed is the adapter position, header cells included, so first + 1 is the
        // second outlet, whose id is 2.
        grid.performItemClick(tNagar, first + 1, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductCategoryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2L, next.getLongExtra("outlet_id", 0));
    }
}
