/*
 * Drives the checkout and address screens under Robolectric against the test server held by
 * ServerRule, with Screens opening activities and returning whichever one a screen starts next.
 * The shared checkout helper loads outlet 1's menu, stores the known user's details through
 * findMe, fills the cart and presses checkout, so every test starts on the address list;
 * proceedTomorrow then picks a slot and submits. Tests edit the server's JSON between steps to
 * make it refuse or reprice the order. Results are read back from the singleton Cart, dialogs, the
 * message bar and the intents each activity starts. ShadowFlags turns on resource booleans such as
 * login or subarea selection before a screen opens.
 */
package to.done.kolapasi.personaldetails;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Collections;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import to.done.kolapasi.DoneApp;
import to.done.kolapasi.R;
import to.done.kolapasi.activities.AddAddressActivity;
import to.done.kolapasi.activities.AddressActivity;
import to.done.kolapasi.activities.ConfirmOrderActvity;
import to.done.kolapasi.activities.OutletActivity;
import to.done.kolapasi.activities.ProductActivity;
import to.done.lib.Constants;
import to.done.lib.cart.Cart;
import to.done.lib.database.entities.products.Product;
import to.done.lib.database.tos.Customization;
import to.done.lib.network.utils.SharedPreferencesManager;
import to.done.lib.network.wrapper.FindMeWrapper;
import to.done.testsupport.Menu;
import to.done.testsupport.MessageBar;
import to.done.testsupport.Reply;
import to.done.testsupport.Screens;
import to.done.testsupport.ServerRule;
import to.done.testsupport.ShadowFlags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Asha, known to the app, checks out at Adyar: she chooses, adds or edits an address,
 * delivery or pick-up and a slot, and the server checks the order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowFlags.class)
public class AddressTest {

    /**
     * Phone number that the server data knows; findMe with it returns the user's details and the
     * saved Home address the tests look for.
     */
    static final String ASHA = "9876500000";

    /**
     * Rule-managed test server; tests edit server.data() and the next request sees the change,
     * which is how refusals and price changes are produced.
     */
    @Rule
    public final ServerRule server = new ServerRule();
    /**
     * Opens activities and hands back the activity a given screen started next, typed by the
     * caller.
     */
    @Rule
    public final Screens screens = new Screens();

    @Before
    public void setUp() {
        // Cart is a process-wide singleton, so without this the items, user and delivery type from
        // an earlier test would carry into this one.
        Cart.getInstance().clearCart();
    }

    /**
     * Asha's earlier visit left her phone, details and address (only those) on the device; she puts a Margherita with
     * extra cheese (199 + 40) and a Coke (40) in her cart at Adyar and checks out, which takes her
     * straight to her addresses.
     */
    public static AddressActivity checkout(Screens screens) throws Exception {
        DoneApp app = (DoneApp) RuntimeEnvironment.getApplication();
        Menu.load(1);
        // Stored addresses are cleared first so the list holds only what findMe stores, which the
        // row lookups rely on.
        app.getDbManager().deleteAllAddress();
        Reply<FindMeWrapper> found = new Reply<>();
        // The same Reply serves as success and error listener, and get() waits for whichever
        // arrives, so the user data is stored before any screen opens.
        app.getRequestService().findMe(ASHA, app.getDbManager().getOutlet(1), found, found);
        found.get();
        // With the number stored as last used, checkout goes to the address list rather than the
        // details screen, which the helper's return type expects.
        SharedPreferencesManager.writeString(app, "last_used_mobile", ASHA);

        ProductActivity menu = screens.open(new Intent(app, ProductActivity.class)
                .putExtra("outlet_id", 1L).putExtra("outlet_name", "Pizza Corner Adyar"));
        Product pizza = Menu.product(1, "Margherita");
        pizza.setCustomizations(Collections.singletonList(new Customization(113L, 8L, 101L, 40.0)));
        Cart.getInstance().addToCart(Constants.COMPANY_ID_INT, 1, pizza);
        Cart.getInstance().addToCart(Constants.COMPANY_ID_INT, 1, Menu.product(1, "Coke"));
        Screens.click(menu.findViewById(R.id.tv_checkout));
        return screens.next(menu);
    }

    /**
     * Tomorrow's first slot, so that the test does not depend on the hour it runs at.
     */
    public static void proceedTomorrow(Activity address) {
        Spinner days = address.findViewById(R.id.spn_date);
        // Position 1 is tomorrow; today's slots could all be past depending on the hour, which
        // would make the test flaky.
        days.setSelection(1);
        // Idling the main looper runs the date selection listener, which fills the time-slot
        // spinner before it is counted.
        shadowOf(Looper.getMainLooper()).idle();
        // Guards that a slot exists, so a later failure cannot come from proceeding without one.
        assertTrue(((Spinner) address.findViewById(R.id.spn_time_slot)).getCount() > 0);
        Screens.click(address.findViewById(R.id.tv_proceed));
    }

    /**
     * Returns the first list row whose address text contains the given substring, or null if none
     * does. populateItems lays out the ListView's children so getChildCount and getChildAt reflect
     * the adapter; only those laid-out children are searched.
     */
    private static View row(Activity address, String text) {
        ListView list = address.findViewById(R.id.lv_address);
        shadowOf(list).populateItems();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.tv_address)).getText().toString().contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Reads the error a TextInputLayout is showing; null when the field has none.
     */
    private static CharSequence error(Activity activity, int id) {
        return ((TextInputLayout) activity.findViewById(id)).getError();
    }

    @Test
    public void aSavedAddressIsChosenAndTheServerChecksTheOrder() throws Exception {
        AddressActivity address = checkout(screens);
        View saved = row(address, "4B, Lotus Apartments, 2nd Main Road, Near The Park");
        assertNotNull(saved);
        assertEquals("Home", ((TextView) saved.findViewById(R.id.tv_tag)).getText().toString());

        proceedTomorrow(address);
        ConfirmOrderActvity confirm = screens.next(address);
        Cart cart = Cart.getInstance();
        assertEquals(1L, confirm.getIntent().getLongExtra("outlet_id", 0));
        // No delivery option was touched, so delivery is the type sent.
        assertEquals("Deliver", cart.getDeliveryType());
        assertEquals("4B", cart.getUser().getAddress().getFlatNo());
        // The total comes from the server's order check: the 279 subtotal (199 + 40 + 40) plus
        // 13.95 added by the server, so a wrong cart or a skipped check changes it.
        assertEquals(Double.valueOf(279 + 13.95), cart.getCheckOrderResponse().getTotalAmount());
    }

    @Test
    public void pickUpNeedsNoAddressButTheServerMayRefuseTheOrder() throws Exception {
        AddressActivity address = checkout(screens);
        MessageBar bar = new MessageBar(address);
        // The first outlet in the server data is outlet 1; replacing its served subareas with a
        // list holding only 4 puts the user's address outside them, so delivery is refused.
        JsonObject adyar = server.data().getAsJsonArray("outlets").get(0).getAsJsonObject();
        JsonArray elsewhere = new JsonArray();
        elsewhere.add(4);
        adyar.add("subarea_ids", elsewhere);
        proceedTomorrow(address);
        Reply.await(() -> bar.texts().contains("Pizza Corner Adyar does not deliver to your area"));
        // A refusal keeps the user on the address screen: no activity is started.
        assertEquals(null, shadowOf(address).getNextStartedActivity());

        // Pick-up does not depend on the address area, so the same outlet data now lets the order
        // through.
        Screens.click(address.findViewById(R.id.rb_pickup));
        proceedTomorrow(address);
        screens.next(address);
        assertEquals("Pickup", Cart.getInstance().getDeliveryType());

        // Changing a mapped price on the server after the cart was filled makes the server's
        // amounts differ from the cart's, which the app reports in a dialog.
        server.data().getAsJsonArray("outlet_product_mapping").get(3).getAsJsonObject().addProperty("price", 45.0);
        proceedTomorrow(address);
        // The dialog appears only after the server replies, so the test polls for it.
        Reply.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog mismatch = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Prices changed", ((TextView) mismatch.findViewById(R.id.alertTitle)).getText().toString());
        // Confirming sends the user back to the outlet list and finishes the address screen.
        Screens.click(mismatch.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(OutletActivity.class.getName(), shadowOf(address).getNextStartedActivity().getComponent().getClassName());
        assertTrue(address.isFinishing());
    }

    @Test
    public void anAddressIsAddedAndEdited() throws Exception {
        AddressActivity address = checkout(screens);
        // Calls the menu handler directly with a fake item, as a toolbar tap would.
        address.onOptionsItemSelected(new RoboMenuItem(R.id.action_add_address));
        AddAddressActivity add = screens.next(address);
        type(add, R.id.edt_address_1, "12 Sea View");
        type(add, R.id.edt_address_2, "Beach Road");
        type(add, R.id.edt_address_3, "Opposite The Temple");
        type(add, R.id.edt_tag, "office");
        Screens.click(add.findViewById(R.id.tv_add_address));
        assertTrue(add.isFinishing());
        // The form's result is handed to the address screen by hand with request code 1; on it the
        // screen reloads its list from the database.
        shadowOf(address).receiveResult(new Intent(address, AddAddressActivity.class), 1, new Intent());

        View added = row(address, "12 Sea View, Beach Road, Opposite The Temple");
        // The tag typed as lowercase "office" is listed capitalised.
        assertEquals("Office", ((TextView) added.findViewById(R.id.tv_tag)).getText().toString());
        ((ListView) address.findViewById(R.id.lv_address)).performItemClick(added, indexOf(address, added), 0);
        // The row is looked up again after the click because the list may have been redrawn,
        // leaving the earlier view stale.
        added = row(address, "12 Sea View");
        Screens.click(added.findViewById(R.id.img_edit));
        AddAddressActivity edit = screens.next(address);
        // The edit form opens filled in with the saved fields.
        assertEquals("Beach Road", ((EditText) edit.findViewById(R.id.edt_address_2)).getText().toString());
        type(edit, R.id.edt_address_2, "Shore Road");
        Screens.click(edit.findViewById(R.id.tv_add_address));
        shadowOf(address).receiveResult(new Intent(address, AddAddressActivity.class), 1, new Intent());
        assertNotNull(row(address, "12 Sea View, Shore Road, Opposite The Temple"));
        // Editing replaces the address instead of adding a copy: no row still holds the old
        // street.
        assertEquals(null, row(address, "Beach Road"));
    }

    /**
     * Index among the laid-out children, which equals the adapter position passed to
     * performItemClick only while the list is scrolled to the top.
     */
    private static int indexOf(Activity address, View row) {
        return ((ListView) address.findViewById(R.id.lv_address)).indexOfChild(row);
    }

    @Test
    public void theAddressFormIsCheckedInOrder() throws Exception {
        // Set before the screens open so that the form shows the subarea spinner and requires a
        // choice.
        ShadowFlags.set(R.bool.show_area_subarea, true);
        AddressActivity address = checkout(screens);
        MessageBar bar = new MessageBar(address);
        address.onOptionsItemSelected(new RoboMenuItem(R.id.action_add_address));
        AddAddressActivity add = screens.next(address);
        View save = add.findViewById(R.id.tv_add_address);

        // Each save reports only the first failing field, so fields are filled one at a time in
        // the order the form checks them.
        Screens.click(save);
        assertEquals("Please enter building name/wing etc", error(add, R.id.float_edt_address_1));
        type(add, R.id.edt_address_1, "9 Hill View");
        Screens.click(save);
        assertEquals("Please enter street", error(add, R.id.float_edt_address_2));
        type(add, R.id.edt_address_2, "Lake Road");
        Screens.click(save);
        assertEquals("Please enter landmark", error(add, R.id.float_edt_address_3));
        type(add, R.id.edt_address_3, "Opposite The Temple");
        Screens.click(save);
        assertEquals("Please add tag", error(add, R.id.float_edt_tag));
        type(add, R.id.edt_tag, "Office");
        Screens.click(save);
        // The missing subarea goes to the message bar rather than a field error, and the form
        // stays open.
        Reply.await(() -> bar.texts().contains("Please select subarea"));
        assertFalse(add.isFinishing());

        ((Spinner) add.findViewById(R.id.spn_out_subarea)).setSelection(2);
        // Idling lets the spinner's selection listener record the choice before saving.
        shadowOf(Looper.getMainLooper()).idle();
        Screens.click(save);
        assertTrue(add.isFinishing());
        shadowOf(address).receiveResult(new Intent(address, AddAddressActivity.class), 1, new Intent());
        // The chosen subarea and its area are appended to the address text in the list.
        assertNotNull(row(address, "9 Hill View, Lake Road, Opposite The Temple, Kasturba Nagar, Adyar"));
    }

    @Test
    public void withLoginOnOnlyALoggedInUserReachesTheAddresses() throws Exception {
        // With login required, opening the address screen while not logged in shows a dialog
        // offering sign-up, login or skip.
        ShadowFlags.set(R.bool.enable_login, true);
        DoneApp app = (DoneApp) RuntimeEnvironment.getApplication();
        SharedPreferencesManager.writeBoolean(app, "is_login", false);
        Intent intent = new Intent(app, AddressActivity.class).putExtra("outlet_id", 1L).putExtra("outlet_name", "Pizza Corner Adyar");
        AddressActivity guest = screens.open(intent);
        Dialog choice = ShadowDialog.getLatestDialog();
        assertNotNull(choice.findViewById(R.id.tv_sign_up));
        // Skipping closes the screen without adding the address fragment.
        Screens.click(choice.findViewById(R.id.tv_skip_for_now));
        assertTrue(guest.isFinishing());
        assertEquals(null, guest.getSupportFragmentManager().findFragmentByTag("address_details"));

        // opened without any extras, Login still leads to the login screen and back here
        AddressActivity bare = screens.open(new Intent(app, AddressActivity.class));
        Screens.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_login));
        // class_name names the address activity, so the login screen knows which screen to return
        // to.
        assertEquals(AddressActivity.class.getName(), screens.next(bare).getIntent().getStringExtra("class_name"));

        SharedPreferencesManager.writeBoolean(app, "is_login", true);
        SharedPreferencesManager.writeString(app, "prefs_user_name", "Asha");
        // The same intent as for the guest, but now logged in: the screen stays open, adds its
        // fragment and greets the stored user name.
        AddressActivity member = screens.open(intent);
        assertFalse(member.isFinishing());
        assertNotNull(member.getSupportFragmentManager().findFragmentByTag("address_details"));
        assertEquals("Hi Asha", ((TextView) member.findViewById(R.id.toolbar_subtitle)).getText().toString());
    }
}
