/*
 * Shows an outlet's products for one category as pages of a ViewPager with a circle indicator, on
 * top of CartFragment's sliding cart panel. onAttach reads the arguments, resource switches and
 * outlet, and onCreateView then picks the category, loads its products and hands the list to the
 * adapter. Between onResume and onPause a local broadcast receiver re-runs the product query with
 * sort and price filters, refilling that same list. The panel listener animates the host toolbar
 * and swaps the bottom-bar views. updateFilter sends a given intent as a local broadcast after 300
 * ms.
 */
package to.done.kolapasi.product;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import to.done.kolapasi.DoneApp;
import to.done.kolapasi.R;
import to.done.kolapasi.activities.AppBaseActivity;
import to.done.kolapasi.activities.ProductActivity;
import to.done.kolapasi.activities.UserDetailsActivity;
import to.done.kolapasi.cart.CartFragment;
import to.done.lib.database.DBManager;
import to.done.lib.database.entities.outlet.Outlet;
import to.done.lib.database.entities.products.Category;
import to.done.lib.database.entities.products.Product;
import to.done.lib.database.tos.ProductFilter;
import to.done.lib.enums.SortType;
import to.done.lib.ui.FontTextView;
import to.done.lib.ui.pageindicator.CirclePageIndicator;
import to.done.lib.ui.slidingpanel.SlidingUpPanelLayout;
import to.done.lib.utils.GoogleAnalyticsManager;
import to.done.lib.utils.Toolbox;

/**
 * A fragment containing a single view pager of products
 */
public class SingleProductPagerFragment extends CartFragment {

    private static final String TAG = SingleProductPagerFragment.class.getSimpleName();


    /**
     * Filled by the view binder when onCreateView binds the layout, and set to null again on
     * unbind.
     */
    @Bind(R.id.view_pager)
    ViewPager viewPager;

    @Bind(R.id.indicator)
    CirclePageIndicator circlePageIndicator;

    @Bind(R.id.bottom_bar)
    RelativeLayout bottomBar;

    // shown instead of the pager when a filter leaves no products
    @Bind(R.id.tv_no_products)
    FontTextView tvNoProducts;

    private DBManager dbManager;
    private long outletId;
    private long categoryId;
    /**
     * A one-element list built in onCreateView and reused unchanged by every filter query.
     */
    private ArrayList<Long> categoryIdList;

    /**
     * The same list object is held by the pager adapter, so filter results must replace its
     * contents rather than the reference.
     */
    private List<Product> products;

    /**
     * Kept across broadcasts; each broadcast overwrites the attribute, price and sort fields
     * before querying.
     */
    private ProductFilter productFilter = new ProductFilter();

    private SingleProductPagerAdapter singleProductPagerAdapter;
    private boolean isGridView;

    private boolean isProductWithImage;
    private boolean isProductQuantityAndSoldout;
    private Toolbar toolbar;
    private boolean isOrderOnly;

    /**
     * Created on the first onResume and reused on later ones.
     */
    private ColorDrawable bottomBarExpandedColor;
    private ColorDrawable bottomBarCollapsedColor;
    private boolean showProductDetails;
    private boolean isChildCategory = false;
    private List<Category> categories;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);


        // Assumes the application object is a DoneApp; any other type fails the cast here.
        dbManager = ((DoneApp)context.getApplicationContext()).getDbManager();

        Bundle args = getArguments();

        // Without arguments, outletId and categoryId stay 0 and child mode stays off.
        if (args != null){
            outletId = args.getLong("outlet_id");
            categoryId = args.getLong("category_id");
            isChildCategory = args.getBoolean("get_child_category");
        }

        // These switches come from boolean resources, so they depend on the resource
        // configuration, not on the fragment arguments.
        isProductWithImage = this.context.getResources().getBoolean(R.bool.show_product_item_with_image);
        isGridView = this.context.getResources().getBoolean(R.bool.show_product_as_grid_view);
        isProductQuantityAndSoldout = this.context.getResources().getBoolean(R.bool.show_product_quantity_and_soldout);
        isOrderOnly = this.context.getResources().getBoolean(R.bool.show_order_button_only);
        showProductDetails = this.context.getResources().getBoolean(R.bool.show_product_details);

        // The host activity's toolbar is animated by the panel listener.
        toolbar = ((AppBaseActivity)getActivity()).getToolbar();

        // A failed lookup is only printed, and setOutlet then receives null.
        Outlet outlet = null;
        try {
            outlet = dbManager.getOutlet(outletId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        setOutlet(outlet);
    }

    @Override
    public void onStart() {
        super.onStart();
        GoogleAnalyticsManager.sendScreenView(getActivity(), "Menu Screen");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without a parent, so the container's layout parameters are not applied to the
        // root.
        View view = inflater.inflate(R.layout.layout_single_product, null);
        ButterKnife.bind(this, view);

        // categoryId selection
        List<Category> categoryList = new ArrayList<>();

        // Child mode takes the children of categoryId. Otherwise only top-level categories with
        // display "0" are kept; for example, of A (parent null, display "0"), B (parent 3) and C
        // (parent 0, display "1"), only A passes.
        if (isChildCategory) {
            categoryList = dbManager.getChildCategory(categoryId);
            categories = categoryList;
        } else{
            categories = dbManager.getCategories();
            for (Category category : categories) {
                if((category.getParentCategoryId() == null || category.getParentCategoryId() == 0) && category.getDisplay().equals("0")){
                    categoryList.add(category);
                }
            }
        }

        // Only the first category is queried, here and in every later filter query. With no
        // category the given one is queried: its own products in child mode, none otherwise.
        categoryIdList = new ArrayList<>();
        categoryIdList.add(categoryList.isEmpty() ? categoryId : categoryList.get(0).getId());

        // initial products for the first category
        products = dbManager.getProductsForOutletByFilters(outletId, productFilter, categoryIdList, SortType.CATEGORY);

        // Bundles the five resource switches so each page can decide which parts of a product item
        // to show.
        final ProductItemVisibilityMode productVisibilityMode = new ProductItemVisibilityMode(isGridView,
                isProductWithImage, isProductQuantityAndSoldout, isOrderOnly, showProductDetails);

        singleProductPagerAdapter = new SingleProductPagerAdapter(getActivity(), outletId, products,
                productVisibilityMode);

        viewPager.setAdapter(singleProductPagerAdapter);
        circlePageIndicator.setViewPager(viewPager);

        // slidingUpPanelLayout is inherited and used before super.onCreateView; ButterKnife.bind
        // above also ran the cart binder, which bound the inherited fields.
        slidingUpPanelLayout.setPanelSlideListener(panelSlideListener);

        // Called for its setup only; its returned view is discarded and this fragment's inflated
        // view is returned.
        super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (bottomBarExpandedColor == null || bottomBarCollapsedColor == null) {
            bottomBarExpandedColor = new ColorDrawable(getResources()
                    .getColor(R.color.bottom_bar_expanded));

            bottomBarCollapsedColor = new ColorDrawable(getResources()
                    .getColor(R.color.bottom_bar));
        }

    /*  Broadcast receiver for product filter (sort type and price range)*/
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(productFilterTypePriceReceiver,
                new IntentFilter("filter_products_type_price"));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the registration in onResume.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(productFilterTypePriceReceiver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The pager's adapter, made with the view, stops listening to the shared cart with it.
        cart.removeCartListener(singleProductPagerAdapter.productsAdapterCartListner);
    }

    BroadcastReceiver productFilterTypePriceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing or zero attribute id leaves filterIds null, which clears any attribute
            // filter from an earlier broadcast.
            Integer attributeFilterId = intent.getIntExtra("attribute_id", 0);

            List<Long> filterIds = null;

            if(attributeFilterId != 0) {
                filterIds = new ArrayList<>();
                filterIds.add((long) attributeFilterId);
            }

            productFilter.setProductAttributeIds(filterIds);
            // Missing extras become -1, the value the code treats as "no bound" or "no sort".
            productFilter.setMinPrice(intent.getIntExtra("price_range_min", -1));
            productFilter.setMaxPrice(intent.getIntExtra("price_range_max", -1));
            productFilter.setSortName(intent.getIntExtra("sort_name_asc", -1));

            // A sort_price_asc of 0 is treated like a missing extra; for example 1 keeps sortPrice
            // 1 and later selects PRICE_AND_NAME, while 0 stores -1 and selects CATEGORY.
            if(intent.getIntExtra("sort_price_asc", -1) != 0) {
                productFilter.setSortPrice(intent.getIntExtra("sort_price_asc", -1));
            } else{
                productFilter.setSortPrice(-1);
            }

            // A bound of 0 is also turned into -1, so 0 and absent mean the same; min 0 and max
            // 500 become min -1 and max 500.
            if(productFilter.getMinPrice() == 0){
                productFilter.setMinPrice(-1);
            }

            if(productFilter.getMaxPrice() == 0){
                productFilter.setMaxPrice(-1);
            }

            Toolbox.LOG(TAG, "productFilterValues getSortPrice -- " + productFilter.getSortPrice());
            Toolbox.LOG(TAG, "productFilterValues getMinPrice -- " + productFilter.getMinPrice());
            Toolbox.LOG(TAG, "productFilterValues getMaxPrice -- " + productFilter.getMaxPrice());
            Toolbox.LOG(TAG, "productFilterValues getSortName -- " + productFilter.getSortName());

            List<Product> productsNew;
            // Only an active price sort switches the order; name sorting travels inside
            // productFilter with either sort type.
            if (productFilter.getSortPrice() != -1){
                productsNew = dbManager.getProductsForOutletByFilters(outletId, productFilter,
                        categoryIdList, SortType.PRICE_AND_NAME);
            } else{
                productsNew = dbManager.getProductsForOutletByFilters(outletId, productFilter,
                        categoryIdList, SortType.CATEGORY);
            }

            Toolbox.LOG(TAG, "price cat id " + categoryId + " " + productsNew.size());
            // An empty result hides the pager and indicator before the adapter is refreshed.
            toggleNoProductView(productsNew);

            // Refilled in place because the adapter keeps this list reference;
            // notifyDataSetChanged then makes the pager rebuild its pages.
            products.clear();
            products.addAll(productsNew);

            singleProductPagerAdapter.notifyDataSetChanged();
        }
    };

    // to show/hide views when sliding
    SlidingUpPanelLayout.PanelSlideListener panelSlideListener = new SlidingUpPanelLayout.PanelSlideListener() {

        @Override
        public void onPanelSlide(View panel, float slideOffset) {
            // calculated for show/hide of toolbar
            if ((slideOffset > 0.5) && (slideOffset < 0.65)) {
                // disable actionbar
                hideToolbar(0f);
            } else if ((slideOffset < 0.5) && (slideOffset > 0.35)) {
                // show actionbar
                showToolbar(1f);
            }
        }

        // to hide/show elements and set colors
        // during sliding and expanding/collapsing
        @Override
        public void onPanelCollapsed(View panel) {
            // Collapsed state shows the total cost and quantity and hides the "your cart" label;
            // quickCheckout is visible in both states.
            tvBottomBarTotalCost.setAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));
            relCartQtyView.setAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));
            tvYourCart.setAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_out));

            tvBottomBarTotalCost.setVisibility(View.VISIBLE);
            relCartQtyView.setVisibility(View.VISIBLE);
            tvYourCart.setVisibility(View.GONE);
            quickCheckout.setVisibility(View.VISIBLE);

            bottomBar.setBackground(bottomBarCollapsedColor);

            // Records the panel state in a static flag on ProductActivity, which other code can
            // read without a reference to this fragment.
            ProductActivity.setIsSlidingUpExpanded(false);
        }

        @Override
        public void onPanelExpanded(View panel) {
            // Mirrors onPanelCollapsed: expanded color, total and quantity hidden, "your cart"
            // label shown.
            bottomBar.setBackground(bottomBarExpandedColor);

            tvBottomBarTotalCost.setAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_out));
            relCartQtyView.setAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_out));
            tvYourCart.setAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));

            quickCheckout.setVisibility(View.VISIBLE);
            tvBottomBarTotalCost.setVisibility(View.GONE);
            relCartQtyView.setVisibility(View.GONE);
            tvYourCart.setVisibility(View.VISIBLE);

            ProductActivity.setIsSlidingUpExpanded(true);
        }

        @Override
        public void onPanelAnchored(View panel) {
            // Anchored and hidden states change no views; they are only logged.
            Toolbox.LOG(TAG, "onPanelAnchored Called");
        }

        @Override
        public void onPanelHidden(View panel) {
            Toolbox.LOG(TAG, "onPanelHidden Called");
        }
    };

    // to toggle hiding of no products view
    private void toggleNoProductView(List<Product> productsNew){
        // An empty product list swaps the pager and indicator for the no-products text; a
        // non-empty list restores them.
        if(productsNew.size() == 0){
            viewPager.setVisibility(View.GONE);
            circlePageIndicator.setVisibility(View.GONE);
            tvNoProducts.setVisibility(View.VISIBLE);
        } else {
            viewPager.setVisibility(View.VISIBLE);
            circlePageIndicator.setVisibility(View.VISIBLE);
            tvNoProducts.setVisibility(View.GONE);
        }
    }

    /**
     * Slides the toolbar back to its resting position and fades it to the given alpha over 500 ms;
     * the panel listener passes 1.
     */
    private void showToolbar(float alpha) {
        toolbar
                .animate()
                .translationY(0)
                .alpha(alpha)
                .setDuration(500)
                .setInterpolator(new DecelerateInterpolator());
    }

    /**
     * Moves the toolbar up by its bottom coordinate, which takes it fully above a parent whose top
     * is at 0, while fading to the given alpha; the panel listener passes 0.
     */
    private void hideToolbar(float alpha) {
        toolbar
                .animate()
                .translationY(-toolbar.getBottom())
                .alpha(alpha)
                .setDuration(500)
                .setInterpolator(new DecelerateInterpolator());
    }

    // start checkout activity
    @Override
    public void onProceed() {
        // Passes the outlet's id and name to UserDetailsActivity, so this needs the outlet set in
        // onAttach to be non-null.
        Bundle bundle = new Bundle();
        bundle.putLong("outlet_id", getOutlet().getId());
        bundle.putString("outlet_name", getOutlet().getName());

        Intent intent = new Intent(getActivity(), UserDetailsActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * The Handler is bound to the calling thread's Looper, so this must be called on a thread that
     * has one. getActivity() is read when the runnable runs, 300 ms later, not when it is
     * scheduled. The receiver above handles the intent only if its action is
     * "filter_products_type_price" and the fragment is between onResume and onPause.
     */
    public void updateFilter(final Intent intent){
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
            }
        }, 300);
    }
}
