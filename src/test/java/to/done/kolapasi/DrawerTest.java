/*
 * Opens OutletActivity, triggers items of its NavigationView menu by id and checks the toolbar
 * title of each screen that starts. ShadowFlags lets a test turn R.bool.enable_login on before the
 * home screen is built, and a stored is_login flag changes which login item is checked.
 */
package to.done.kolapasi;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.Menu;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import to.done.kolapasi.activities.OutletActivity;
import to.done.lib.network.utils.SharedPreferencesManager;
import to.done.testsupport.Screens;
import to.done.testsupport.ServerRule;
import to.done.testsupport.ShadowFlags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The drawer of the home screen opens each of its screens, which shows its title.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowFlags.class)
public class DrawerTest {

    @Rule
    public final ServerRule server = new ServerRule();
    @Rule
    public final Screens screens = new Screens();

    /**
     * Fails if the item is hidden; the wallet test triggers its hidden item without this helper
     * for that reason.
     */
    private void assertOpens(OutletActivity home, int item, String title) {
        Menu menu = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
        assertTrue(menu.findItem(item).isVisible());
        menu.performIdentifierAction(item, 0);
        // The main looper is idled after the new screen is taken, so that screen's posted work has
        // run before its title is read.
        Activity screen = screens.next(home);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(title, ((TextView) screen.findViewById(R.id.toolbar_title)).getText().toString());
    }

    private OutletActivity home() {
        return screens.open(new Intent(RuntimeEnvironment.getApplication(), OutletActivity.class));
    }

    @Test
    public void eachItemOpensItsScreen() {
        // One home screen serves all eight items; each call starts a further screen from it.
        OutletActivity home = home();
        assertOpens(home, R.id.nav_offers, "Offers");
        assertOpens(home, R.id.nav_history, "Order history");
        assertOpens(home, R.id.nav_track_your_order, "Track order");
        assertOpens(home, R.id.nav_promotions, "Promotions");
        assertOpens(home, R.id.nav_feedback, "Feedback");
        assertOpens(home, R.id.nav_social, "Social");
        assertOpens(home, R.id.nav_about, "About us");
        assertOpens(home, R.id.nav_contact, "Contact us");
    }

    @Test
    public void theHiddenWalletItemOpensAnEmptyPage() {
        OutletActivity home = home();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_wallet, 0);
        Activity wallet = screens.next(home);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Wallet", ((TextView) wallet.findViewById(R.id.toolbar_title)).getText().toString());
    }

    @Test
    public void withLoginOnTheDrawerOffersLoginAndThenTheChangeOfPassword() {
        // Set before home() so that the screen is built with login enabled.
        ShadowFlags.set(R.bool.enable_login, true);
        assertOpens(home(), R.id.nav_login, "Login");

        SharedPreferencesManager.writeBoolean(RuntimeEnvironment.getApplication(), "is_login", true);
        // A new home screen is opened because the earlier one was built before is_login was
        // written.
        assertOpens(home(), R.id.nav_change_password, "Change Password");
    }
}
