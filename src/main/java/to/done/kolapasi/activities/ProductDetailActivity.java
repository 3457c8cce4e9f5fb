/*
 * Hosts productdetails.ProductDetailFragment, the customizations of one product (extras
 * product_id, outlet_product_id, outlet_id, product_name, product_price), as CustomizationActivity
 * does for its fragment. The fragment closes the screen through onBackPressed after Add or Cancel.
 */
package to.done.kolapasi.activities;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import to.done.kolapasi.R;
import to.done.kolapasi.productdetails.ProductDetailFragment;
import to.done.lib.utils.Toolbox;

/**
 * Places the product's customization fragment in R.id.container of activity_login and titles the
 * toolbar after each resume.
 */
public class ProductDetailActivity extends AppBaseActivity {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    private Context context;
    /**
     * Kept from the product_name extra for the delayed title; it is null if the intent lacks that
     * extra.
     */
    private String productName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // The toolbar and container ids of this shared layout must exist before ButterKnife.bind
        // runs.
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        setAppActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        productName = getIntent().getStringExtra("product_name");
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ProductDetailFragment frag = new ProductDetailFragment();
        // All extras, the product and outlet ids included, become the fragment's arguments; an
        // intent without extras leaves the fragment with null arguments.
        frag.setArguments(getIntent().getExtras());
        ft.replace(R.id.container, frag, "product_detail");
        // The add happens asynchronously, after onCreate returns.
        ft.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posted to the main thread 100 ms after each resume; unlike the other screens here, the
        // title call gets productName as its third argument instead of null.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Toolbox.changeActionBarTitle(context, "Customize Your", productName);
                Toolbox.changeActionBarButton(context, 2);
                Toolbox.actionBarBackgroundColor(context, R.color.transparent, 0);
                getAppActionBar().setDisplayHomeAsUpEnabled(true);
                getAppActionBar().setDisplayShowHomeEnabled(true);
            }
        }, 100);
    }
}
