/*
 * Hosts ProductCategoryFragment, the categories of the outlet chosen on the home screen (extras
 * outlet_id, outlet_name, subarea_name), under a toolbar titled with the outlet's name.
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
import to.done.kolapasi.product.ProductCategoryFragment;
import to.done.lib.utils.Toolbox;

/**
 * Places a ProductCategoryFragment in R.id.container of activity_login and restyles the toolbar
 * after every resume.
 */
public class ProductCategoryActivity extends AppBaseActivity {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    private Context context;
    /**
     * Read once in onCreate and kept for the delayed runnable in onResume; it is null when the
     * intent has no outlet_name, and the title call then receives null.
     */
    private String outletName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // The shared layout must hold both R.id.toolbar, bound next, and R.id.container, used by
        // the fragment transaction.
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        setAppActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Read before the transaction; the fragment also gets this value among its arguments.
        outletName = getIntent().getStringExtra("outlet_name");
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ProductCategoryFragment frag = new ProductCategoryFragment();
        frag.setArguments(getIntent().getExtras());
        ft.replace(R.id.container, frag, "product_category");
        // The commit is asynchronous, so the fragment is added on a later pass of the main thread.
        ft.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume schedules the toolbar setup 100 ms later on the main thread, so the outlet
        // title is restored each time the screen returns.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Toolbox.changeActionBarTitle(context, outletName, null);
                Toolbox.changeActionBarButton(context, 2);
                Toolbox.actionBarBackgroundColor(context, R.color.transparent, 0);
                getAppActionBar().setDisplayHomeAsUpEnabled(true);
                getAppActionBar().setDisplayShowHomeEnabled(true);
            }
        }, 100);
    }
}
