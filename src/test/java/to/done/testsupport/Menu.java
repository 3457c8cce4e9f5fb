package to.done.testsupport;

import org.robolectric.RuntimeEnvironment;

import to.done.kolapasi.DoneApp;
import to.done.lib.database.entities.products.Product;
import to.done.lib.enums.SortType;
import to.done.lib.network.RequestService;
import to.done.lib.network.wrapper.AreaSubareaWrapper;
import to.done.lib.network.wrapper.OutletMenuWrapper;
import to.done.lib.network.wrapper.OutletWrapper;

/**
 * Loads the company's outlets and one outlet's menu, areas and subareas from the server's
 * stand-in into the local database, as the splash and category screens do before a menu opens.
 */
public class Menu {

    public static void load(long outletId) throws Exception {
        RequestService requests = app().getRequestService();
        Reply<OutletWrapper> outlets = new Reply<>();
        requests.getOutletByCompany(outlets, outlets);
        outlets.get();
        Reply<OutletMenuWrapper> menu = new Reply<>();
        requests.getOutletMenu(outletId, menu, menu);
        menu.get();
        Reply<AreaSubareaWrapper> areas = new Reply<>();
        requests.getAreaAndSubareaForOutlet(outletId, areas, areas);
        areas.get();
    }

    /**
     * A new copy of the outlet's product of that name, as a menu row hands it to the cart.
     */
    public static Product product(long outletId, String name) {
        for (Product product : app().getDbManager().getProductsForOutlet(outletId, SortType.CATEGORY)) {
            if (product.getName().equals(name)) {
                return product;
            }
        }
        throw new AssertionError("No " + name + " at outlet " + outletId);
    }

    private static DoneApp app() {
        return (DoneApp) RuntimeEnvironment.getApplication();
    }
}
