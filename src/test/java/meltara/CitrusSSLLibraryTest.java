/*
 * Calls CitrusSSLLibrary.makeWebViewPostParameters both with customer, address, card and
 * extra-parameter objects and with a plain map, and compares the exact strings returned.
 */
package meltara;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;

import meltara.model.Address;
import meltara.model.Card;
import meltara.model.Customer;
import meltara.model.ExtraParams;

import static org.junit.Assert.assertEquals;

/**
 * The form text the Citrus page is posted: set values only, URL-encoded, in a fixed order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CitrusSSLLibraryTest {

    /**
     * JUnit builds a new test object for each test method, so each test gets its own library.
     */
    private final CitrusSSLLibrary library = new CitrusSSLLibrary();

    @Test
    public void postParametersCarryTheSetValuesEncoded() {
        Customer customer = new Customer();
        customer.setFirstName("Asha Rao");
        customer.setEmail("asha+1@mail.example");
        Address address = new Address();
        address.setAddressCity("Chennai");
        address.setAddressZip("600020");
        ExtraParams extras = new ExtraParams();
        extras.setMerchantTxnId("TX-9");
        extras.setOrderAmountValue("448.5");
        extras.setReturnUrl("http://localhost:18080/citrus/return?a=1&b=2");

        // Form encoding turns the space into +, + into %2B and @ into %40, and the return URL's :
        // / ? = & into %3A %2F %3F %3D %26, so the URL's own & cannot split the field.
        assertEquals("firstName=Asha+Rao&email=asha%2B1%40mail.example&addressCity=Chennai&addressZip=600020"
                        + "&merchantTxnId=TX-9&orderAmount=448.5"
                        + "&returnUrl=http%3A%2F%2Flocalhost%3A18080%2Fcitrus%2Freturn%3Fa%3D1%26b%3D2",
                library.makeWebViewPostParameters(customer, address, new Card(), extras));
        // Null customer, address and extras with a blank Card give the empty string, not null.
        assertEquals("", library.makeWebViewPostParameters(null, null, new Card(), null));
    }

    @Test
    public void customParametersAreJoinedTheSameWay() {
        HashMap<String, String> params = new HashMap<>();
        params.put("order id", "5&6");
        // Keys are encoded as well as values: order id becomes order+id, and 5&6 becomes 5%266.
        assertEquals("order+id=5%266", library.makeWebViewPostParameters(params));
        assertEquals("", library.makeWebViewPostParameters(new HashMap<String, String>()));
    }
}
