/*
 * Opens the install position screen for one device, as the archive hub does, and checks its route
 * tabs, call button and navigation against the backend the base class starts. openPosition fixes
 * the simulated current location and passes a PositionVO whose position string holds longitude,
 * then latitude. walkTab and awaitWalkRoute find the walking tab and wait until it shows a route
 * length, and the tests tap on from there. Route data loads in the background, so checks of loaded
 * data wait through await.
 */
package com.calratro.iot.producter.ui.comm.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.calratro.iot.producter.BackendTestCase;
import com.calratro.iot.producter.R;
import com.calratro.iot.producter.ui.comm.map.amp.GDBusRouteResultActivity;
import com.calratro.iot.producter.ui.comm.map.amp.NavigationByAmapActivity;
import com.calratro.iot.producter.ui.comm.map.amp.fragment.FragmentGDBusRoute;
import com.calratro.iot.producter.ui.comm.map.amp.fragment.FragmentGDMapRoute;
import com.calratro.iot.producter.vo.PositionVO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.List;
import java.util.Locale;

/**
 * The install position screen, as the archive hub opens it with the device's position.
 */
public class InstallPositionTest extends BackendTestCase {

    private static InstallPositionActivity openPosition() {
        // The simulated location is set before the screen is built, so the routes start from this
        // point. awaitWalkRoute measures from the same coordinates.
        AMap.setSimulatedLocation(31.2304, 121.4737);
        PositionVO position = new PositionVO();
        // Longitude comes first, then latitude. The route's last point is checked against the
        // second number, 31.24.
        position.setPosition("121.5000,31.2400");
        position.setPositionName("滨江花园配电室");
        position.setContacts("王工");
        position.setPhone("13900001111");
        // The screen reads its position from the extra_data extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InstallPositionActivity.class)
                .putExtra("extra_data", position);
        return Robolectric.buildActivity(InstallPositionActivity.class, intent).setup().get();
    }

    private static FragmentGDMapRoute walkTab(InstallPositionActivity screen) {
        for (Fragment tab : screen.getSupportFragmentManager().getFragments()) {
            // The walking tab is the FragmentGDMapRoute whose extra_navtype argument is 1.
            if (tab instanceof FragmentGDMapRoute && tab.getArguments().getInt("extra_navtype") == 1) {
                return (FragmentGDMapRoute) tab;
            }
        }
        throw new AssertionError("no walking tab");
    }

    /** Waits for the walking route's distance: the way from here to the device, a third longer than the straight line. */
    private static void awaitWalkRoute(FragmentGDMapRoute walk) {
        TextView info = walk.getView().findViewById(R.id.tvInfo);
        // The expected length is the straight-line distance between the two points times 1.3, cut
        // to whole metres. For example, a 3000 m straight line gives 3900.
        int metres = (int) (AMapUtils.calculateLineDistance(new LatLng(31.2304, 121.4737), new LatLng(31.24, 121.5)) * 1.3);
        // Compares against the app's own formatting of that length, so the text matches however
        // the app rounds or labels it. startsWith allows for text after the length.
        await(() -> info.getText().toString().startsWith(com.amap.util.AMapUtil.getFriendlyLength(metres)));
    }

    @Test
    public void theWalkingTabShowsARouteFromHereToTheDeviceAndTheCallButtonDials() {
        InstallPositionActivity screen = openPosition();
        FragmentGDMapRoute walk = walkTab(screen);
        awaitWalkRoute(walk);
        // The last polyline on the walking map is taken as the route, and its last point must lie
        // at the device's latitude.
        List<Polyline> lines = ((TextureMapView) walk.getView().findViewById(R.id.route_map)).getMap().getPolylines();
        List<LatLng> line = lines.get(lines.size() - 1).getPoints();
        assertEquals(31.24, line.get(line.size() - 1).latitude, 1e-6);

        screen.findViewById(R.id.ibtnCall).performClick();
        Dialog call = ShadowDialog.getLatestDialog();
        // The call dialog shows the contact and the phone from the PositionVO on two lines.
        assertEquals("王工\n13900001111", ((TextView) call.findViewById(R.id.tvDialogMessage)).getText().toString());
        call.findViewById(R.id.btnCall).performClick();
        // The dialog's call button starts ACTION_DIAL with a tel: URI, which opens the dialer with
        // the number rather than placing the call.
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900001111", dial.getDataString());
    }

    @Test
    public void navigationStartsAndSpeaks() {
        // Makes Locale.CHINA available to the shadowed text-to-speech before navigation creates
        // it.
        ShadowTextToSpeech.addLanguageAvailability(Locale.CHINA);
        InstallPositionActivity screen = openPosition();
        FragmentGDMapRoute walk = walkTab(screen);
        awaitWalkRoute(walk);

        walk.getView().findViewById(R.id.fabNavigation).performClick();
        // Builds the navigation screen from the intent that the floating button started.
        NavigationByAmapActivity navigation = startNext(screen);

        // Waits both for a speech engine to exist and for it to have spoken, since both happen
        // only after navigation starts.
        await(() -> ShadowTextToSpeech.getLastTextToSpeechInstance() != null
                && shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText() != null);
        assertTrue(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText().startsWith("开始导航"));
        // The navigation screen must still be open after it starts speaking.
        assertTrue(!navigation.isFinishing());
    }

    @Test
    public void theBusTabListsARouteWhoseDetailListsItsSegments() {
        InstallPositionActivity screen = openPosition();
        FragmentGDBusRoute bus = null;
        // Finds the bus tab among the screen's fragments.
        for (Fragment tab : screen.getSupportFragmentManager().getFragments()) {
            if (tab instanceof FragmentGDBusRoute) {
                bus = (FragmentGDBusRoute) tab;
            }
        }
        ListView routes = bus.getView().findViewById(R.id.bus_result_list);
        // Waits until bus routes have loaded into the list.
        await(() -> routes.getAdapter() != null && routes.getAdapter().getCount() > 0);

        // Builds the first row's view from the adapter and taps it, which starts that route's
        // detail screen.
        routes.getAdapter().getView(0, null, routes).performClick();

        GDBusRouteResultActivity detail = startNext(screen);
        ListView segments = detail.findViewById(R.id.bus_segment_list);
        assertEquals(3, segments.getCount()); // walk to the stop, ride, walk to the device
    }
}
