/*
 * Shows the top-level menu categories of one outlet, whose id comes from the fragment arguments.
 * onAttach takes the database manager and request service from the application and reads the
 * arguments. onResume then either downloads the menu through fetchMenu or, when stored data is
 * recent and present, fills the list from the database. populateCategoryData filters the stored
 * categories and either shows them or, when the first kept category has no children, moves
 * straight on through goToProductScreen. Tapping a row also goes through goToProductScreen, with
 * that row's category.
 */
package to.done.kolapasi.product;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

import to.done.kolapasi.DoneApp;
import to.done.kolapasi.R;
import to.done.kolapasi.activities.ProductActivity;
import to.done.kolapasi.activities.SingleProductActivity;
import to.done.lib.database.DBManager;
import to.done.lib.database.entities.outlet.Outlet;
import to.done.lib.database.entities.products.Category;
import to.done.lib.exception.NoInternetException;
import to.done.lib.network.RequestService;
import to.done.lib.network.utils.GsonRequest;
import to.done.lib.network.wrapper.AreaSubareaWrapper;
import to.done.lib.network.wrapper.OutletMenuWrapper;
import to.done.lib.utils.GoogleAnalyticsManager;
import to.done.lib.utils.Toolbox;

public class ProductCategoryFragment extends Fragment {

    private Context context;

    private String subareaName;

    private String outletName;

    /**
     * Every category read from the database on the last populate, before filtering.
     */
    private List<Category> categoryList;

    /**
     * Non-null once a list has been shown; onResume uses this to skip reading the database again.
     */
    private ProductCategoryAdapter productCategoryAdapter;

    /**
     * Zero when the arguments are missing or lack outlet_id, since Bundle.getLong then returns 0.
     */
    private long outletId;

    private DBManager dbManager;

    private static final String TAG = ProductCategoryFragment.class.getSimpleName();

    @Bind(R.id.lv_category)
    ListView lvCategory;

    /**
     * Static, so all instances share it, and it is overwritten from the integer resource on each
     * attach.
     */
    private static int THRESHOLD_FETCHING_TIME;

    private RequestService requestService;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
        dbManager = ((DoneApp) activity.getApplicationContext()).getDbManager();
        requestService = ((DoneApp) activity.getApplicationContext()).getRequestService();

        Bundle bundle = getArguments();
        if (bundle != null) {
            subareaName = bundle.getString("subarea_name");
            outletName = bundle.getString("outlet_name");
            outletId = bundle.getLong("outlet_id");
        }
        THRESHOLD_FETCHING_TIME = context.getResources().getInteger(R.integer.thershold_fetching_time);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_category, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        GoogleAnalyticsManager.sendScreenView(getActivity(), "Category Screen");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Comparing this Long with 0 unboxes it, so getLastProductDataSync must not return null
        // here.
        Long timestamp = dbManager.getLastProductDataSync(outletId);
        int categoryCount = dbManager.getCategories(outletId);
        // Downloads when the timestamp is 0, when Toolbox.canFetchProductData returns true for
        // this threshold, or when no category is stored for this outlet; for example, a count of 0
        // forces a fetch even with a fresh timestamp.
        if (timestamp == 0 || Toolbox.canFetchProductData(timestamp, THRESHOLD_FETCHING_TIME) || categoryCount == 0) {
            fetchMenu(outletId);
        } else {
            // A list set up on an earlier resume is kept as it is.
            if (productCategoryAdapter == null) {
                populateCategoryData();
            }
        }

        // Set on each resume and replaces the previous listener; the tapped row's category
        // supplies the id and name passed on.
        lvCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Category cat = (Category) adapterView.getAdapter().getItem(position);
                goToProductScreen(dbManager.getOutlet(outletId), cat.getId(), cat.getName());
            }
        });
    }

    /**
     * The progress bar stays up for the whole request and is hidden on each outcome: a response, a
     * Volley error, or a NoInternetException thrown before anything is sent.
     */
    private void fetchMenu(long outletId) {
        try {
            Toolbox.showProgressBar(context, "Getting your menu...");
            requestService.getOutletMenu(outletId, new Response.Listener<OutletMenuWrapper>() {
                @Override
                public void onResponse(OutletMenuWrapper outletMenuWrapper) {
                    Toolbox.hideProgressBar(context);
                    // Response code 600 shows a message and leaves the list unchanged; any other
                    // code rebuilds the list from the database and then requests area and subarea
                    // data.
                    if (outletMenuWrapper.getResponseCode().longValue() == 600L) {
                        Toolbox.showMessageBar(context, null, "There seems to be a problem while loading menu. Please try again.", 4, 3);
                    } else {
                        populateCategoryData();
                        fetchAreaSubarea();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    String errorMsg = GsonRequest.getVolleyErrorMessage(volleyError);
                    Toolbox.hideProgressBar(context);
                    Toolbox.showMessageBar(context, null, errorMsg, 4, 3);
                }
            });
        } catch (NoInternetException e) {
            Toolbox.hideProgressBar(context);
            Toolbox.showMessageBar(getActivity(), null, "It seems you have turned off your internet", 4, 3);

        }

    }

    private void populateCategoryData() {
        // Uses the no-argument getCategories, so this list is not narrowed by outletId here.
        categoryList = dbManager.getCategories();
        List<Category> filteredCategoryList = new ArrayList<>();
        for (Category category : categoryList) {
            // Only a null or 0 parent id counts as top level; child categories are skipped.
            if (category.getParentCategoryId() != null && category.getParentCategoryId() != 0) {
                continue;
            }
            // getDisplay must not return null, since equals is called on it.
            if (!category.getDisplay().equals("0")) {
                // only categories with display flag "0" are listed
                continue;
            }
            filteredCategoryList.add(category);
        }

        // without child categories go straight to the product screen
        List<Category> cat = filteredCategoryList.isEmpty() ? null : dbManager.getChildCategory(filteredCategoryList.get(0).getId());
        // Whether the list is shown depends only on whether the first kept category has children;
        // a menu that keeps no category shows its empty list.
        if (filteredCategoryList.isEmpty() || cat != null && cat.size() != 0) {
            // Example: kept categories A and B, with A having two children, give a list of A and
            // B; if A had none, the list is skipped even if B has children.
            productCategoryAdapter = new ProductCategoryAdapter(context, filteredCategoryList, outletId);
            lvCategory.setAdapter(productCategoryAdapter);
        } else {
            // A category id of 0 asks the next screen for no child categories and closes this
            // activity.
            goToProductScreen(dbManager.getOutlet(outletId), 0, null);
        }

    }

    /**
     * Called only after a successful menu load; the response body is not used, and failures are
     * only logged, so the user sees nothing either way.
     */
    private void fetchAreaSubarea() {
        try {
            requestService.getAreaAndSubareaForOutlet(outletId, new Response.Listener<AreaSubareaWrapper>() {
                @Override
                public void onResponse(AreaSubareaWrapper areaSubareaResponse) {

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


    /**
     * Both subarea_name and outlet_name carry outlet.getName(), not the subareaName or outletName
     * fields.
     */
    private void goToProductScreen(Outlet outlet, long categoryId, String categoryName) {
        // A menu that arrives after the user has left this screen opens nothing.
        if (getActivity() == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putLong("outlet_id", outlet.getId());
        bundle.putString("subarea_name", outlet.getName());
        bundle.putString("outlet_name", outlet.getName());
        bundle.putLong("category_id", categoryId);
        bundle.putString("category_name", categoryName);
        // get_child_category is true exactly when a nonzero category id is given.
        if (categoryId != 0) {
            bundle.putBoolean("get_child_category", true);
        } else {
            bundle.putBoolean("get_child_category", false);
        }

        Intent intent;
        // A boolean resource chooses between the single-product screen and the product list
        // screen.
        if (context.getResources().getBoolean(R.bool.show_single_product_on_screen)) {
            intent = new Intent(getActivity(), SingleProductActivity.class);
        } else {
            intent = new Intent(getActivity(), ProductActivity.class);
        }

        intent.putExtras(bundle);
        startActivity(intent);
        // Called right after startActivity so that the fade applies to that transition.
        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        // without a chosen category this screen is left
        if (categoryId == 0) {
            getActivity().finish();
        }

    }
}
