/*
 * Shows ProductFilterFragment for the caller's extras and reports back to the caller when the user
 * leaves. Both the back key and the toolbar arrow end in onBackPressed. It always returns result
 * code 2 with an intent whose action is "filter_products_type_price", then closes with a
 * slide-down animation that pairs with the slide-up used to open it.
 */
package to.done.kolapasi.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import to.done.kolapasi.R;
import to.done.kolapasi.product.ProductFilterFragment;
import to.done.lib.utils.Toolbox;

public class ProductFilterActivity extends AppBaseActivity {

    Context context;
    private Bundle bdl;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    private FragmentManager fragmentManager;
    private ProductFilterFragment frag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_filter);
        context = this;
        ButterKnife.bind(this);

        setAppActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        bdl = getIntent().getExtras();

        fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        frag = new ProductFilterFragment();
        // The caller's extras, such as outlet_id from ProductActivity, become the fragment's
        // arguments unchanged.
        frag.setArguments(bdl);
        ft.replace(R.id.container, frag, "add_filter");
        ft.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Toolbox.changeActionBarTitle(context, getResources().getString(R.string.product_filter), null);
                Toolbox.changeActionBarButton(context, 2);
                Toolbox.actionBarBackgroundColor(context, R.color.transparent, 0);
                getAppActionBar().setDisplayHomeAsUpEnabled(true);
                getAppActionBar().setDisplayShowHomeEnabled(true);
            }
        }, 100);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called. The result is set before finish so the caller's
        // onActivityResult receives it, and the intent carries only its action, with no extras.
        Intent intent = new Intent();
        intent.setAction("filter_products_type_price");
        setResult(2, intent);
        finish();
        overridePendingTransition(R.anim.no_exit, R.anim.top_to_bottom_exit);
    }


}
