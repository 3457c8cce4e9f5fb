/*
 * Tests the drawer's pages: offers and feedback in a WebView, about and contact filled from the
 * server's data, and sharing the app. setUp opens a fresh home screen, and fromDrawer runs one
 * menu item on it and returns the screen that item started. Server data is edited during a test to
 * force the page that has nothing to show.
 */
package to.done.kolapasi.other;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.support.design.widget.NavigationView;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonArray;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import to.done.kolapasi.R;
import to.done.kolapasi.activities.OutletActivity;
import to.done.kolapasi.activities.PlaceHolderActivity;
import to.done.testsupport.Reply;
import to.done.testsupport.Screens;
import to.done.testsupport.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The offers and feedback pages; about us and contact us from the server's content; sharing the
 * app through an installed app or by e-mail. Each opens from the drawer.
 */
@RunWith(RobolectricTestRunner.class)
public class InfoPagesTest {

    @Rule
    public final ServerRule server = new ServerRule();
    @Rule
    public final Screens screens = new Screens();

    private OutletActivity home;

    @Before
    public void setUp() {
        // A new home screen per test, so the screens started by fromDrawer always come from this
        // instance.
        home = screens.open(new Intent(RuntimeEnvironment.getApplication(), OutletActivity.class));
    }

    private PlaceHolderActivity fromDrawer(int item) {
        Menu menu = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
        // Runs the item's handler as a tap would, without opening the drawer.
        menu.performIdentifierAction(item, 0);
        return screens.next(home);
    }

    private static String shown(PlaceHolderActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void offersAndFeedbackOpenTheirPagesAndALoadErrorSaysSo() {
        PlaceHolderActivity offers = fromDrawer(R.id.nav_offers);
        WebView web = (WebView) offers.findViewById(R.id.wv_content);
        assertEquals(offers.getString(R.string.URL_OFFERS), shadowOf(web).getLastLoadedUrl());
        // Calls the page's WebViewClient directly to play a failed load. The page then hides the
        // WebView and shows its message view instead.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "unreachable", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, web.getVisibility());
        assertEquals(View.VISIBLE, offers.findViewById(R.id.tvMsg).getVisibility());

        PlaceHolderActivity feedback = fromDrawer(R.id.nav_feedback);
        WebView form = (WebView) feedback.findViewById(R.id.wv_content);
        assertEquals(feedback.getString(R.string.URL_FEEDBACK), shadowOf(form).getLastLoadedUrl());
    }

    @Test
    public void aboutAndContactShowTheServersContent() {
        PlaceHolderActivity about = fromDrawer(R.id.nav_about);
        // The content comes from the server asynchronously, and the banner turning visible marks
        // that it has arrived.
        Reply.await(() -> about.findViewById(R.id.img_banner).getVisibility() == View.VISIBLE);
        assertEquals("About us\n\nPizza Corner bakes pizzas to order in Chennai since 2012.", shown(about, R.id.content).trim());

        PlaceHolderActivity contact = fromDrawer(R.id.nav_contact);
        Reply.await(() -> contact.findViewById(R.id.content).getVisibility() == View.VISIBLE);
        assertTrue(shown(contact, R.id.content).contains("12, LB Road, Adyar, Chennai"));

        // With banners emptied, the contact page shows its message view and hides the content, so
        // its content depends on that data.
        server.data().add("banners", new JsonArray());
        PlaceHolderActivity none = fromDrawer(R.id.nav_contact);
        Reply.await(() -> none.findViewById(R.id.tvMsg).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, none.findViewById(R.id.content).getVisibility());
    }

    @Test
    public void theAppIsSharedThroughAnInstalledAppOrByEmail() {
        PlaceHolderActivity social = fromDrawer(R.id.nav_social);
        social.findViewById(R.id.facebookShare).performClick();
        // No app resolves that share by default, so the page falls back to a toast.
        assertEquals("There is no facebook client installed.", ShadowToast.getTextOfLatestToast());

        ResolveInfo whatsapp = new ResolveInfo();
        whatsapp.activityInfo = new ActivityInfo();
        whatsapp.activityInfo.name = "com.whatsapp.ContactPicker";
        whatsapp.activityInfo.applicationInfo = new ApplicationInfo();
        whatsapp.activityInfo.applicationInfo.packageName = "com.whatsapp";
        // Registering an app for plain-text ACTION_SEND lets the share resolve. The started intent
        // then names that app's activity explicitly.
        shadowOf(social.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), whatsapp);
        social.findViewById(R.id.whatsappShare).performClick();
        Intent shared = shadowOf(social).getNextStartedActivity();
        assertEquals("com.whatsapp.ContactPicker", shared.getComponent().getClassName());
        assertEquals(social.getString(R.string.whatsapp), shared.getStringExtra(Intent.EXTRA_TEXT));

        social.findViewById(R.id.emailShare).performClick();
        // The email share starts a chooser, and the compose intent is carried inside it as
        // EXTRA_INTENT.
        Intent mail = shadowOf(social).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.google.android.gm.ComposeActivityGmail", mail.getComponent().getClassName());
        assertEquals(social.getString(R.string.email_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // With activity checking on, starting an intent that nothing resolves throws. The page
        // catches that and shows the no-email toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        social.findViewById(R.id.emailShare).performClick();
        assertEquals("There is no email client installed.", ShadowToast.getTextOfLatestToast());
    }
}
