/*
 * Shows one outlet product with its customization options, lets the user pick customizations and a
 * quantity, and adds the product to the shared cart that many times. onAttach reads the ids from
 * the fragment arguments and fetches the database manager and the cart. onCreateView builds the
 * expandable list with a parallax header (name, description, image, quantity stepper) and a footer
 * of comment fields. onResume loads the product and its customization categories into a fresh
 * adapter. The add button checks each category's minimum selection, copies the selected options
 * onto the product, fills the cart and closes the screen.
 */
package to.done.kolapasi.productdetails;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.toolbox.ImageLoader;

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
import to.done.lib.network.utils.DoneVolley;
import to.done.lib.ui.FontTextView;
import to.done.lib.ui.parallax.ParallaxExpandableListView;
import to.done.lib.utils.GoogleAnalyticsManager;
import to.done.lib.utils.ImageListener;
import to.done.lib.utils.Toolbox;

public class ProductDetailFragment extends Fragment {

    private static final String TAG = ProductDetailFragment.class.getSimpleName();

    @Bind(R.id.ex_lst_product_customization)
    ParallaxExpandableListView exLstProductCustomization;

    private Context context;

    private String isCustomization;

    TextView tvProductDesc;
    TextView tvProductName;
    TextView tvQuantityVal;

    private Product product;

    private FontTextView tvProductPrice;
    private long productId;
    private long outletId;
    private Cart cart;
    ImageView imgProduct;
    private FontTextView imgCartMinus;
    private FontTextView imgCartPlus;
    /**
     * Key for both the product lookup and the customization query; it stays 0 when no arguments
     * were supplied.
     */
    private long outletProductId;
    private EditText edtComments;
    private EditText edtProductFrom;
    private EditText edtProductTo;
    private String productName;

    private DBManager dbManager;
    private ImageLoader imageLoader;
    private RequestService requestService;

    public ProductDetailFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;

        // The application object must be a DoneApp, otherwise this cast throws ClassCastException.
        dbManager = ((DoneApp) activity.getApplicationContext()).getDbManager();
        requestService
                = ((DoneApp) activity.getApplicationContext()).getRequestService();
        // Without arguments the ids keep their default 0 and productName stays null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            productId = bundle.getLong("product_id");
            outletProductId = bundle.getLong("outlet_product_id");
            outletId = bundle.getLong("outlet_id");
            productName = bundle.getString("product_name");
        }

        // The cart is a process-wide singleton, so items added here are visible to every other
        // screen that uses it.
        cart = Cart.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_detail, container, false);
        ButterKnife.bind(this, view);

        // Header and footer are inflated without a parent because the list adds them itself, so
        // they scroll together with the customization groups.
        View viewDetails = inflater.inflate(R.layout.layout_ex_lv_header, null, false);
        View viewComments = inflater.inflate(R.layout.layout_ex_lv_footer, null, false);

        /*Header*/
        tvProductName = ButterKnife.findById(viewDetails, R.id.tv_product_name);
        tvProductDesc = ButterKnife.findById(viewDetails, R.id.tv_product_desc);
        // This label's text must always parse as an integer, because the stepper methods and
        // addBtn read the quantity back from it.
        tvQuantityVal = ButterKnife.findById(viewDetails, R.id.tv_product_qty);
        imgProduct = ButterKnife.findById(viewDetails, R.id.img_product);
        imgCartPlus = ButterKnife.findById(viewDetails, R.id.img_cart_plus);
        imgCartMinus = ButterKnife.findById(viewDetails, R.id.img_cart_minus);

        /*Footer*/
        edtProductTo = ButterKnife.findById(viewComments, R.id.edt_product_to);
        edtProductFrom = ButterKnife.findById(viewComments, R.id.edt_product_from);
        edtComments = ButterKnife.findById(viewComments, R.id.edt_comments);

        // The header gets the parallax effect, while the footer is added as a plain footer view.
        exLstProductCustomization.addParallaxedHeaderView(viewDetails);
        exLstProductCustomization.addFooterView(viewComments);
        imgCartPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                increaseQuantity();
            }
        });

        imgCartMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                decreaseQuantity();
            }
        });

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        GoogleAnalyticsManager.sendScreenView(getActivity(), "Product Detail Screen");
    }

    @Override
    public void onResume() {
        super.onResume();

        // This must run first because it assigns product, which the following lines read.
        populateCustomizationProducts();
        //.........IMAGE PRODUCT.........//
        imageLoader = DoneVolley.getImageLoader();
        if (product.getPhotoUrl() != null) {
            // The image is fetched asynchronously through the Volley image loader into imgProduct;
            // without a URL the image view is hidden.
            imageLoader.get(product.getPhotoUrl(), new ImageListener(imgProduct, context, false));
        } else {
            imgProduct.setVisibility(View.GONE);
        }

        tvProductName.setText(product.getName());
        tvProductDesc.setText(product.getDescription());
    }

    /**
     * Loads the product for outletProductId and the customization categories (each carrying its
     * products) for that single id. It then sets a new adapter, so the list is rebuilt on every
     * resume.
     */
    private void populateCustomizationProducts() {
        product = dbManager.getProductByOutletProductId(outletProductId);
        List<Long> tempList = new ArrayList<>();
        tempList.add(outletProductId);
        List<Category> categories = dbManager.getCustomizationCategoryWithProducts(tempList);
        tempList.clear();
        for (Category c : categories) {
            for (Product p : c.getProducts()) {
                if (p.getDefaultSelected() == null) {
                    continue;
                }
                if (p.getDefaultSelected() == 1) {
                    tempList.add(p.getOutletProductId());
                }
            }

        }
        ProductDetailsCustAdapter productCustomizationAdapter
                = new ProductDetailsCustAdapter(context, outletProductId, categories);
        exLstProductCustomization.setAdapter(productCustomizationAdapter);
    }

    ExpandableListView.OnGroupClickListener grpClick = new ExpandableListView.OnGroupClickListener() {
        @Override
        public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
            return false;
        }
    };

    /**
     * Runs only after onResume, because it uses the product and adapter set there. Validation
     * happens first; nothing is added to the cart unless every group meets its minimum.
     */
    @OnClick(R.id.tv_add)
    public void addBtn(View view) {
        List<Customization> customizations = new ArrayList<>();

        ProductDetailsCustAdapter adapter = (ProductDetailsCustAdapter)
                exLstProductCustomization.getExpandableListAdapter();

        // A null result means no group is below its minimum selection.
        String invalidMsg = validateCustomizationMinMaxSelection(adapter);
        if (invalidMsg == null) {
            /*process add to cart*/
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                // Every selected product in every group becomes one Customization carrying its
                // outlet product id, id, default parent id and price.
                for (Product p : adapter.getGroup(i).getProducts()) {
                    if (p.isSelected()) {
                        customizations.add(new Customization(p.getOutletProductId(), p.getId(),
                                p.getDefaultParentOutletProductId(), p.getPrice()));
                    }
                }
            }

            product.setCustomizations(customizations);
            product.setComments(edtComments.getText().toString());

            // The same product object is added once per unit of quantity; for example, a label of
            // "3" results in three addToCart calls.
            for (int i = 0; i < Integer.parseInt(tvQuantityVal.getText().toString()); i++) {
                cart.addToCart(Constants.COMPANY_ID_INT, outletId, product);
            }

            product.setComments(edtComments.getText() == null ? "" : edtComments.getText().toString());

            // Closes this screen after a successful add.
            getActivity().onBackPressed();
        } else {
            // On failure the screen stays open and the validation message is shown in a message
            // bar.
            Toolbox.showMessageBar(context, null, invalidMsg, 4, 1);
        }
    }

    /**
     * Counts the selected products in each group in order and stops at the first group whose count
     * is below getSelectionMin. Only the minimum is checked here. For example, a group named Size
     * with minimum 1 and nothing selected yields "Please add atleast 1 customization from Size.".
     */
    public String validateCustomizationMinMaxSelection(ProductDetailsCustAdapter adapter) {
        String errorMsg = null;

        for (int i = 0; i < adapter.getGroupCount(); i++) {
            int noOfItemsSlected = 0;
            for (Product p : adapter.getGroup(i).getProducts()) {
                if (p.isSelected()) {
                    noOfItemsSlected++;
                }
            }

            if (noOfItemsSlected < adapter.getGroup(i).getSelectionMin()) {
                errorMsg = String.format("Please add atleast %d customization from %s.", adapter.getGroup(i).getSelectionMin(),
                        adapter.getGroup(i).getName());
                break;
            }
        }

        return errorMsg;
    }

    /**
     * Leaves without touching the cart.
     */
    @OnClick(R.id.tv_cancel)
    public void cancelBtn(View view) {
        getActivity().onBackPressed();
    }

    /**
     * The quantity never drops below 1; at 1 the tap does nothing and plays no animation.
     */
    public void decreaseQuantity() {
        int qty = Integer.parseInt(tvQuantityVal.getText().toString());
        if (qty > 1) {
            tvQuantityVal.setText((qty - 1) + "");
            Toolbox.animateQuantityDecrease(tvQuantityVal);
        }
    }

    /**
     * There is no upper bound here; every tap adds one and plays the increase animation.
     */
    public void increaseQuantity() {
        int qty = Integer.parseInt(tvQuantityVal.getText().toString());
        tvQuantityVal.setText((qty + 1) + "");
        Toolbox.animateQuantityIncrease(tvQuantityVal);
    }
}
