/*
 * Searches the menu of one outlet (extra outlet_id): every change of the typed text lists the
 * products whose name or description holds it, in the rows of the menu screen, whose + and -
 * change the shared cart as they do there.
 */
package to.done.kolapasi.activities;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import to.done.kolapasi.DoneApp;
import to.done.kolapasi.R;
import to.done.kolapasi.product.ProductAdapter;
import to.done.kolapasi.product.ProductItemVisibilityMode;
import to.done.lib.database.DBManager;
import to.done.lib.database.entities.products.Product;
import to.done.lib.ui.FontEditText;
import to.done.lib.ui.FontTextView;
import to.done.lib.utils.Toolbox;

public class SearchResultsActivity extends AppBaseActivity {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.edt_search)
    FontEditText edtSearch;
    @Bind(R.id.lv_search_results)
    ListView lvSearchResults;
    @Bind(R.id.tv_no_results)
    FontTextView tvNoResults;

    private Context context;
    private DBManager dbManager;
    private long outletId;
    /**
     * One list and one adapter for the screen's life: the adapter registers itself on the cart, so
     * a search refills this list instead of building a new adapter.
     */
    private final List<Product> products = new ArrayList<>();
    private ProductAdapter productAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_search_results);
        ButterKnife.bind(this);

        setAppActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        dbManager = ((DoneApp) getApplicationContext()).getDbManager();
        outletId = getIntent().getLongExtra("outlet_id", 0);

        // The same resource flags as the menu tabs decide how a row looks.
        ProductItemVisibilityMode productVisibilityMode = new ProductItemVisibilityMode(false,
                getResources().getBoolean(R.bool.show_product_item_with_image),
                getResources().getBoolean(R.bool.show_product_quantity_and_soldout),
                getResources().getBoolean(R.bool.show_order_button_only),
                getResources().getBoolean(R.bool.show_product_details));
        productAdapter = new ProductAdapter(context, outletId, products, productVisibilityMode);
        lvSearchResults.setAdapter(productAdapter);

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString().trim());
            }
        });
    }

    /**
     * An empty text clears the list without a query; a text without matches shows the empty
     * state.
     */
    private void search(String searchText) {
        products.clear();
        if (!searchText.isEmpty()) {
            List<Product> found = dbManager.searchProducts(outletId, searchText.toLowerCase());
            if (found != null) {
                products.addAll(found);
            }
        }
        productAdapter.notifyDataSetChanged();
        tvNoResults.setVisibility(!searchText.isEmpty() && products.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Toolbox.changeActionBarTitle(context, "Search", null);
                Toolbox.changeActionBarButton(context, 2);
                Toolbox.actionBarBackgroundColor(context, R.color.transparent, 0);
                getAppActionBar().setDisplayHomeAsUpEnabled(true);
                getAppActionBar().setDisplayShowHomeEnabled(true);
            }
        }, 100);
    }
}
