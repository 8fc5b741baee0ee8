/*
 * Checks the home tab of the main screen and the device screens it leads to, against the backend
 * the base class starts. openHome logs in and waits until the map holds five markers.
 * openDeviceList goes on from there: it taps the marker of project 11001 and opens that project's
 * device list from the info panel. openHome sets the fields main and map, which the helpers and
 * tests use after it, so it must run first in each test.
 */
package com.calratro.iot.producter.ui.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.Marker;
import com.android.third.bcache.BFactoryHelper;
import com.calratro.iot.producter.BackendTestCase;
import com.calratro.iot.producter.R;
import com.calratro.iot.producter.database.UserCacheDao;
import com.calratro.iot.producter.database.vo.UserCacheType;
import com.calratro.iot.producter.ui.comm.map.InstallPositionActivity;
import com.calratro.iot.producter.ui.main.MainActivity;
import com.calratro.iot.producter.ui.project.RealTimeMonitorActivity;
import com.calratro.iot.producter.ui.project.devicerecord.AlarmRecordActivity;
import com.calratro.iot.producter.ui.project.devicerecord.CheckRecordActivity;
import com.calratro.iot.producter.ui.project.devicerecord.DeviceArchivesGridActivity;
import com.calratro.iot.producter.ui.project.devicerecord.DeviceBasicInfoActivity;
import com.calratro.iot.producter.ui.project.devicerecord.DeviceDocActivity;
import com.calratro.iot.producter.ui.project.devicerecord.DeviceListActivity;
import com.calratro.iot.producter.ui.project.devicerecord.MainPartsListActivity;
import com.calratro.iot.producter.ui.project.devicerecord.PatrolRecordActivity;
import com.calratro.iot.producter.ui.project.devicerecord.RepairRecordActivity;
import com.calratro.iot.producter.ui.project.devicerecord.UpkeepRecordActivity;
import com.calratro.iot.producter.vo.DeviceManageVO;
import com.calratro.iot.producter.vo.IconTitleVo;
import com.calratro.iot.widget.SideBar;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class HomeTabTest extends BackendTestCase {

    private MainActivity main;
    private AMap map;

    /** Logs in; the main screen opens on the home tab, whose map places the companies. */
    private void openHome() {
        main = logInToMain();
        map = ((TextureMapView) main.findViewById(R.id.map)).getMap();
        // Five markers is the company total the home tab checks, so the wait ends once all are
        // placed.
        await(() -> map.getMarkers().size() == 5);
    }

    private Marker marker(String projectId) {
        for (Marker marker : map.getMarkers()) {
            // A marker is matched by the project id it carries as its object.
            if (projectId.equals(marker.getObject())) {
                return marker;
            }
        }
        throw new AssertionError("no marker for " + projectId);
    }

    /** Taps the first project's marker and opens its device list from the panel. */
    private DeviceListActivity openDeviceList() {
        openHome();
        map.performMarkerClick(marker("11001"));
        TextView name = main.findViewById(R.id.tvDep);
        // Waits for the panel to show the tapped project before opening its device list.
        await(() -> name.getText().length() > 0);
        main.findViewById(R.id.tvDeviceRecord).performClick();
        return startNext(main);
    }

    @Test
    public void theHomeTabPlacesACompanyMarkerEachWithTheTotalsAndLoadsTheModels() {
        openHome();

        // The panel totals: five companies and nine devices across them.
        assertEquals("5", ((TextView) main.findViewById(R.id.tvComapanyNum)).getText().toString());
        assertEquals("9", ((TextView) main.findViewById(R.id.tvDeviceNum)).getText().toString());
        // The models are cached under the account once the home tab loads; only their arrival in
        // the cache is checked.
        await(() -> BFactoryHelper.getBFactory().getBean(UserCacheDao.class).find("maker", UserCacheType.MODEL) != null);
    }

    @Test
    public void tappingAMarkerFillsThePanelWithThatCompanysProject() {
        openHome();

        map.performMarkerClick(marker("11003"));

        TextView name = main.findViewById(R.id.tvDep);
        // The panel name comes from the tapped project; after that, the panel must be visible and
        // the marker must have an info window.
        await(() -> "西湖文化中心配电工程".equals(name.getText().toString()));
        assertEquals(View.VISIBLE, main.findViewById(R.id.llDepInfo).getVisibility());
        assertTrue(map.getInfoWindowView(marker("11003")) != null);
    }

    @Test
    public void theDeviceListListsTheProjectsDevicesFiltersBySearchAndJumpsToALetter() {
        DeviceListActivity devices = openDeviceList();
        ListView list = devices.findViewById(R.id.listView);
        // The first project has four devices.
        await(() -> list.getCount() == 4);

        // Finds the first row whose name begins with 3, which is the row the side bar should jump
        // to.
        int third = 0;
        while (!((DeviceManageVO) list.getItemAtPosition(third)).getName().startsWith("3")) {
            third++;
        }
        SideBar sideBar = devices.findViewById(R.id.sidrbar);
        // A touch at 3.5 elevenths of the bar's height falls mid-way in the fourth of eleven equal
        // slots. On a bar 440 px high, that is y = 140, inside 120 to 160.
        long now = SystemClock.uptimeMillis();
        // The device names all begin with digits, so the letters are 0-9 and #: "3" is the fourth of eleven.
        sideBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, sideBar.getHeight() * 3.5f / 11, 0));
        // The jump may set a selection or only scroll. With no selection (position below 0), the
        // first visible row is compared instead.
        assertEquals(third, list.getSelectedItemPosition() < 0 ? list.getFirstVisiblePosition() : list.getSelectedItemPosition());

        ((EditText) devices.findViewById(R.id.edtSearch)).setText("变压器");
        // Typing in the search field narrows the list to the one device whose name matches.
        await(() -> list.getCount() == 1);
    }

    @Test
    public void aDeviceOpensTheHubWithItsSafetyIndexAndEachEntryOpensItsScreen() {
        DeviceListActivity devices = openDeviceList();
        ListView list = devices.findViewById(R.id.listView);
        await(() -> list.getCount() == 4);
        int row = 0;
        // Finds device 12001's row by its id, since the test does not fix the list order.
        while (((DeviceManageVO) list.getItemAtPosition(row)).getId() != 12001L) {
            row++;
        }
        list.performItemClick(null, row, row);
        // Tapping the row starts the archive hub for that device.
        DeviceArchivesGridActivity hub = startNext(devices);
        AdapterView<?> grid = hub.findViewById(R.id.gridView);
        View header = grid.getChildAt(0); // the header row as the grid lays it out
        TextView index = header.findViewById(R.id.tvSafetyIndex);
        // The safety index loads for this device. Once it shows, the header must be laid out and
        // visible.
        await(() -> "CV指数为：90".equals(index.getText().toString()));
        assertTrue(header.getHeight() > 0 && index.isShown());

        // The hub's entries in grid order, one for each IconTitleVo item; the loop skips the
        // header and any other item.
        List<Class<? extends Activity>> screens = Arrays.asList(DeviceBasicInfoActivity.class, DeviceDocActivity.class,
                MainPartsListActivity.class, RepairRecordActivity.class, UpkeepRecordActivity.class,
                CheckRecordActivity.class, PatrolRecordActivity.class, AlarmRecordActivity.class, InstallPositionActivity.class);
        int opened = 0;
        for (int position = 0; position < grid.getCount(); position++) {
            if (grid.getItemAtPosition(position) instanceof IconTitleVo) {
                grid.performItemClick(null, position, position);
                // Each tap starts its screen at once, so the intent is read without waiting.
                Intent next = shadowOf(hub).getNextStartedActivity();
                assertEquals(screens.get(opened++).getName(), next.getComponent().getClassName());
                // Screens that take a device id must receive this device's id, 12001, as a string.
                if (next.hasExtra("extra_deviceid")) {
                    assertEquals("12001", next.getStringExtra("extra_deviceid"));
                }
            }
        }
        // Nine entries were opened, one for each expected screen.
        assertEquals(9, opened);
        // The monitor link in the header opens the real-time monitor.
        header.findViewById(R.id.tvMonitor).performClick();
        assertEquals(RealTimeMonitorActivity.class.getName(),
                shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }
}
