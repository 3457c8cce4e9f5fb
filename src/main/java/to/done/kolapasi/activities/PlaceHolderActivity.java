/*
 * Hosts one content fragment chosen by the launching intent, under a toolbar whose back arrow
 * calls onBackPressed. onCreate reads a title, a content id and a view selector from the extras,
 * then places the matching fragment in the container. onResume later applies the title and the
 * action-bar styling.
 */
package to.done.kolapasi.activities;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import to.done.kolapasi.R;
import to.done.kolapasi.other.SocialFragment;
import to.done.kolapasi.other.WebViewFragment;
import to.done.lib.utils.Toolbox;

public class PlaceHolderActivity extends AppBaseActivity {
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    /**
     * The activity itself, kept so the delayed Runnable in onResume can pass it to Toolbox.
     */
    private Context context;
    private int contentId;
    private String actionBarTitle;
    private int loadView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_holder);
        ButterKnife.bind(this);

        context = this;

        setAppActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        actionBarTitle = getIntent().getStringExtra("title");
        // Missing int extras default to 0; a missing title leaves actionBarTitle null.
        contentId = getIntent().getIntExtra("place_holder", 0);
        loadView = getIntent().getIntExtra("load_view", 0);

        Bundle bundle = new Bundle();

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment frag = new Fragment();
        // load_view 1 builds a WebViewFragment and passes place_holder to it as its only argument;
        // load_view 2 builds a SocialFragment with an empty bundle; any other value leaves the page
        // empty.
        if (loadView == 1) {
            bundle.putInt("place_holder", contentId);
            frag = new WebViewFragment();
        }
        else if (loadView == 2) {
            frag = new SocialFragment();
        }
        frag.setArguments(bundle);
        // replace removes whatever fragment the container held, and the "other_fragment" tag lets
        // the new one be found by tag.
        ft.replace(R.id.container, frag, "other_fragment");
        ft.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The Handler is created on the main thread, so these action-bar calls run on the UI
        // thread 100 ms after every resume, including a return from another screen.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Toolbox.changeActionBarTitle(context, actionBarTitle, null);
                Toolbox.changeActionBarButton(context, 2);
                Toolbox.actionBarBackgroundColor(context, R.color.transparent, 0);
                getAppActionBar().setDisplayHomeAsUpEnabled(true);
                getAppActionBar().setDisplayShowHomeEnabled(true);
            }
        }, 100);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
