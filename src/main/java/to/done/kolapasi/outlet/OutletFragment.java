/*
 * Shows outlets from the local database as a list or a grid chosen by a boolean resource, sorted
 * by name, or by distance when a last known location is present, with a fetched banner slider as
 * header. onAttach takes the database and request service from the application; onCreateView binds
 * views, fills the list through setUpList, starts location lookup once permission is held and sets
 * up the Map and Outlets tabs. A location update calls setUpList again. Tapping an outlet opens
 * the product category screen, after a closing-message dialog for closed outlets. onDestroyView
 * cancels the slider timer.
 */
package to.done.kolapasi.outlet;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import to.done.kolapasi.DoneApp;
import to.done.kolapasi.R;
import to.done.kolapasi.activities.ProductActivity;
import to.done.kolapasi.activities.ProductCategoryActivity;
import to.done.lib.Constants;
import to.done.lib.database.DBManager;
import to.done.lib.database.entities.outlet.Outlet;
import to.done.lib.database.entities.outlet.OutletTiming;
import to.done.lib.exception.NoInternetException;
import to.done.lib.network.RequestService;
import to.done.lib.network.request.BannerRequest;
import to.done.lib.network.response.BannerResponse;
import to.done.lib.network.utils.GsonRequest;
import to.done.lib.network.utils.SharedPreferencesManager;
import to.done.lib.network.wrapper.BannerWrapper;
import to.done.lib.network.wrapper.OutletMenuWrapper;
import to.done.lib.ui.HeaderGridView;
import to.done.lib.ui.pageindicator.CirclePageIndicator;
import to.done.lib.ui.parallax.ParallaxListView;
import to.done.lib.utils.AppPermission;
import to.done.lib.utils.GoogleAnalyticsManager;
import to.done.lib.utils.Toolbox;

public class OutletFragment extends Fragment {

    private static final String TAG = OutletFragment.class.getSimpleName();
    private Context context;
    /**
     * Only one of lvOutlet and gvOutlet is shown: setUpList attaches the adapter to the one
     * isGridview picks and hides the other.
     */
    @Bind(R.id.outlet_list)
    ParallaxListView lvOutlet;
    @Bind(R.id.outlet_grid)
    HeaderGridView gvOutlet;

    /**
     * Tab position 1 shows this container and position 0 shows llMaps, so the two are visible one
     * at a time.
     */
    @Bind(R.id.llListContainer)
    LinearLayout llListContainer;
    @Bind(R.id.llMaps)
    LinearLayout llMaps;
    @Bind(R.id.tablayout)
    TabLayout tabLayout;


    /**
     * Loaded from the database only while null, so later setUpList calls reuse the same list and
     * re-sort it in place before notifying the adapter it was passed to.
     */
    private List<Outlet> outletList;
    /**
     * isGridview comes from the show_outlet_as_grid_view resource in onAttach and decides grid or
     * list for both the adapter and the banner header.
     */
    private boolean isGridview, isCityAreaView;
    private DBManager dbManager;
    private RequestService requestService;
    private OutletAdapter outletsAdapter;
    /**
     * Set by locationWiseOutlet from Toolbox.getLastKnownLocation; when non-null, setUpList sorts
     * by distance, and sortOutlet and compareOutletsByDist read it without a null check.
     */
    private Location location;
    private LocationManager locationManager;
    private LocationListener locationListener;
    private AppPermission appPermission;

    /**
     * Fires every 5000 ms on its own thread and posts updatePage to handler, so the page change
     * runs on the thread that created the fragment.
     */
    private Timer swipeTimer;
    private Handler handler = new Handler();
    /**
     * Banner image URLs, replaced by a new empty list at the start of each fetchBanner call and
     * read by the slider adapter and by updatePage for the page count.
     */
    private ArrayList<String> urls;
    private ViewPager viewPager;
    /**
     * Holds one past the page updatePage last showed, so it never exceeds urls.size().
     */
    private int currentPage = 0;

    /**
     * Hidden placeholder header added before banners load; its presence, checked through the
     * header count, lets fetchBanner swap in the slider and stops setUpList from adding a second
     * header.
     */
    ImageView headerView;


    public GpsStatus.Listener mGPSStatusListener = new GpsStatus.Listener() {

        @Override
        public void onGpsStatusChanged(int event) {
            switch (event) {
                case GpsStatus.GPS_EVENT_SATELLITE_STATUS:

                    break;
                case GpsStatus.GPS_EVENT_STARTED:
                    Toolbox.showMessageBar(context,null,"GPS_SEARCHING", 4, 3);
                    Toolbox.LOG(TAG, "TAG - GPS searching: ");
                    break;
                case GpsStatus.GPS_EVENT_STOPPED:
                    Toolbox.LOG(TAG, "TAG - GPS Stopped");
                    break;
                case GpsStatus.GPS_EVENT_FIRST_FIX:
                    Toolbox.showMessageBar(context,null,"GPS_LOCKED", 4, 3);

                    // The listener removes itself only when this read returns a position; with
                    // null it stays registered and keeps receiving events.
                    Location gpslocation = locationManager
                            .getLastKnownLocation(LocationManager.GPS_PROVIDER);

                    if (gpslocation != null) {
                        double latitude = gpslocation.getLatitude();
                        double longitude = gpslocation.getLongitude();
                        System.out.println("GPS Info:" + latitude + ":" + longitude);
                        locationManager.removeGpsStatusListener(mGPSStatusListener);
                    }
                    break;
            }
        }
    };

    Comparator<Outlet> compareOutletsByDist = new Comparator<Outlet>() {
        @Override
        public int compare(Outlet outlet, Outlet t1) {
            // The distance from the field location to each outlet is worked out per comparison and
            // stored on both outlets with setDistanceReal, so sorting also fills in the distances;
            // e.g. distances 2.0 and 5.0 give -1 and the first outlet goes ahead. A null on either
            // side yields 1.
            if (outlet != null && t1 != null) {
                double distance1, distance2;
                distance1 = Toolbox.calculateDistance(location.getLatitude(), location.getLongitude(), outlet.getLat().floatValue(), outlet.getLon().floatValue());
                distance2 = Toolbox.calculateDistance(location.getLatitude(), location.getLongitude(), t1.getLat().floatValue(), t1.getLon().floatValue());
                outlet.setDistanceReal((float) distance1);
                t1.setDistanceReal((float) distance2);
                return distance1 < distance2 ? -1 : distance1 > distance2 ? 1 : 0;
            }
            return 1;
        }
    };

    Comparator<Outlet> sortOutletByName = new Comparator<Outlet>() {
        @Override
        public int compare(Outlet outlet, Outlet outlet1) {
            // String.compareTo is case sensitive, so Zeta sorts before alpha; a null outlet on
            // either side yields 1.
            if (outlet != null && outlet1 != null)
                return outlet.getName().compareTo(outlet1.getName());
            return 1;
        }
    };

    @Override
    public void onAttach(Context context) {
        // Runs before onCreateView, which needs dbManager, requestService and isGridview from
        // here; the context kept here is reused for dialogs, progress bars and the adapter.
        super.onAttach(context);
        this.context = context;
        dbManager = ((DoneApp) context.getApplicationContext()).getDbManager();
        requestService = ((DoneApp) context.getApplicationContext()).getRequestService();

        isGridview = context.getResources().getBoolean(R.bool.show_outlet_as_grid_view);

        Log.d(TAG, "Attaching Outlet");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_outlet, null);
        // Views must be bound before setUpList and setupTabs touch the list, grid and tab fields.
        ButterKnife.bind(this, rootView);

        // The placeholder must exist before setUpList adds it as the first header; setMaxHeight
        // takes pixels.
        headerView = new ImageView(context);
        headerView.setMaxHeight(200);
        headerView.setImageResource(R.drawable.img_nav_header);
        headerView.setVisibility(View.GONE);

        // This first call has no location yet, so outlets appear sorted by name; location lookup
        // starts only afterwards.
        setUpList();

        // Without permission the lookup waits for onRequestPermissionsResult; even when it runs
        // here, the location it finds reaches the list only when setUpList is called again.
        if (checkAndGetPermissionForApi23AndGreater())
            locationWiseOutlet();
        setupTabs();
        return rootView;
    }

    private void setupTabs() {
        boolean showMaps = getActivity().getResources().getBoolean(R.bool.show_maps);
        // Outlets at position 1 is selected by addTab before the listener is set, so the listener
        // does not fire for it and visibility is set directly at the end.
        tabLayout.addTab(tabLayout.newTab().setText("Map"),false);
        tabLayout.addTab(tabLayout.newTab().setText("Outlets"),true);

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 (Map) shows the map container and hides the list; position 1 does the
                // reverse.
                if(tab.getPosition() == 0){
                    Log.d(TAG,"Position Zero");
                    llMaps.setVisibility(View.VISIBLE);
                    llListContainer.setVisibility(View.GONE);
                }

                if(tab.getPosition() == 1) {
                    Log.d(TAG,"Position ONE");
                    llMaps.setVisibility(View.GONE);
                    llListContainer.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Both branches start on the list; without maps the tab bar is hidden, so the Map tab can
        // no longer be picked.
        if(!showMaps) {
            tabLayout.setVisibility(View.GONE);
            llListContainer.setVisibility(View.VISIBLE);
        }
        else {
            llMaps.setVisibility(View.GONE);
            llListContainer.setVisibility(View.VISIBLE);
        }

    }

    public void locationWiseOutlet() {
        // Needs an attached activity; it is called from onCreateView or after a permission grant.
        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        Toolbox.LOG(TAG, "called 3");

        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                Toolbox.LOG(TAG, "called onLocationChanged");
                // The location parameter hides the field, so setUpList sorts by the field set
                // below, not by this value, and is called only once outletList has been loaded.
                if (location != null) {
                    if (outletList != null) {
                        setUpList();
                    }

                }
                // Unregistering inside the callback makes the listener one-shot.
                locationManager.removeUpdates(this);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
                Toolbox.LOG(TAG, "called onStatusChanged");
            }

            @Override
            public void onProviderEnabled(String provider) {
                Toolbox.LOG(TAG, "called onProviderEnabled");
            }

            @Override
            public void onProviderDisabled(String provider) {
                Toolbox.LOG(TAG, "called onProviderDisabled");
            }
        };

        // The returned position, possibly null, becomes the field that setUpList and the
        // comparators read.
        location = Toolbox.getLastKnownLocation(getActivity(), locationManager, locationListener);

        if (location == null) {
            // The GPS-off notice shows at most once until the preference is cleared: the flag
            // defaults to true and is written false when the notice runs, 1500 ms after this call.
            boolean flag = SharedPreferencesManager.getSharedPreferences(context).getBoolean("prefs_show_location_off_msg", true);
            if (flag) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Toolbox.showMessageBar(getActivity(),null,"We found that you have disabled your GPS. Please turn on so we can find the nearest outlet for you.", 4, 3);
                        Toolbox.LOG(TAG, "Location is null");
                        SharedPreferencesManager.writeBoolean(context, "prefs_show_location_off_msg", false);
                    }
                }, 1500);
            }
        }
    }

    /**
     * Requires non-null location and outletList. With two or more outlets the sort orders them and
     * stores distances through compareOutletsByDist; with one, its distance is set directly; with
     * none, nothing changes.
     */
    private void sortOutlet() {
        Toolbox.LOG(TAG, "called 2");
        if (outletList.size() > 1) {
            //sort all companies by distance if at-least two companies
            Collections.sort(outletList, compareOutletsByDist);
        } else if (outletList.size() == 1) {
            //just set the distance as there is one company
            outletList.get(0).setDistanceReal((float) Toolbox.calculateDistance(location.getLatitude(), location.getLongitude(), outletList.get(0).getLat().floatValue(), outletList.get(0).getLon().floatValue()));
            // Only the single-outlet path notifies here; setUpList notifies again after either
            // path.
            outletsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        GoogleAnalyticsManager.sendScreenView(getActivity(),"Outlet Screen");
    }

    @Override
    public void onResume() {
        super.onResume();
        Toolbox.LOG(TAG, "Outlet onResume called ----- ready to call setUpList");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The slider goes with the view, so its timer stops with it.
        if (swipeTimer != null) swipeTimer.cancel();
    }

    /**
     * Shows a progress bar, requests the outlet's menu and on success opens ProductActivity with
     * the outlet id and name, reading nothing from the returned menu; errors hide the bar and show
     * the Volley error text. A NoInternetException thrown by the request call gets its own
     * message.
     */
    private void fetchMenu(final Outlet outlet) {
        try {
            Toolbox.showProgressBar(context, null);
            requestService.getOutletMenu(outlet.getId(), new Response.Listener<OutletMenuWrapper>() {
                @Override
                public void onResponse(OutletMenuWrapper menu) {
                    Bundle bundle = new Bundle();
                    // subarea_name and outlet_name both carry the outlet name, as in
                    // goToProductScreen.
                    bundle.putLong("outlet_id", outlet.getId());
                    bundle.putString("subarea_name", outlet.getName());
                    bundle.putString("outlet_name", outlet.getName());
                    Toolbox.hideProgressBar(context);
                    Intent intent = new Intent(getActivity(), ProductActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    String errorMsg = GsonRequest.getVolleyErrorMessage(volleyError);
                    Toolbox.hideProgressBar(context);
                    Toolbox.showMessageBar(getActivity(),null,errorMsg, 4, 3);
                }
            });
        } catch (NoInternetException ex) {
            Toolbox.showMessageBar(getActivity(),null,"It seems you have turned off your internet", 4, 3);
            Toolbox.hideProgressBar(context);
        }
    }

    /**
     * With a location it only re-sorts by distance and notifies the existing adapter, so it relies
     * on an earlier call without location having created it. Without one it sorts by name and, on
     * the first call only, creates the adapter, attaches it to the grid or list, adds the
     * placeholder header, starts fetchBanner and sets the click listener.
     */
    private void setUpList() {
        if (outletList == null) {
            outletList = dbManager.getOutletsByCompany();
        }

        if (location != null) {
            sortOutlet();
            outletsAdapter.notifyDataSetChanged();
        } else {
            // An empty list skips the name sort but still gets an adapter below.
            if (outletList.size() > 0) {
                Collections.sort(outletList, sortOutletByName);
            }

            if (outletsAdapter == null) {
                outletsAdapter = new OutletAdapter(context, outletList, isGridview);
                Toolbox.LOG(TAG, "isGridView : " + isGridview);
                if (isGridview) {
                    // The header check keeps a repeated call from adding a second header or
                    // starting another banner fetch.
                    if (gvOutlet.getHeaderViewCount() == 0) {
                        gvOutlet.addHeaderView(headerView);
                        fetchBanner();
                    }
                    Toolbox.LOG(TAG, "isGridView : " + isGridview);
                    gvOutlet.setAdapter(outletsAdapter);
                    lvOutlet.setVisibility(View.GONE);
                    gvOutlet.setVisibility(View.VISIBLE);

                    gvOutlet.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            final Outlet outlet = (Outlet) parent.getAdapter().getItem(position);
                            proceed(outlet);
                        }
                    });
                } else {
                    if (lvOutlet.getHeaderViewsCount() == 0){
                        lvOutlet.addHeaderView(headerView);
                        fetchBanner();
                    }
                    lvOutlet.setAdapter(outletsAdapter);
                    gvOutlet.setVisibility(View.GONE);
                    lvOutlet.setVisibility(View.VISIBLE);

                    lvOutlet.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // For the list, parent.getAdapter() returns the header-wrapping
                            // adapter, so position, which counts the header row, maps to the right
                            // outlet.
                            final Outlet outlet = (Outlet) parent.getAdapter().getItem(position);
                            proceed(outlet);
                        }
                    });
                }
            }
        }
    }

    private void proceed(final Outlet outlet) {
        // Open status 1 goes straight to the categories; otherwise the timing for the current
        // moment supplies the dialog text, and Okay continues only when its showMenu is 1, as for
        // a closed outlet that still shows its menu.
        if (outlet.getOutletOpenStatus() == 1) {
            goToProductScreen(outlet);
        } else {
            final OutletTiming ot = dbManager.getOutletCloseMessage(outlet.getId(), Calendar.getInstance());
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppTheme_Dailog);
            builder.setMessage(ot.getOutletMessage());
            builder.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    if (ot.getShowMenu() == 1)
                        goToProductScreen(outlet);
                }
            });
            builder.show();
        }
    }

    /**
     * Starts ProductCategoryActivity with the outlet id and the outlet name under both
     * subarea_name and outlet_name, then replaces the activity transition with a fade.
     */
    private void goToProductScreen(Outlet outlet){
        Bundle bundle = new Bundle();
        bundle.putLong("outlet_id", outlet.getId());
        bundle.putString("subarea_name", outlet.getName());
        bundle.putString("outlet_name", outlet.getName());
        Intent i = new Intent(getActivity(), ProductCategoryActivity.class);
        i.putExtras(bundle);
        startActivity(i);
        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }


    private View initializeImageSlider(){
        // Builds the banner header: a pager over urls with a circle indicator, a fading page
        // transformer and a timer that advances pages.
        View header = LayoutInflater.from(context).inflate(R.layout.layout_slider, null);
        viewPager = ButterKnife.findById(header, R.id.image_pager);
        CirclePageIndicator viewPagerIndicator = ButterKnife.findById(header, R.id.indicator);

        ViewPagerAdapter vpa = new ViewPagerAdapter(context, urls);
        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View view, float position) {
                // Translating by width times -position cancels the pager's own sliding, so pages
                // stack in place and only alpha changes: position 0.25 gives alpha 0.75, and at 1
                // or beyond the page is invisible.
                view.setTranslationX(view.getWidth() * -position);

                if (position <= -1.0F || position >= 1.0F) {
                    view.setAlpha(0.0F);
                } else if (position == 0.0F) {
                    view.setAlpha(1.0F);
                } else {
                    // position is between -1.0F & 0.0F OR 0.0F & 1.0F
                    view.setAlpha(1.0F - Math.abs(position));
                }
            }
        });

        viewPager.setAdapter(vpa);
        viewPagerIndicator.setViewPager(viewPager);

        // Each call creates a new Timer and stores it in swipeTimer, the reference onDestroyView
        // cancels; the first tick comes after 5000 ms, then one every 5000 ms.
        swipeTimer = new Timer();
        swipeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Toolbox.LOG(TAG,"timer updates");
                handler.post(updatePage);
            }
        }, 5000, 5000);

        return header;
    }

    Runnable updatePage = new Runnable() {
        @Override
        public void run() {
            // The zero guard avoids an ArithmeticException when urls is empty. With three URLs the
            // index goes 0, 1, 2, 0; page 0 is already showing, so the first visible change comes
            // on the second tick, about 10 s in.
            currentPage = currentPage % (urls.size() == 0 ? 1 : urls.size());
            viewPager.setCurrentItem(currentPage++, true);
            Toolbox.LOG(TAG,"slider changed");
        }
    };


    private void fetchBanner() {
        try {
            Toolbox.showProgressBar(context, getResources().getString(R.string.please_wait));
            // urls is replaced before the request, so the response fills a fresh list.
            urls = new ArrayList<>();
            BannerRequest br = new BannerRequest(Constants.COMPANY_ID_INT, null, "company_banner_mobile");
            requestService.getBanner(br, new Response.Listener<BannerWrapper>() {
                @Override
                public void onResponse(BannerWrapper response) {
                    Toolbox.hideProgressBar(context);
                    // Only response code 0 adds URLs; any other code leaves the list empty.
                    if (response.getResponseCode() == 0) {
                        List<BannerResponse> bannerResponseList = response.getData();
                        for (int i = 0; i < bannerResponseList.size(); i++) {
                            urls.add(bannerResponseList.get(i).getBannerImage());
                        }
                    }
                    // The slider replaces the placeholder only while a header is still present;
                    // with no URLs the placeholder is removed and no header remains.
                    if (isGridview) {
                        if (gvOutlet.getHeaderViewCount() > 0) {
                            gvOutlet.removeHeaderView(headerView);
                            if (urls.size() > 0)
                                gvOutlet.addHeaderView(initializeImageSlider());
                        }
                    } else {
                        if (lvOutlet.getHeaderViewsCount() > 0) {
                            lvOutlet.removeHeaderView(headerView);
                            if (urls.size() > 0)
                                lvOutlet.addHeaderView(initializeImageSlider());
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    Toolbox.hideProgressBar(context);
                }
            });
        } catch (NoInternetException e1) {
            e1.printStackTrace();
            Toolbox.hideProgressBar(context);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Returns true below API 23, where location permission is granted at install, or when both
     * fine and coarse location are held. Otherwise it returns false, after requesting both
     * permissions directly when showAgainPermissionRequest is false for both, or after
     * showRequestDailog for fine location when it is true for either.
     */
    public boolean checkAndGetPermissionForApi23AndGreater() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            appPermission = new AppPermission(getActivity());
            if (appPermission.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION) && appPermission.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                return true;
            } else if (!appPermission.showAgainPermissionRequest(Manifest.permission.ACCESS_FINE_LOCATION) && !appPermission.showAgainPermissionRequest(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                appPermission.requestPermision(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, AppPermission.REQUEST_PERMISSION_LOCATION);
                return false;
            } else {
                appPermission.showRequestDailog(Manifest.permission.ACCESS_FINE_LOCATION, R.style.AppTheme_Dailog, AppPermission.REQUEST_PERMISSION_LOCATION);
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only the location request code is handled; a grant starts locationWiseOutlet, which
        // onCreateView skipped when permission was missing.
        switch (requestCode) {
            case AppPermission.REQUEST_PERMISSION_LOCATION:
                if (appPermission.isPermissionGranted(grantResults))
                    locationWiseOutlet();
                break;
        }
    }
}
