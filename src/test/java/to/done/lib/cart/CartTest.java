/*
 * Checks the Cart singleton: units added per outlet, counted with or without their customizations,
 * removed one at a time or all matching, totalled and cleared, with a listener count of change
 * events. Cart.getInstance() returns the same cart to every test, so setUp registers the listener,
 * clears the cart and only then zeroes the count, dropping the event from clearing. tearDown
 * unregisters the listener so it does not pile up across tests. Prices and totals are compared
 * exactly, with a delta of 0.
 */
package to.done.lib.cart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import to.done.lib.database.entities.products.Product;
import to.done.lib.database.tos.Customization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/**
 * The cart: units of products, alone or with customizations, per outlet.
 */
public class CartTest {

    private static final long OUTLET = 7;

    /**
     * The shared cart instance that every test in this class uses.
     */
    private final Cart cart = Cart.getInstance();
    /**
     * Counts onCartChange calls since setUp.
     */
    private int events;
    private final CartListener listener = new CartListener() {
        @Override
        public void onCartChange() {
            events++;
        }
    };

    private static Product product(long outletProductId, double price, Customization... customizations) {
        Product p = new Product();
        p.setOutletProductId(outletProductId);
        p.setPrice(price);
        // With no customizations passed, the product gets an empty list, not null.
        p.setCustomizations(Arrays.asList(customizations));
        return p;
    }

    private static Customization cust(long outletProductId, double price) {
        // The same id fills both of the first two places; 101 matches the outlet product id the
        // pizza lines in these tests use.
        return new Customization(outletProductId, outletProductId, 101L, price);
    }

    @Before
    public void setUp() {
        cart.addCartListener(listener);
        cart.clearCart();
        events = 0;
    }

    @After
    public void tearDown() {
        cart.removeCartListener(listener);
    }

    @Test
    public void productsAreAddedRemovedTotalledAndCleared() {
        cart.addToCart(1, OUTLET, product(101, 199));
        cart.addToCart(1, OUTLET, product(101, 199));
        cart.addToCart(1, OUTLET, product(104, 40));

        // Two units of 101 and one of 104 make 3 units, and 199 + 199 + 40 = 438.
        assertEquals(3, cart.getProductsCount(OUTLET));
        assertEquals(438, cart.getTotal(), 0);
        assertEquals(438, cart.getFirstOrder().getTotal(), 0);
        // Identical units fold into one line, so there are 2 lines for 3 units.
        assertEquals(2, cart.getProductsWithoutDuplicate(OUTLET).size());

        // Removes a single unit and returns it.
        Product removed = cart.removeFromCart(OUTLET, product(101, 199));
        assertEquals(199, removed.getPrice(), 0);
        assertEquals(2, cart.getProductsCount(OUTLET));
        // Removes every unit of 104, leaving one 101 at 199.
        cart.removeAllMatching(OUTLET, product(104, 40));
        assertEquals(199, cart.getFirstOrder().getTotal(), 0);
        assertEquals(1, cart.getProductQtyIgnoreCustomization(OUTLET, 101));
        assertEquals(0, cart.getProductQtyIgnoreCustomization(OUTLET, 104));

        cart.clearCart();
        assertEquals(0, cart.getOrdersCount());
        assertNull(cart.getFirstOrder());
        // Six changes were made: three adds, one remove, one removeAllMatching and one clearCart.
        assertEquals(6, events);
    }

    @Test
    public void unitsAreCountedPerSetOfCustomizations() {
        Product crustOnly = product(101, 199, cust(111, 0));
        cart.addToCart(1, OUTLET, crustOnly);
        cart.addToCart(1, OUTLET, product(101, 199, cust(111, 0)));
        cart.addToCart(1, OUTLET, product(101, 199));
        cart.addToCart(1, OUTLET, product(101, 199, cust(111, 0), cust(121, 30)));
        cart.addToCart(1, OUTLET, product(102, 150, cust(111, 0)));

        // Units of 101 are counted whatever their customizations: two crust-only, one bare and one
        // with crust and cheese.
        assertEquals(4, cart.getProductQtyIgnoreCustomization(OUTLET, 101));
        assertEquals(2, cart.getProductQtyWithCustomization(OUTLET, product(101, 199, cust(111, 0))));
        // The order of customizations does not matter: 121 then 111 matches the unit added with
        // 111 then 121.
        assertEquals(1, cart.getProductQtyWithCustomization(OUTLET, product(101, 199, cust(121, 30), cust(111, 0))));
        assertEquals(1, cart.getProductQtyWithCustomization(OUTLET, product(101, 199)));
        // 199 + 199 + 199 + (199 + 0 + 30) + (150 + 0) = 976.
        assertEquals(976, cart.getTotal(), 0);

        // Another product with the same customization is a line of its own.
        List<Product> lines = cart.getProductsWithoutDuplicate(OUTLET);
        assertEquals(4, lines.size());
        // The first instance added stands for its line.
        assertSame(crustOnly, lines.get(0));

        // Both crust-only units of 101 go, so 5 units become 3.
        cart.removeAllMatching(OUTLET, product(101, 199, cust(111, 0)));
        assertEquals(3, cart.getProductsCount(OUTLET));
        assertEquals(1, cart.getProductQtyIgnoreCustomization(OUTLET, 102));
        Product last = cart.removeFromCart(OUTLET, product(101, 199));
        // The unit returned is priced 229, that is 199 + 30, and the bare 101 line still counts 1.
        assertEquals(229, last.getPrice(), 0);
        assertEquals(1, cart.getProductQtyWithCustomization(OUTLET, product(101, 199)));
    }

    /**
     * Fails after ten seconds if the test does not end.
     */
    @Test(timeout = 10000)
    public void noCustomizationListAPricelessOneAndOneTakenTwiceAreCounted() {
        Product bare = product(101, 199);
        // A null customization list rather than an empty one.
        bare.setCustomizations(null);
        cart.addToCart(1, OUTLET, bare);
        // A customization with a null price.
        cart.addToCart(1, OUTLET, product(101, 199, new Customization(121L, 121L, 101L, null)));
        Product twice = product(101, 199, cust(111, 10), cust(111, 10));
        cart.addToCart(1, OUTLET, twice);

        // 199 + 199 + (199 + 10 + 10) = 617: the null-priced customization adds nothing, and the
        // one taken twice is charged twice.
        assertEquals(617, cart.getTotal(), 0);
        // The bare, the null-priced and the twice-taken units form three separate lines.
        assertEquals(3, cart.getProductsWithoutDuplicate(OUTLET).size());
        assertEquals(1, cart.getProductQtyWithCustomization(OUTLET, twice));
        cart.removeAllMatching(OUTLET, twice);
        assertEquals(2, cart.getProductsCount(OUTLET));
    }
}
