/*
 * Shows the customization options of one outlet product and adds the customized product to the
 * cart. onAttach reads the product and outlet ids from the arguments and takes the shared
 * database, request service and cart. Each onResume reloads the options from the database into a
 * fully expanded list, preselects defaults and broadcasts their summed price. The add button
 * checks every group's minimum, attaches the selected options to the product, adds it once per
 * unit of quantity and goes back. The quantity lives only as the text of txtQuantityVal, which the
 * plus, minus and add handlers parse and rewrite.
 */
package to.done.kolapasi.customization;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import to.done.kolapasi.DoneApp;
import to.done.kolapasi.R;
import to.done.lib.Constants;
import to.done.lib.cart.Cart;
import to.done.lib.database.DBManager;
import to.done.lib.database.entities.products.Category;
import to.done.lib.database.entities.products.Product;
import to.done.lib.database.tos.Customization;
import to.done.lib.network.RequestService;
import to.done.lib.utils.GoogleAnalyticsManager;
import to.done.lib.utils.Toolbox;

public class ProductCustomizationFragment extends Fragment {

    private static final String TAG = ProductCustomizationFragment.class.getSimpleName();

    /**
     * These three fields are set by ButterKnife.bind in onCreateView and are not usable before it
     * runs.
     */
    @Bind(R.id.ex_lst_product_customization)
    ExpandableListView exLstProductCustomization;
    @Bind(R.id.edt_product_comments)
    EditText edtProductComments;
    /**
     * Its text is the chosen quantity and is parsed with Integer.parseInt, so it has to hold a
     * plain integer.
     */
    @Bind(R.id.tv_product_qty)
    TextView txtQuantityVal;

    private Cart cart;
    /**
     * Reloaded on every populateCustomizationProducts call; addBtn sets customizations and
     * comments on this same object.
     */
    private Product product;

    private Context context;
    private DBManager dbManager;
    private long productId;
    private long outletProductId;
    private long outletId;
    private String productName;
    private RequestService requestService;
    private String isCustomization;

    /**
     * Without arguments the three ids stay 0 and productName stays null.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
        dbManager = ((DoneApp) activity.getApplicationContext()).getDbManager();
        requestService = ((DoneApp) activity.getApplicationContext()).getRequestService();
        Bundle bundle = getArguments();
        if (bundle != null) {
            productId = bundle.getLong("product_id");
            outletProductId = bundle.getLong("outlet_product_id");
            outletId = bundle.getLong("outlet_id");
            productName = bundle.getString("product_name");
        }
        cart = Cart.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_customization, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        GoogleAnalyticsManager.sendScreenView(getActivity(), "Product Customization Screen");
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to the fragment discards the previous selections
        // and rebuilds the list from fresh database rows.
        populateCustomizationProducts();
    }

    private void populateCustomizationProducts() {

        product = dbManager.getProductByOutletProductId(outletProductId);
        List<Long> tempList = new ArrayList<>();
        tempList.add(outletProductId);
        // tempList is reused: first it carries the single parent outlet product id for this query,
        // then it is cleared to collect the default option ids.
        List<Category> categoriesWithProducts = dbManager.getCustomizationCategoryWithProducts(tempList);

        tempList.clear();
        double amount = 0.0;
        for (Category c : categoriesWithProducts) {
            for (Product p : c.getProducts()) {
                // defaultSelected is boxed, so null counts as not default. Example: two defaults
                // priced 20 and 15 give amount 35.0.
                if (p.getDefaultSelected() != null && p.getDefaultSelected() == 1) {
                    tempList.add(p.getOutletProductId());
                    p.setSelected(true);
                    amount = amount + p.getPrice();
                }
            }
        }

        // Categories mapped to the default options are appended after the base categories, so they
        // appear below them in the list.
        categoriesWithProducts.addAll(dbManager.getCustomCatsWithProdsByMappingId(tempList));

        Intent intent = new Intent("intent_update_cust_price");
        // The total is sent as text, e.g. 35.0 becomes "35.0".
        intent.putExtra("update_cust_price", amount + "");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

        // Set before the adapter so group taps never collapse a group.
        exLstProductCustomization.setOnGroupClickListener(grpClick);
        ProductCustomizationAdapter productCustomizationAdapter = new ProductCustomizationAdapter(context, outletProductId, categoriesWithProducts);
        exLstProductCustomization.setAdapter(productCustomizationAdapter);
        // Registered after setAdapter, so the observer does not fire for the initial load; the
        // loop below expands the groups for that.
        productCustomizationAdapter.registerDataSetObserver(dataSetObserver);
        int groupCount = exLstProductCustomization.getExpandableListAdapter().getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            exLstProductCustomization.expandGroup(i, true);
        }
        exLstProductCustomization.smoothScrollToPosition(0);
    }

    @OnClick(R.id.tv_add)
    public void addBtn(View view) {
        List<Customization> customizations = new ArrayList<>();
        ProductCustomizationAdapter adapter = (ProductCustomizationAdapter) exLstProductCustomization.getExpandableListAdapter();
        // A null message means every group met its minimum; otherwise nothing is added and the
        // message is shown.
        String invalidMsg = validateCustomizationMinMaxSelection(adapter);
        if (invalidMsg == null) {
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                for (Product p : adapter.getGroup(i).getProducts()) {
                    if (p.isSelected()) {
                        // Each selected option becomes one Customization record carrying its
                        // outlet product id, id, default parent outlet product id and price.
                        customizations.add(new Customization(p.getOutletProductId(), p.getId(), p.getDefaultParentOutletProductId(), p.getPrice()));
                    }
                }
            }
            product.setCustomizations(customizations);
            // Example: a label of "3" calls addToCart three times with the same product object.
            for (int i = 0; i < Integer.parseInt(txtQuantityVal.getText().toString()); i++) {
                cart.addToCart(Constants.COMPANY_ID_INT, outletId, product);
            }
            product.setComments(edtProductComments.getText() == null ? "" : edtProductComments.getText().toString());
            getActivity().onBackPressed();
        } else {
            Toolbox.showMessageBar(context, null, invalidMsg, 4, 1);
        }
    }

    /**
     * Returns null when each group has at least getSelectionMin selected products, else the
     * message for the first group that falls short; no maximum is checked. Example: group
     * "Toppings" with minimum 2 and one selection yields "Please add atleast 2 customization from
     * Toppings.".
     */
    public String validateCustomizationMinMaxSelection(ProductCustomizationAdapter adapter) {
        String errorMsg = null;
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            int noOfItemsSlected = 0;
            for (Product p : adapter.getGroup(i).getProducts()) {
                if (p.isSelected()) {
                    noOfItemsSlected++;
                }
            }
            if (noOfItemsSlected < adapter.getGroup(i).getSelectionMin()) {
                errorMsg = String.format("Please add atleast %d customization from %s.", adapter.getGroup(i).getSelectionMin(), adapter.getGroup(i).getName());
                break;
            }
        }
        return errorMsg;
    }

    @OnClick(R.id.tv_cancel)
    public void cancelBtn(View view) {
        getActivity().onBackPressed();
    }

    @OnClick(R.id.img_cart_minus)
    public void decreaseQuantity() {
        int qty = Integer.parseInt(txtQuantityVal.getText().toString());
        if (qty > 1) {
            txtQuantityVal.setText("" + (qty - 1));
            Toolbox.animateQuantityDecrease(txtQuantityVal);
        }
    }

    @OnClick(R.id.img_cart_plus)
    public void increaseQuantity() {
        int qty = Integer.parseInt(txtQuantityVal.getText().toString());
        txtQuantityVal.setText("" + (qty + 1));
        Toolbox.animateQuantityIncrease(txtQuantityVal);
    }

    /**
     * Re-expands every group whenever the adapter reports a change or an invalidation; the null
     * check covers a list that has no adapter.
     */
    DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            ProductCustomizationAdapter expListAdapter = ((ProductCustomizationAdapter) exLstProductCustomization.getExpandableListAdapter());
            if (expListAdapter != null) {
                for (int i = 0; i < expListAdapter.getGroupCount(); i++) {
                    exLstProductCustomization.expandGroup(i);
                }
            }
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
            Log.e(TAG, "DataSetObserver-->onInvalidated()");
            ProductCustomizationAdapter expListAdapter = ((ProductCustomizationAdapter) exLstProductCustomization.getExpandableListAdapter());
            if (expListAdapter != null) {
                for (int i = 0; i < expListAdapter.getGroupCount(); i++) {
                    exLstProductCustomization.expandGroup(i);
                }
            }
        }
    };

    /**
     * Returning true marks the tap as handled, so the list never toggles a group and groups stay
     * expanded.
     */
    ExpandableListView.OnGroupClickListener grpClick = new ExpandableListView.OnGroupClickListener() {
        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            return true;
        }
    };

}
