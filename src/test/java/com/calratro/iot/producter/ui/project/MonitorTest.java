/*
 * Robolectric tests for the real-time monitor, the full-screen point chart, the company list and
 * IntervalTimer. Each screen is built directly, with an intent that carries a project, device or
 * point under extra_data, after logging in through the inherited helper. Data loads
 * asynchronously, so every check waits with await on the adapter or view state. The inherited
 * server fixture lets a test change a point's reading between polls. The last test runs the timer
 * alone and checks that stopping it from inside a tick ends further ticks.
 */
package com.calratro.iot.producter.ui.project;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.calratro.iot.producter.BackendTestCase;
import com.calratro.iot.producter.R;
import com.android.third.bcache.BFactoryHelper;
import com.calratro.iot.producter.timer.IntervalTimer;
import com.calratro.iot.producter.ui.monitor.CompanyListActivity;
import com.calratro.iot.producter.ui.monitor.PointRecFullScreenActivity;
import com.calratro.iot.producter.ui.monitor.adapter.AccreditDeviceAdapter;
import com.calratro.iot.producter.util.UserManager;
import com.calratro.iot.producter.vo.MeasurePointVO;
import com.calratro.iot.producter.vo.OwnerDepartmentVO;
import com.calratro.iot.producter.vo.ProjectVO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.view.LineChartView;

public class MonitorTest extends BackendTestCase {

    /**
     * Always opens project org 21001. With a device id it also passes extra_deviceid and
     * extra_name; with null those extras are left out and the screen picks the device itself.
     */
    private static RealTimeMonitorActivity openMonitor(String deviceId) {
        ProjectVO project = new ProjectVO();
        project.setName("滨江花园配电工程");
        project.setProjectOrgId(21001L);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RealTimeMonitorActivity.class)
                .putExtra("extra_data", project);
        if (deviceId != null) {
            intent.putExtra("extra_deviceid", deviceId).putExtra("extra_name", "1号进线柜");
        }
        return Robolectric.buildActivity(RealTimeMonitorActivity.class, intent).setup().get();
    }

    /**
     * Searches the children of one group linearly by id and returns null when none matches, so
     * callers that dereference the result must expect null.
     */
    private static MeasurePointVO point(AccreditDeviceAdapter parts, int group, long id) {
        for (int i = 0; i < parts.getChildrenCount(group); i++) {
            MeasurePointVO point = parts.getChildPoint(group, i);
            if (point.getId() == id) {
                return point;
            }
        }
        return null;
    }

    @Test
    public void theMonitorListsTheDevicesPartsAndAChangedReadingShowsOnTheNextTick() {
        logInToMain();
        RealTimeMonitorActivity monitor = openMonitor("12001");
        ExpandableListView list = monitor.findViewById(R.id.eListView);
        // The adapter is only set once data has loaded, so it is null-checked before its group
        // count is read.
        await(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 2);
        AccreditDeviceAdapter parts = (AccreditDeviceAdapter) list.getExpandableListAdapter();
        await(() -> parts.getChildrenCount(0) == 3);

        // Changing the reading on the server fixture becomes visible only on the monitor's next
        // poll, which is why the check below waits.
        server.setPointValue(21001, "66.6");

        await(() -> "66.6".equals(point(parts, 0, 21001).getPointValue()));
    }

    @Test
    public void withAProjectTheFirstDeviceShowsAndTheSwitchPicksAnother() {
        logInToMain();
        // Without a device id, the screen must show the project's first device.
        RealTimeMonitorActivity monitor = openMonitor(null);
        TextView device = monitor.findViewById(R.id.tvDeviceName);
        ExpandableListView list = monitor.findViewById(R.id.eListView);
        await(() -> list.getExpandableListAdapter().getGroupCount() == 2);
        assertEquals("1号高压进线柜", device.getText().toString());

        // The switch button opens a dialog whose content's first child is the device list. Picking
        // position 2 of the 4 devices changes the name shown.
        monitor.findViewById(R.id.ibtnSwitch).performClick();
        ListView devices = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(4, devices.getCount());
        devices.performItemClick(null, 2, 2);

        assertEquals("3号低压开关柜", device.getText().toString());
        View empty = monitor.findViewById(R.id.viewDataNull);
        // That device has no parts here, so the empty view shows and the list has zero groups.
        await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(0, list.getExpandableListAdapter().getGroupCount());
    }

    /**
     * Opens the full-screen chart for a point with the given id and type code, and returns its
     * lines once the chart view becomes visible.
     */
    private static List<Line> chartOf(String pointId, String typeCode) {
        MeasurePointVO point = new MeasurePointVO();
        point.setId(Long.valueOf(pointId));
        point.setName("测点");
        point.setPointTypeCode(typeCode);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PointRecFullScreenActivity.class)
                .putExtra("extra_data", point);
        PointRecFullScreenActivity chart = Robolectric.buildActivity(PointRecFullScreenActivity.class, intent).setup().get();
        LineChartView view = chart.findViewById(R.id.power_state_chart);
        await(() -> view.getVisibility() == View.VISIBLE);
        return view.getLineChartData().getLines();
    }

    @Test
    public void aTemperatureChartHasTodaysReadingsAndACurrentChartTodaysAndYesterdays() {
        logInToMain();
        int hour;
        List<Line> temperature;
        List<Line> current;
        do { // The backend makes today's readings up to the hour it is asked in: ask again if the hour turned meanwhile.
            hour = shanghaiHour();
            temperature = chartOf("21001", "101");
            current = chartOf("21002", "102");
        } while (hour != shanghaiHour());

        // Example: at 09 Shanghai time, the temperature chart has one line of 10 values (hours 0
        // to 9). The current chart has two lines that together hold 10 + 24 = 34 values: today's
        // up to now plus a full day for yesterday.
        assertEquals(1, temperature.size());
        assertEquals(hour + 1, temperature.get(0).getValues().size());
        assertEquals(2, current.size());
        assertEquals(hour + 1 + 24, current.get(0).getValues().size() + current.get(1).getValues().size());
    }

    /**
     * The hour 0 to 23 in Asia/Shanghai, taken independently of the JVM's default zone so it
     * matches the backend's day.
     */
    private static int shanghaiHour() {
        return Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai")).get(Calendar.HOUR_OF_DAY);
    }

    @Test
    public void theCompanyListSavesThePickedOwnerAsTheCurrentCompany() {
        logInToMain();
        CompanyListActivity companies = Robolectric.buildActivity(CompanyListActivity.class).setup().get();
        ListView list = companies.findViewById(R.id.listView);
        // The list shows 4 owners. Picking position 1 must store that owner as the UserManager
        // bean's current company.
        await(() -> list.getCount() == 4);
        String name = ((OwnerDepartmentVO) list.getItemAtPosition(1)).getName();

        list.performItemClick(null, 1, 1);

        assertEquals(name, BFactoryHelper.getBFactory().getBean(UserManager.class).getCurrentCompany().getName());
    }

    /** The monitor stops polling from a tick's own thread too, as when a group is collapsed while its poll runs. */
    @Test
    public void aTimerStoppedDuringATickTicksNoMore() throws InterruptedException {
        AtomicInteger ticks = new AtomicInteger();
        // A one-element array lets the tick lambda reach the timer it is being passed to, since a
        // local variable cannot be read inside its own initialiser.
        IntervalTimer[] timer = new IntervalTimer[1];
        // Counts ticks and stops the timer from inside the second tick.
        timer[0] = new IntervalTimer(RuntimeEnvironment.getApplication(), 10, () -> {
            if (ticks.incrementAndGet() == 2) {
                timer[0].stopTimer();
            }
        });
        await(() -> ticks.get() == 2);
        // Advances the main looper thirty times by one second each, with a short real sleep
        // between. Ticks scheduled on the looper or on another thread get the chance to fire, yet
        // the count must stay at 2.
        for (int second = 0; second < 30; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(10);
        }
        assertEquals(2, ticks.get());
    }
}
