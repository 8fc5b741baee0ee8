/*
 * Looks up public-transport routes from the device's current location to a destination given in
 * the fragment arguments, and lists them with the map view hidden. initListeners parses the
 * destination, then sets up the map, the route search and the location listener. Each location fix
 * updates currentPoint and may start an asynchronous bus search. Its answer arrives in
 * onBusRouteSearched, which either lists the paths through BusPathAdapter or shows a no-data view.
 * A sticky location event can switch my-location on later, and the fragment forwards its lifecycle
 * calls to the TextureMapView.
 */
package com.calratro.iot.producter.ui.comm.map.amp.fragment;

import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.amap.util.AMapUtil;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.calratro.iot.producter.R;
import com.calratro.iot.producter.base.BaseFragment;
import com.calratro.iot.producter.ui.comm.map.amp.adapter.BusPathAdapter;
import com.calratro.iot.producter.util.event.KeyValue;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

public class FragmentGDBusRoute extends BaseFragment
        implements AMap.OnMyLocationChangeListener, RouteSearch.OnRouteSearchListener {


    /**
     * Key used to read the city code from the extras of the map's my-location.
     */
    public static final String CITY_CODE_KEY = "CityCode";

    private LatLonPoint destPoint;
    private LatLonPoint currentPoint;
    private RouteSearch routeSearch;

    private AMap aMap;
    private Location lastLocation;
    private MyLocationStyle locationStyle;
    /**
     * True until the first location fix has started a search; the constructor sets it so that the
     * first fix always searches.
     */
    private boolean pendingSearch;
    private final int routeMode = 1;
    /**
     * City passed to the bus query until searchBusRoute replaces it with the value from the
     * location extras.
     */
    private String cityCode = "郑州";

    @BindView(R.id.route_map)
    TextureMapView mapView;
    @BindView(R.id.bus_result_list)
    ListView mBusResultList;
    @BindView(R.id.bus_result)
    LinearLayout mBusResultLayout;
    @BindView(R.id.tvNoData)
    TextView tvNoData;

    /**
     * Last non-empty search result, kept for the adapter that lists it.
     */
    private BusRouteResult busRouteResult;

    public FragmentGDBusRoute() {
        pendingSearch = true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // mapView is usable only once super.onCreateView has filled it, hence the null check; the
        // map gets onCreate with the saved state here.
        final View ret = super.onCreateView(inflater, container, savedInstanceState);
        if (mapView != null) {
            mapView.onCreate(savedInstanceState);
        }
        return ret;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_gaode_route_bus;
    }


    @Override
    protected void initViews(final Bundle savedInstanceState) {
        // Only the result list is shown. The map stays in the layout, hidden, because it still
        // supplies the location fixes and the city code.
        mBusResultLayout.setVisibility(View.VISIBLE);
        mapView.setVisibility(View.GONE);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // destination is passed as "longitude,latitude"
        final String args = getArguments().getString("extra_datas");
        // For example, "113.6,34.7" gives loc[0]=113.6 as longitude and loc[1]=34.7 as latitude,
        // so the indexes are swapped for LatLonPoint, which takes latitude first. A value without
        // a comma, or with non-numbers, throws here.
        final String[] loc = args.split(",");
        destPoint = new LatLonPoint(Double.parseDouble(loc[1]), Double.parseDouble(loc[0]));
        // destPoint must be set before this call because configMap uses it to place the camera.
        initMap();
    }

    private void initMap() {
        // Each map is configured only once even when initMap runs again; the route search and
        // listener are set up fresh each time.
        if (aMap != mapView.getMap()) {
            aMap = mapView.getMap();
            configMap();
        }
        routeSearch = new RouteSearch(getActivity());
        routeSearch.setRouteSearchListener(this);

        // Location fixes drive the searches, so this listener is what leads into
        // onMyLocationChange.
        aMap.setOnMyLocationChangeListener(this);
    }

    private void configMap() {
        final UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);

        uiSettings.setMyLocationButtonEnabled(false);

        locationStyle = new MyLocationStyle();
        aMap.setMyLocationStyle(locationStyle);

        // My-location is switched on only when AMapUtil.isLocationEnabled allows it; otherwise the
        // camera is centred on the destination at zoom 12, tilt 30 and bearing 30.
        if (AMapUtil.isLocationEnabled(getContext())) {
            aMap.setMyLocationEnabled(true);
        } else {
            aMap.setMyLocationEnabled(false);

            if (destPoint != null) {
                final CameraUpdate update = CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(destPoint.getLatitude(), destPoint.getLongitude()), 12, 30, 30));
                aMap.moveCamera(update);
            }
        }
    }

    public void searchBusRoute() {
        // The city code comes from the extras of the map's own my-location, not from the Location
        // given to onMyLocationChange. currentPoint must already be set, which onMyLocationChange
        // does before each call.
        cityCode = aMap.getMyLocation().getExtras().getString(CITY_CODE_KEY);
        Log.d("qidian", currentPoint.getLatitude() + "," + currentPoint.getLongitude());
        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(currentPoint, destPoint);
        final RouteSearch.BusRouteQuery query = new RouteSearch.BusRouteQuery(fromAndTo, 0, cityCode, 0);
        // Asynchronous: the answer arrives in onBusRouteSearched through the listener set in
        // initMap.
        routeSearch.calculateBusRouteAsyn(query);
    }

    @Override
    public void onMyLocationChange(final Location location) {
        if (location != null) {
            // Distances come from calculateLineDistance in metres, so a move of more than 5 m
            // starts a new search. Fixes 3 m apart do not; fixes 8 m apart do.
            final double bias = 5f;
            final double lat = location.getLatitude();
            final double lon = location.getLongitude();
            final LatLng newLocation = new LatLng(lat, lon);
            // Set before any search so searchBusRoute uses this fix as the origin.
            currentPoint = new LatLonPoint(lat, lon);
            // The first fix always searches once. lastLocation is still null then, so the distance
            // check below cannot search a second time.
            if (pendingSearch) {
                searchBusRoute();
                pendingSearch = false;
            }
            if (lastLocation != null) {
                final float dis = AMapUtils.calculateLineDistance(newLocation, new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()));
                if (dis > bias) {
                    searchBusRoute();
                }
            }
            // Stored after the comparison, so each distance is measured against the previous fix,
            // not against the fix that last started a search.
            lastLocation = location;
        }
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered so that sticky location events reach onLocationEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mapView != null) {
            // The map belongs to the view hierarchy, so it is destroyed together with the view.
            mapView.onDestroy();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Because the subscription is sticky, an event posted before registration is still delivered,
     * on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onLocationEvent(final KeyValue kv) {
        // Only the "event_location" key is handled, and my-location is switched on only when
        // AMapUtil reports location as enabled.
        if ("event_location".equals(kv.key) && AMapUtil.isLocationEnabled(getContext())) {
            aMap.setMyLocationEnabled(true);
        }
    }

    @Override
    public void onBusRouteSearched(final BusRouteResult result, final int errorCode) {
        // Map overlays are cleared whatever the outcome.
        aMap.clear();
        // Success with no paths, a null result or null path list, and any error code all end the
        // same way: the no-data view plus a toast.
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getPaths() != null) {
                // A non-empty result replaces the list adapter; an empty list shows the no-data
                // view.
                if (result.getPaths().size() > 0) {
                    tvNoData.setVisibility(View.GONE);
                    // Stored in the field and passed to a new adapter, which replaces the list's
                    // previous one.
                    busRouteResult = result;
                    final BusPathAdapter busPathAdapter = new BusPathAdapter(getActivity(), busRouteResult);
                    mBusResultList.setAdapter(busPathAdapter);
                } else {
                    tvNoData.setVisibility(View.VISIBLE);
                    showToast(getResources().getString(R.string.no_result));
                }
            } else {
                tvNoData.setVisibility(View.VISIBLE);
                showToast(getResources().getString(R.string.no_result));
            }
        } else {
            tvNoData.setVisibility(View.VISIBLE);
            showToast(getResources().getString(R.string.no_result));
        }
    }

    /**
     * Only bus routes are requested, so the drive, walk and ride callbacks do nothing.
     */
    @Override
    public void onDriveRouteSearched(final DriveRouteResult result, final int errorCode) {

    }

    @Override
    public void onWalkRouteSearched(final WalkRouteResult result, final int errorCode) {
    }

    @Override
    public void onRideRouteSearched(final RideRouteResult result, final int errorCode) {

    }
}
