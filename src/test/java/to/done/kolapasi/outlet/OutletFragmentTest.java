package to.done.kolapasi.outlet;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import to.done.kolapasi.DoneApp;
import to.done.kolapasi.R;
import to.done.kolapasi.activities.OutletActivity;
import to.done.kolapasi.activities.ProductCategoryActivity;
import to.done.lib.database.entities.outlet.Outlet;
import to.done.lib.network.wrapper.OutletWrapper;
import to.done.testsupport.Reply;
import to.done.testsupport.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OutletFragmentTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @Before
    public void loadOutlets() throws Exception {
        Reply<OutletWrapper> reply = new Reply<>();
        ((DoneApp) RuntimeEnvironment.getApplication()).getRequestService().getOutletByCompany(reply, reply);
        reply.get();
    }

    @Test
    public void outletsComeNearestFirstUnderTheBannersAndAnOpenOneOpensItsCategories() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location pondyBazaar = new Location(LocationManager.GPS_PROVIDER);
        pondyBazaar.setLatitude(13.0406);
        pondyBazaar.setLongitude(80.2373);
        pondyBazaar.setTime(System.currentTimeMillis());
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, pondyBazaar);

        ActivityController<OutletActivity> controller = Robolectric.buildActivity(OutletActivity.class).setup();
        OutletActivity activity = controller.get();
        ListView list = activity.findViewById(R.id.outlet_list);
        shadowOf(Looper.getMainLooper()).idle();
        Reply.await(() -> list.getHeaderViewsCount() > 0 && list.getAdapter().getCount() > 2);
        shadowOf(locationManager).simulateLocation(pondyBazaar);
        shadowOf(Looper.getMainLooper()).idle();

        int first = list.getHeaderViewsCount();
        assertEquals("Kolapasi T Nagar", ((Outlet) list.getAdapter().getItem(first)).getName());
        assertEquals("Kolapasi Adyar", ((Outlet) list.getAdapter().getItem(first + 1)).getName());

        shadowOf(list).performItemClick(first);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductCategoryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2L, next.getLongExtra("outlet_id", 0));
    }
}
