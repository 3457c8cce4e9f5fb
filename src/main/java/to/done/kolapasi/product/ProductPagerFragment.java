/*
 * Shows an outlet's menu as a pager with one page per category, under a collapsing picture header,
 * on top of the cart panel it inherits. onAttach reads the arguments that pick the outlet and
 * category. Each onResume rebuilds the category list from the local database, creates a fresh
 * pager adapter, ties the tab strip to the pager, and may show a promo banner dialog once the
 * banner sync interval has passed. Child pages report list scrolls through onScroll, which slides
 * the header up to a minimum translation and pauses or resumes its Ken Burns animation, while page
 * changes swap the header picture. The sliding cart panel's callbacks hide or show the toolbar and
 * switch the bottom bar between its collapsed and expanded looks, and onProceed moves on to user
 * details or address entry.
 */
package to.done.kolapasi.product;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.flaviofaria.kenburnsview.KenBurnsView;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.List;

import to.done.kolapasi.DoneApp;
import to.done.kolapasi.R;
import to.done.kolapasi.activities.AddressActivity;
import to.done.kolapasi.activities.ProductActivity;
import to.done.kolapasi.activities.UserDetailsActivity;
import to.done.kolapasi.cart.CartFragment;
import to.done.lib.Constants;
import to.done.lib.database.entities.outlet.Outlet;
import to.done.lib.database.entities.products.Category;
import to.done.lib.database.entities.products.ProductAttribute;
import to.done.lib.database.entities.user.User;
import to.done.lib.exception.NoInternetException;
import to.done.lib.network.request.BannerRequest;
import to.done.lib.network.utils.DoneVolley;
import to.done.lib.network.utils.GsonRequest;
import to.done.lib.network.utils.SharedPreferencesManager;
import to.done.lib.network.wrapper.AreaSubareaWrapper;
import to.done.lib.network.wrapper.BannerWrapper;
import to.done.lib.network.wrapper.OutletMenuWrapper;
import to.done.lib.ui.FontTextView;
import to.done.lib.ui.PagerSlidingTabStrip;
import to.done.lib.ui.ScrollTabHolder;
import to.done.lib.ui.slidingpanel.SlidingUpPanelLayout;
import to.done.lib.utils.GoogleAnalyticsManager;
import to.done.lib.utils.ImageListener;
import to.done.lib.utils.Toolbox;

public class ProductPagerFragment extends CartFragment implements ScrollTabHolder, ViewPager.OnPageChangeListener {

    private static final String TAG = ProductPagerFragment.class.getSimpleName();
    /**
     * Static and overwritten from a resource on every onAttach, so the latest attach sets it for
     * all instances.
     */
    private static int THRESHOLD_FETCHING_TIME;
    /**
     * Static and reset from a resource flag on every onAttach. When false, the header animation is
     * paused at view creation and onScroll never pauses or resumes it.
     */
    private static boolean SHOW_KENSBURN_EFFECT = true;

    private static String fontPath = "";
    private Typeface typeFace;
    private Toolbar toolbar;

    private int mHeaderHeight;
    private int mMinHeaderHeight;
    private int mActionBarHeight;
    /**
     * Lowest Y translation the header may reach in onScroll: the action bar height minus the
     * minimum header height. For example, 56 - 200 gives -144 px.
     */
    private int mMinHeaderTranslation;

    /**
     * Reused by getActionBarHeight to receive the resolved theme attribute.
     */
    private TypedValue mTypedValue = new TypedValue();
    private SharedPreferences sharedPreferences;

    private String subareaName;
    private String outletName;
    private Long outletId;

    private boolean isChildCategory = false;
    private List<ProductAttribute> productAttributes;
    private ProductStatePagerAdapter productStatePagerAdapter;
    private DoneApp doneApp;

    private long categoryId;
    private List<Category> categories;
    /**
     * Both are created once in onResume and swapped onto the bottom bar by the panel callbacks.
     */
    private ColorDrawable bottomBarExpandedColor;
    private ColorDrawable bottomBarCollapsedColor;

    /**
     * These bound views are filled by the generated binder in onCreateView and set to null by its
     * unbind.
     */
    @Bind(R.id.header)
    View mHeader;

    @Bind(R.id.productsPagerTabStrip)
    PagerSlidingTabStrip productsPagerTabStrip;

    @Bind(R.id.vp_products)
    ViewPager vpProducts;

    @Bind(R.id.tv_refresh)
    FontTextView tvRefresh;

    @Bind(R.id.header_picture)
    KenBurnsView categoryHeaderImage;

    @Bind(R.id.rel_products)
    RelativeLayout relProducts;

    @Bind(R.id.bottom_bar)
    RelativeLayout bottomBar;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Bundle.getLong returns 0 for a missing key, so an absent outlet_id or category_id
        // becomes 0.
        Bundle args = getArguments();
        if (args != null) {
            subareaName = args.getString("subarea_name");
            outletName = args.getString("outlet_name");
            outletId = args.getLong("outlet_id");
            categoryId = args.getLong("category_id");
            isChildCategory = args.getBoolean("get_child_category");
        }

        Outlet outlet = null;
        // Any exception from the lookup is printed and leaves outlet null, which is still passed
        // to setOutlet.
        try {
            outlet = dbManager.getOutlet(outletId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        THRESHOLD_FETCHING_TIME = context.getResources().getInteger(R.integer.thershold_fetching_time);
        SHOW_KENSBURN_EFFECT = context.getResources().getBoolean(R.bool.show_kensburn_effect);
        setOutlet(outlet);
        // Builds the asset path as fonts/ followed by the font_bold string, using the inherited
        // context field rather than the parameter.
        fontPath = "fonts/" + this.context.getResources().getString(R.string.font_bold);
        typeFace = Typeface.createFromAsset(getActivity().getAssets(), fontPath);
        sharedPreferences = SharedPreferencesManager.getSharedPreferences(this.context);
        // Casts the host activity, so this fragment must be attached to a ProductActivity, or a
        // ClassCastException is thrown.
        toolbar = ((ProductActivity) getActivity()).getToolbar();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root gets no layout params from the container.
        View view = inflater.inflate(R.layout.fragment_product_pager, null);
        // The generated binder also runs the cart binder through its superclass, so inherited cart
        // views are bound from this same layout before they are used below.
        ButterKnife.bind(this, view);

        mMinHeaderHeight = getResources().getDimensionPixelSize(R.dimen.min_header_height);
        mHeaderHeight = getResources().getDimensionPixelSize(R.dimen.header_height);
        // getActionBarHeight casts context to AppCompatActivity, so that must hold here.
        mMinHeaderTranslation = -mMinHeaderHeight + getActionBarHeight();

        // Both stay hidden until populateMenuData or a successful menu fetch shows them.
        tvRefresh.setVisibility(View.GONE);
        relProducts.setVisibility(View.GONE);

        if (!SHOW_KENSBURN_EFFECT)
            categoryHeaderImage.pause();

        slidingUpPanelLayout.setPanelSlideListener(panelSlideListener);
        // The superclass's returned view is discarded; this fragment's own layout is what is
        // returned.
        super.onCreateView(inflater, container, savedInstanceState);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        GoogleAnalyticsManager.sendScreenView(getActivity(), "Menu Screen");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the adapter and tabs are rebuilt each time the fragment returns
        // to the foreground.
        populateMenuData();

        // The resource is in hours, and times 60*60*1000 gives milliseconds: 24 becomes
        // 86,400,000. The product is computed in int before widening, so it stays correct only up
        // to 596 hours.
        long bannerSyncDuration = getResources().getInteger(R.integer.banner_sync_duration) * 60 * 60 * 1000;
        Toolbox.LOG(TAG, "bannerSyncDuration = " + bannerSyncDuration);
        // A missing preference reads as 0, so on the first run the next-show time lies in the past
        // and the banner is fetched if the flag allows.
        long bannerNextShowHours = bannerSyncDuration + sharedPreferences.getLong("prefs_last_banner_sync", 0);
        long currentTime = System.currentTimeMillis();

        // The last-sync time is written only when a banner with an image URL arrives, so failed or
        // empty fetches are retried on the next resume.
        if (bannerNextShowHours < currentTime && getResources().getBoolean(R.bool.show_banner_popup_on_product_screen))
            fetchBanner();

        // Created once per instance; later resumes keep the same drawables.
        if (bottomBarExpandedColor == null || bottomBarCollapsedColor == null) {
            bottomBarExpandedColor = new ColorDrawable(getResources().getColor(R.color.bottom_bar_expanded));
            bottomBarCollapsedColor = new ColorDrawable(getResources().getColor(R.color.bottom_bar));
        }
    }

    /**
     * Animates the toolbar back to its resting position at the given alpha over 500 ms.
     * ViewPropertyAnimator starts on its own on the next frame, so no start call is needed.
     */
    private void showToolbar(float alpha) {
        toolbar.animate()
                .translationY(0)
                .alpha(alpha)
                .setDuration(500)
                .setInterpolator(new DecelerateInterpolator());
    }

    /**
     * Slides the toolbar up by its bottom coordinate, which moves it just out of view, while
     * fading to the given alpha.
     */
    private void hideToolbar(float alpha) {
        toolbar.animate()
                .translationY(-toolbar.getBottom())
                .alpha(alpha)
                .setDuration(500)
                .setInterpolator(new DecelerateInterpolator());
    }

    /**
     * Reads categories from the local database only; no network request is made here.
     */
    private void populateMenuData() {
        if (relProducts.getVisibility() == View.GONE) {
            relProducts.setVisibility(View.VISIBLE);
        }

        List<Category> filteredCategories = new ArrayList<>();
        // On a child-category screen, the children of categoryId are shown as returned. Otherwise
        // only top-level categories whose display value is "0" are kept, and id 17095 is skipped.
        if (isChildCategory) {
            filteredCategories = dbManager.getChildCategory(categoryId);
            categories = filteredCategories;
        } else {
            categories = dbManager.getCategories();
            for (Category category : categories) {
                if (category.getId() != 17095 && (category.getParentCategoryId() == null || category.getParentCategoryId() == 0) && category.getDisplay().equals("0"))
                    filteredCategories.add(category);
            }
        }

        // In the top-level case this logs the unfiltered count, because categories is replaced by
        // the filtered list only on the next line.
        Toolbox.LOG(TAG, "in fetch menu data categories " + categories.size());
        categories = filteredCategories;
        // Without any category, as for a category that has no subcategories, the header keeps its
        // picture.
        if (!categories.isEmpty())
            updateHeaderImage(0);
        Toolbox.showProgressBar(context, getResources().getString(R.string.loading_menu));
        // Requires the outlet set in onAttach to be non-null. The adapter gets the filtered list,
        // the same one stored in categories, so page positions match indexes in categories.
        productStatePagerAdapter = new ProductStatePagerAdapter(getChildFragmentManager(), filteredCategories, getOutlet().getId());
        // Child pages report their list scrolls back to this fragment's onScroll.
        productStatePagerAdapter.setTabHolderScrollingContent(this);

        // Keeps up to four pages on each side of the current one alive.
        vpProducts.setOffscreenPageLimit(4);
        vpProducts.setAdapter(productStatePagerAdapter);

        productsPagerTabStrip.setTypeface(typeFace, 0);
        productsPagerTabStrip.setViewPager(vpProducts);
        // The tab strip passes page changes on to this fragment's onPageSelected.
        productsPagerTabStrip.setOnPageChangeListener(this);
        productsPagerTabStrip.notifyDataSetChanged();
        Toolbox.hideProgressBar(context);
    }

    /**
     * Fetches the outlet menu from the server. On success it rebuilds the pager from the database
     * and then requests area data. A 600 response code or no connection shows the refresh label,
     * while a Volley error only shows a message.
     */
    private void fetchMenu(long outletId) {
        try {
            Toolbox.showProgressBar(context,"Getting your menu...");
            requestService.getOutletMenu(outletId, new Response.Listener<OutletMenuWrapper>() {
                @Override
                public void onResponse(OutletMenuWrapper outletMenuWrapper) {
                    Toolbox.hideProgressBar(context);
                    // Response code 600 is handled as a failed load; every other code rebuilds the
                    // pager.
                    if (outletMenuWrapper.getResponseCode() == 600) {
                        tvRefresh.setVisibility(View.VISIBLE);
                        Toolbox.showMessageBar(context, null, "There seems to be a problem while loading menu. Please try again.", 4, 3);
                    } else {
                        populateMenuData();
                        tvRefresh.setVisibility(View.GONE);
                        if (relProducts.getVisibility() == View.GONE) {
                            relProducts.setAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));
                            relProducts.setVisibility(View.VISIBLE);
                        }
                        // Requested only after a menu load that succeeded.
                        fetchAreaSubarea();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    String errorMsg = GsonRequest.getVolleyErrorMessage(volleyError);
                    Toolbox.hideProgressBar(context);
                    Toolbox.showMessageBar(getActivity(), null, errorMsg, 4, 3);
                }
            });
        } catch (NoInternetException e) {
            Toolbox.hideProgressBar(context);
            Toolbox.showMessageBar(getActivity(), null, "It seems you have turned off your internet", 4, 3);
            tvRefresh.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The success listener does nothing with the result. Failures and a missing connection are
     * only logged, with nothing shown to the user.
     */
    private void fetchAreaSubarea() {
        try {
            requestService.getAreaAndSubareaForOutlet(outletId, new Response.Listener<AreaSubareaWrapper>() {
                @Override
                public void onResponse(AreaSubareaWrapper areaSubareaWrapper) {
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    String errorMsg = GsonRequest.getVolleyErrorMessage(volleyError);
                    Toolbox.LOG(TAG, "cannot fetch area subarea -> " + errorMsg);
                }
            });
        } catch (NoInternetException e) {
            e.printStackTrace();
            Toolbox.LOG(TAG, "cannot fetch area subarea");
        }
    }

    @OnClick(R.id.tv_refresh)
    public void refresh() {
        tvRefresh.setVisibility(View.GONE);
        fetchMenu(outletId);
    }

    @Override
    public void onProceed() {
        Bundle args = new Bundle();
        if (cart.getFirstOrder() != null) {
            cart.getFirstOrder().setOrderNote(edtOrderNote.getText().toString());
            args.putLong("outlet_id", getOutlet().getId());
            args.putString("outlet_name", getOutlet().getName());

            Intent intent;

            // A missing key gives null, so the user lookup then runs with a null mobile number.
            String mobileNo = sharedPreferences.getString("last_used_mobile", null);
            User user = dbManager.getUserByPrimaryMobile(mobileNo);
            // If no user is stored, the user details screen opens. A known user is attached to the
            // cart and the address screen opens.
            if (user == null)
                intent = new Intent(getActivity(), UserDetailsActivity.class);
            else {
                cart.setUser(user);
                intent = new Intent(getActivity(), AddressActivity.class);
            }

            // With login enabled the address screen is always chosen, replacing the choice above,
            // though a found user has still been set on the cart.
            if(getResources().getBoolean(R.bool.enable_login))
                intent = new Intent(getActivity(), AddressActivity.class);
            intent.putExtras(args);

            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        } else {
            String msg = getResources().getString(R.string.no_items);
            Toolbox.showMessageBar(getActivity(), null, msg, 4, 3);
        }
    }

    /**
     * Reacts to the cart panel sliding by changing the toolbar's visibility and switching the
     * bottom bar between its two states.
     */
    SlidingUpPanelLayout.PanelSlideListener panelSlideListener = new SlidingUpPanelLayout.PanelSlideListener() {
        @Override
        public void onPanelSlide(View panel, float slideOffset) {
            Toolbox.LOG(TAG, "onPanelSlide Called " + slideOffset);

            // Only narrow bands near the middle act: above 0.5 and below 0.65 hides the toolbar,
            // and above 0.35 and below 0.5 shows it. Exactly 0.5 does nothing, and outside these
            // bands the toolbar keeps its last state.
            if (slideOffset > 0.5 && slideOffset < 0.65)
                hideToolbar(0);
            else if (slideOffset < 0.5 && slideOffset > 0.35)
                showToolbar(1);
        }

        @Override
        public void onPanelCollapsed(View panel) {
            Toolbox.LOG(TAG, "onPanelCollapsed Called");
            tvBottomBarTotalCost.setAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));
            relCartQtyView.setAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));
            tvYourCart.setAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_out));
            tvBottomBarTotalCost.setVisibility(View.VISIBLE);
            relCartQtyView.setVisibility(View.VISIBLE);
            tvYourCart.setVisibility(View.GONE);
            quickCheckout.setVisibility(View.VISIBLE);
            viewOne.setVisibility(View.VISIBLE);
            bottomBar.setBackground(bottomBarCollapsedColor);
            // Stored as a static flag on ProductActivity, where it can be read outside this
            // fragment.
            ProductActivity.setIsSlidingUpExpanded(false);
        }

        @Override
        public void onPanelExpanded(View panel) {
            Toolbox.LOG(TAG, "onPanelExpanded Called");
            // The expanded color is applied before the fades start, the reverse of the collapse
            // order.
            bottomBar.setBackground(bottomBarExpandedColor);
            tvBottomBarTotalCost.setAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_out));
            relCartQtyView.setAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_out));
            tvYourCart.setAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));
            tvBottomBarTotalCost.setVisibility(View.GONE);
            relCartQtyView.setVisibility(View.GONE);
            tvYourCart.setVisibility(View.VISIBLE);
            quickCheckout.setVisibility(View.GONE);
            viewOne.setVisibility(View.GONE);
            ProductActivity.setIsSlidingUpExpanded(true);
        }

        @Override
        public void onPanelAnchored(View panel) {
            Toolbox.LOG(TAG, "onPanelAnchored Called");
        }

        @Override
        public void onPanelHidden(View panel) {
            Toolbox.LOG(TAG, "onPanelHidden Called");
        }
    };


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // valueAt indexes the sparse array by storage slot, not by key. When fewer holders exist
        // than the position, the last slot is used. For example, with 3 holders and position 5,
        // slot 2 is used.
        SparseArrayCompat<ScrollTabHolder> scrollTabHolders = productStatePagerAdapter.getScrollTabHolders();
        if (scrollTabHolders.size() < position) {
            ScrollTabHolder currentHolder = scrollTabHolders.valueAt(scrollTabHolders.size() - 1);
            if (currentHolder != null) {
                // Passes the part of the header still on screen, which is its height plus its
                // negative translation. For example, 300 + (-120) gives 180 px, so the new page
                // can line its list up with the header.
                currentHolder.adjustScroll((int) (mHeader.getHeight() + ViewHelper.getTranslationY(mHeader)));
            }
            updateHeaderImage(scrollTabHolders.size() - 1);
        } else {
            ScrollTabHolder currentHolder = scrollTabHolders.valueAt(position);
            if (currentHolder != null) {
                currentHolder.adjustScroll((int) (mHeader.getHeight() + ViewHelper.getTranslationY(mHeader)));
            }
            updateHeaderImage(position);
        }
        Toolbox.LOG(TAG, "called on one " + categories.get(position).getPhotoUrl());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void adjustScroll(int scrollHeight) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagePosition) {
        int newTranslationY = 0;
        if (vpProducts.getCurrentItem() == pagePosition) {
            int scrollY = getScrollY(view);
            newTranslationY = Math.max(-scrollY, mMinHeaderTranslation);
            ViewHelper.setTranslationY(mHeader, newTranslationY);
        }
        // For a page that isn't current, newTranslationY stays 0 and neither branch fires. A
        // positive translation, which resumes the animation, needs a negative getScrollY, meaning
        // the first child's top sits below the list's top.
        if (newTranslationY == mMinHeaderTranslation) {
            if (SHOW_KENSBURN_EFFECT)
                categoryHeaderImage.pause();
        } else if (newTranslationY > 0) {
            if (SHOW_KENSBURN_EFFECT)
                categoryHeaderImage.resume();
        }
    }

    /**
     * Estimates the list's scroll from its first visible child. It takes the pixels that child is
     * scrolled off the top, plus its position times its height, plus mHeaderHeight once past
     * position 0. Every row is treated as having the first child's height. For example, position
     * 2, height 100, top -30 and header 300 give 30 + 200 + 300 = 530.
     */
    public int getScrollY(AbsListView view) {
        View c = view.getChildAt(0);
        // An empty list counts as unscrolled.
        if (c == null) {
            return 0;
        }

        int firstVisiblePosition = view.getFirstVisiblePosition();
        int top = c.getTop();

        int headerHeight = 0;
        if (firstVisiblePosition >= 1) {
            headerHeight = mHeaderHeight;
        }

        return -top + firstVisiblePosition * c.getHeight() + headerHeight;
    }

    @TargetApi(11)
    public int getActionBarHeight() {
        if (mActionBarHeight != 0) {
            return mActionBarHeight;
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            ((AppCompatActivity) context).getTheme().resolveAttribute(android.R.attr.actionBarSize, mTypedValue, true);
        } else {
            ((AppCompatActivity) context).getTheme().resolveAttribute(R.attr.actionBarSize, mTypedValue, true);
        }
        mActionBarHeight = TypedValue.complexToDimensionPixelSize(mTypedValue.data, getResources().getDisplayMetrics());

        return mActionBarHeight;
    }

    private void updateHeaderImage(int position) {
        // Loads the category's photo into the header through the shared Volley loader, or shows
        // the splash drawable when the URL is null. The position must be a valid index into
        // categories.
        ImageLoader imageLoader = DoneVolley.getImageLoader();
        String url = categories.get(position).getPhotoUrl();
        if (url != null)
            imageLoader.get(url, new ImageListener(categoryHeaderImage, context, true));
        else
            categoryHeaderImage.setImageResource(R.drawable.splash_screen);
    }

    public void updateFilter(final Intent intent) {
        // Broadcasts the intent locally after 300 ms on the calling thread's Looper, so the call
        // must come from a thread that has one. getActivity() is read only when the delay ends.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
            }
        }, 300);
    }

    /**
     * Requests banners for the outlet. Only a first banner with an image URL produces a dialog,
     * and only then is the sync time stored, so onResume waits a full interval before showing
     * another.
     */
    private void fetchBanner() {
        try {
            BannerRequest br = new BannerRequest(Constants.COMPANY_ID_INT, outletId, "company_banner_mobile");
            requestService.getBanner(br, new Response.Listener<BannerWrapper>() {
                @Override
                public void onResponse(BannerWrapper bannerWrapper) {
                    // Response code 0 is taken as success. The first banner item, if any, is shown.
                    if (bannerWrapper.getResponseCode() == 0 && !bannerWrapper.getData().isEmpty()) {

                        ImageLoader imageLoader = DoneVolley.getImageLoader();
                        String url = bannerWrapper.getData().get(0).getBannerImage();
                        if (url != null) {
                            // Written before the image loads, so the banner counts as shown even
                            // if its image then fails to load.
                            SharedPreferencesManager.writeLong(context, "prefs_last_banner_sync", System.currentTimeMillis());
                            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppTheme_Dailog_Trans);
                            View view = LayoutInflater.from(context).inflate(R.layout.dailog_promo_banner, null);
                            builder.setView(view);
                            // Not cancelable, so back presses and outside taps leave it open; only
                            // the close button dismisses it.
                            builder.setCancelable(false);

                            ImageView imgPromoBanner = ButterKnife.findById(view, R.id.img_promo_banner);
                            FontTextView btnClose = ButterKnife.findById(view, R.id.btn_close);

                            imageLoader.get(url, new ImageListener(imgPromoBanner, context, true));

                            // The close button's listener needs this final dialog reference, so
                            // the dialog is created before the button is wired.
                            final AlertDialog dailog = builder.create();
                            btnClose.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dailog.dismiss();

                                }
                            });
                            dailog.show();
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {

                }
            });
        } catch (NoInternetException e) {
            // Without a connection nothing is shown and no sync time is stored, so a later resume
            // retries.
            e.printStackTrace();
        }
    }

}
