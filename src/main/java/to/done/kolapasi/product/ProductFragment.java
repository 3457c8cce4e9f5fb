/*
 * Shows one category's products for an outlet as a list or a grid, chosen by resource booleans,
 * with an empty-state text when nothing matches. Each onResume rebuilds the product list and
 * adapter, registers four local receivers and applies the filter saved in ProductFilterBean;
 * onPause undoes the registrations. Every receiver, like updateFilter, edits the one shared
 * productFilter, queries again and refills the products list in place before notifying the
 * adapter. Scrolls go to the inherited tab holder with this page's position.
 */
package to.done.kolapasi.product;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import to.done.kolapasi.DoneApp;
import to.done.kolapasi.R;
import to.done.lib.cart.Cart;
import to.done.lib.database.DBManager;
import to.done.lib.database.entities.outlet.Outlet;
import to.done.lib.database.entities.products.Product;
import to.done.lib.database.tos.ProductFilter;
import to.done.lib.enums.SortType;
import to.done.lib.network.RequestService;
import to.done.lib.ui.FontTextView;
import to.done.lib.ui.HeaderGridView;
import to.done.lib.utils.Toolbox;

public class ProductFragment extends ScrollTabHolderFragment implements AbsListView.OnScrollListener {
    private static final String TAG = ProductFragment.class.getSimpleName();
    @Bind(R.id.lv_products)
    public ListView lvProduct;
    @Bind(R.id.gv_products)
    HeaderGridView gvProduct;
    @Bind(R.id.tv_no_products)
    public FontTextView tvNoProducts;
    private Context context;
    /**
     * Read from the arguments in onAttach; stays null when there are none.
     */
    private Long categoryId;
    private Outlet outlet = null;
    private Long outletId;
    private DBManager dbManager;
    private List<Product> products;
    private ProductAdapter productAdapter;
    /**
     * Display switches read from resources; isGridView decides which of the list and the grid is
     * shown and fed.
     */
    private boolean isProductWithImage, showProductDetails, isProductQuantityAndSoldout, isOrderOnly, isGridView;
    private int mPosition;
    private RequestService requestService;
    /**
     * Shared by all receivers and updateFilter, each of which sets only some of its fields, so the
     * others keep their earlier values between queries.
     */
    private final ProductFilter productFilter = new ProductFilter();
    private ProductFilterBean productFilterBean;
    /**
     * Holds only categoryId; built by populateProducts and reused by every later query.
     */
    private List<Long> categoryIdList;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;

        dbManager = ((DoneApp) activity.getApplicationContext()).getDbManager();
        requestService = ((DoneApp) activity.getApplicationContext()).getRequestService();

        Bundle bundle = getArguments();
        // Without arguments the ids and position keep their earlier values, null or 0.
        if (bundle != null) {
            this.categoryId = bundle.getLong("category_id");
            this.outletId = bundle.getLong("outlet_id");
            this.mPosition = bundle.getInt("position");
        }

        this.isProductWithImage = context.getResources().getBoolean(R.bool.show_product_item_with_image);
        this.isGridView = context.getResources().getBoolean(R.bool.show_product_as_grid_view);
        this.isProductQuantityAndSoldout = context.getResources().getBoolean(R.bool.show_product_quantity_and_soldout);
        this.isOrderOnly = context.getResources().getBoolean(R.bool.show_order_button_only);
        this.showProductDetails = context.getResources().getBoolean(R.bool.show_product_details);

        productFilterBean = ProductFilterBean.getInstance();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product, container, false);
        ButterKnife.bind(this, view);

        /* This is required to leave the first item in the list view empty. */
        if (isGridView) {
            View placeHolderView = inflater.inflate(R.layout.view_header_placeholder, gvProduct, false);
            // The placeholder pushes the first product to position 1, which adjustScroll relies
            // on.
            gvProduct.addHeaderView(placeHolderView);
        } else {
            View placeHolderView = inflater.inflate(R.layout.view_header_placeholder, lvProduct, false);
            lvProduct.addHeaderView(placeHolderView);
        }

        return view;
    }

    private void populateProducts() {
        categoryIdList = new ArrayList<>();
        categoryIdList.add(categoryId);
        // Queries with whatever productFilter holds at this moment; onResume follows this with
        // updateFilter, which queries again using the saved bean values.
        products = dbManager.getProductsForOutletByFilters(outletId, productFilter, categoryIdList, SortType.CATEGORY);
        if (products.size() == 0) {
            lvProduct.setVisibility(View.GONE);
            tvNoProducts.setVisibility(View.VISIBLE);
        } else {
            lvProduct.setVisibility(View.VISIBLE);
            tvNoProducts.setVisibility(View.GONE);
        }

        ProductItemVisibilityMode productVisibilityMode = new ProductItemVisibilityMode(isGridView, isProductWithImage, isProductQuantityAndSoldout,
                isOrderOnly, showProductDetails);
        // A new adapter is made on each call, and the products list given to it is the one the
        // receivers later clear and refill.
        productAdapter = new ProductAdapter(context, outletId, products, productVisibilityMode);

        if (isGridView) {
            lvProduct.setVisibility(View.GONE);
            gvProduct.setVisibility(View.VISIBLE);

            gvProduct.setOnScrollListener(this);
            gvProduct.setAdapter(productAdapter);
        } else {
            gvProduct.setVisibility(View.GONE);
            lvProduct.setVisibility(View.VISIBLE);

            lvProduct.setOnScrollListener(this);
            lvProduct.setAdapter(productAdapter);
        }
    }

    private void openProductDetailDialog(Product product) {
        // The context must be a FragmentActivity; the dialog gets the image URL, description and
        // name as arguments and is shown under the tag "product_details".
        FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
        ProductDetailFragment pdf = new ProductDetailFragment();
        Bundle b = new Bundle();
        b.putString("image_url", product.getPhotoUrl());
        b.putString("product_description", product.getDescription());
        b.putString("product_name", product.getName());
        pdf.setArguments(b);
        pdf.show(fm, "product_details");
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mScrollTabHolder != null) {
            // Passing mPosition lets the holder tell which page scrolled.
            mScrollTabHolder.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount, mPosition);
        }
    }

    @Override
    public void adjustScroll(int scrollHeight) {
        if (isGridView) {
            // A request for zero height while the placeholder is already off screen, with the
            // first visible position at 1 or more, leaves the current scroll as it is.
            if (scrollHeight == 0 && gvProduct.getFirstVisiblePosition() >= 1) {
                return;
            }
            Toolbox.LOG(TAG, "scrollHeight -> " + scrollHeight);
            // Smooth-scrolls over 1 ms to position getNumColumns(), placing it scrollHeight pixels
            // from the top.
            gvProduct.smoothScrollToPositionFromTop(gvProduct.getNumColumns(), scrollHeight, 1);
        } else {
            if (scrollHeight == 0 && lvProduct.getFirstVisiblePosition() >= 1) {
                return;
            }
            Toolbox.LOG(TAG, "scrollHeight -> " + scrollHeight);
            // Puts position 1, the first product below the placeholder, scrollHeight pixels from
            // the top.
            lvProduct.setSelectionFromTop(1, scrollHeight);
        }
    }
    BroadcastReceiver productTypeFilterReceiver  = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            List<Product> newproducts;
            // A value of 0, which is also what a missing extra gives, means no type filter, so a
            // null attribute list is set; prices and sort in productFilter stay as they were.
            Integer attrId = intent.getIntExtra("attribute_id", 0);
            List<Long> productAttributeList = null;
            if(attrId!=0) {
                productAttributeList = new ArrayList<>();
                productAttributeList.add(Long.valueOf(attrId));

            }
            productFilter.setProductAttributeIds(productAttributeList);

            newproducts = dbManager.getProductsForOutletByFilters(outletId, productFilter, categoryIdList, SortType.CATEGORY);

            Toolbox.LOG(TAG, "type cat id " +  String.valueOf(categoryId) +" "+ newproducts.size());
            toggleNoProductView(newproducts);

            // products is cleared and refilled rather than reassigned, since it is the list that
            // was handed to the adapter.
            products.clear();
            products.addAll(newproducts);

            productAdapter.notifyDataSetChanged();
        }
    };

    BroadcastReceiver productFilterTypePriceReceiver  = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reapplies the filter saved in ProductFilterBean, the same as at the end of onResume.
            updateFilter();

        }
    };

    BroadcastReceiver productPriceFilterReceiver  = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            List<Product> newproducts;
            // -1 is used for a missing extra, the same value the clear receiver uses for no bound.
            productFilter.setMinPrice(intent.getIntExtra("price_range_min", -1));
            productFilter.setMaxPrice(intent.getIntExtra("price_range_max", -1));
            newproducts = dbManager.getProductsForOutletByFilters(outletId, productFilter, categoryIdList, SortType.CATEGORY);

            Toolbox.LOG(TAG, "price cat id " +  String.valueOf(categoryId) +" "+ newproducts.size());
            toggleNoProductView(newproducts);

            products.clear();
            products.addAll(newproducts);

            productAdapter.notifyDataSetChanged();
        }
    };


    BroadcastReceiver productFilterClearReceiver  = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            List<Product> newproducts;
            // The sort value is not reset here, although this query uses category order.
            productFilter.setProductAttributeIds(null);
            productFilter.setMinPrice(-1);
            productFilter.setMaxPrice(-1);
            newproducts = dbManager.getProductsForOutletByFilters(outletId, productFilter, categoryIdList, SortType.CATEGORY);
            toggleNoProductView(newproducts);

            products.clear();
            products.addAll(newproducts);

            productAdapter.notifyDataSetChanged();
        }
    };

    @Override
    public void onResume() {

        super.onResume();
        // populateProducts must run first, because the receivers and updateFilter use products,
        // productAdapter and categoryIdList, which it creates.
        populateProducts();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(productTypeFilterReceiver, new IntentFilter("filter_products_type"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(productPriceFilterReceiver, new IntentFilter("filter_products_price"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(productFilterClearReceiver, new IntentFilter("filter_products_clear"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(productFilterTypePriceReceiver, new IntentFilter("filter_products_type_price"));
        // Applies the saved bean at once, so choices applied on the filter screen show when this
        // page resumes.
        updateFilter();

    }

    private void updateFilter() {
        List<Product> newproducts;
        Integer attrId = productFilterBean.getAttributeId();
        List<Long> productAttributeList = null;
        // -1, the bean's no-choice value, gives a null attribute list.
        if(attrId!=-1) {
            productAttributeList = new ArrayList<>();
            productAttributeList.add(Long.valueOf(attrId));
        }
        productFilter.setProductAttributeIds(productAttributeList);
        productFilter.setMinPrice(productFilterBean.getMinPrice());
        productFilter.setMaxPrice(productFilterBean.getMaxPrice());
        productFilter.setSortPrice(productFilterBean.getAscDescId());
        // Any saved sort code switches the query to PRICE_AND_NAME order; for example, an
        // ascending choice saved as 6 does so, while -1 keeps category order.
        if(productFilter.getSortPrice()!= -1){
            newproducts = dbManager.getProductsForOutletByFilters(outletId, productFilter,categoryIdList,  SortType.PRICE_AND_NAME);
        }
        else{
            newproducts = dbManager.getProductsForOutletByFilters(outletId, productFilter, categoryIdList, SortType.CATEGORY);
        }

        Toolbox.LOG(TAG, "price cat id " +  categoryId +" "+ newproducts.size());
        toggleNoProductView(newproducts);

        products.clear();
        products.addAll(newproducts);
        productAdapter.notifyDataSetChanged();
    }

    /**
     * Shows either the active view, grid or list, or the empty-state text, depending on whether
     * the new result is empty; the inactive view is not touched.
     */
    private void toggleNoProductView(List<Product> newproducts) {

        if (newproducts.size() == 0) {
            if (isGridView) {
                gvProduct.setVisibility(View.GONE);
                tvNoProducts.setVisibility(View.VISIBLE);
            } else {
                lvProduct.setVisibility(View.GONE);
                tvNoProducts.setVisibility(View.VISIBLE);
            }
        } else {
            if (isGridView) {
                gvProduct.setVisibility(View.VISIBLE);
                tvNoProducts.setVisibility(View.GONE);
            } else {
                lvProduct.setVisibility(View.VISIBLE);
                tvNoProducts.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Undoes what onResume sets up: the receivers, and the cart listener of the adapter that
     * populateProducts made.
     */
    @Override
    public void onPause() {
        super.onPause();
        // productAdapter is set by this point because onResume, which runs populateProducts,
        // always precedes onPause.
        Cart.getInstance().removeCartListener(productAdapter.productsAdapterCartListner);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(productTypeFilterReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(productPriceFilterReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(productFilterClearReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(productFilterTypePriceReceiver);
    }
}
