/*
 * Exercises the device archive's record screens against the test backend, starting each one as the
 * archive hub does, with a device id and the fixed organisation "21001". Device "12001" is the one
 * with records on every screen, "12002" has none, and "12003" holds two documents. Each test logs
 * in first, opens a screen, waits for the list to reach the expected row count, then finds a row
 * by its id, type or suffix. It then clicks that row or its buttons and checks the toast, the next
 * screen or the viewer intent that follows.
 */
package com.calratro.iot.producter.ui.project.devicerecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.artifex.mupdflib.MuPDFActivity;
import com.calratro.iot.producter.BackendTestCase;
import com.calratro.iot.producter.R;
import com.calratro.iot.producter.ui.comm.FileDisplayActivity;
import com.calratro.iot.producter.util.NetworkUtils;
import com.calratro.iot.producter.vo.DeviceDocsVO;
import com.calratro.iot.producter.vo.DeviceManageVO;
import com.calratro.iot.producter.vo.NotifiesVO;
import com.calratro.iot.producter.vo.PatrolRecordVO;
import com.calratro.iot.producter.vo.ProjectVO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;

/**
 * The device archive's screens, started as the archive hub starts them: the device's id and its
 * project's organisation.
 */
public class DeviceRecordsTest extends BackendTestCase {

    /**
     * Backend device whose fixture rows give the counts asserted in the tests below.
     */
    private static final String RICH_DEVICE = "12001";
    /**
     * Backend device with no records, used to reach each screen's empty view.
     */
    private static final String EMPTY_DEVICE = "12002";

    /**
     * Builds the screen with the same two extras for every record type, and setup() runs it
     * through create, start and resume so its first request is already sent.
     */
    private static <T extends Activity> T open(Class<T> screen, String deviceId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("extra_deviceid", deviceId).putExtra("extra_depid", "21001");
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Returns the list so callers can read rows by position once the count matches. Asking for an
     * exact count also fails a screen that loads too many rows.
     */
    private static ListView awaitRows(Activity screen, int count) {
        ListView list = screen.findViewById(R.id.listView);
        await(() -> list.getCount() == count);
        return list;
    }

    /**
     * The counts are the fixture rows of the rich device on each screen.
     */
    @Test
    public void eachRecordScreenListsTheDevicesRecords() {
        logInToMain();
        // LinkedHashMap keeps the insertion order, so the screens open one after another in the
        // listed order.
        Map<Class<? extends Activity>, Integer> records = new LinkedHashMap<>();
        records.put(MainPartsListActivity.class, 3);
        records.put(RepairRecordActivity.class, 2); // only the repaired ones (state 2)
        records.put(UpkeepRecordActivity.class, 2);
        records.put(CheckRecordActivity.class, 3);
        records.put(PatrolRecordActivity.class, 3);
        records.put(AlarmRecordActivity.class, 7);
        records.put(DeviceDocActivity.class, 4);
        for (Map.Entry<Class<? extends Activity>, Integer> screen : records.entrySet()) {
            awaitRows(open(screen.getKey(), RICH_DEVICE), screen.getValue());
        }
    }

    @Test
    public void anAlarmRecordsRowShowsItsSealAndNoOperationBar() {
        logInToMain();
        ListView list = awaitRows(open(AlarmRecordActivity.class, RICH_DEVICE), 7);
        int row = 0;
        // Rows can arrive in any order, so the row is found by id and not by position.
        while (!"19001".equals(((NotifiesVO) list.getItemAtPosition(row)).getId())) { // an untreated alarm
            row++;
        }
        // Passing null as the recycled view makes the adapter inflate and bind a fresh row, whose
        // child views can then be checked.
        View view = list.getAdapter().getView(row, null, list);
        assertEquals(View.VISIBLE, view.findViewById(R.id.ivState).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.viewOperationTop).getVisibility());
    }

    /**
     * The documents screen is left out of the loop, so only the other six screens are checked for
     * an empty view.
     */
    @Test
    public void aDeviceWithoutRecordsShowsTheEmptyView() {
        logInToMain();
        for (Class<? extends Activity> screen : java.util.Arrays.asList(MainPartsListActivity.class,
                RepairRecordActivity.class, UpkeepRecordActivity.class, CheckRecordActivity.class,
                PatrolRecordActivity.class, AlarmRecordActivity.class)) {
            Activity records = open(screen, EMPTY_DEVICE);
            View empty = records.findViewById(R.id.viewDataNull);
            await(() -> empty.getVisibility() == View.VISIBLE);
            // The screen's class name is the assertion message, so a failure names the screen
            // whose list was not empty.
            assertEquals(screen.getName(), 0, ((ListView) records.findViewById(R.id.listView)).getCount());
        }
    }

    @Test
    public void theBasicInformationShowsTheDeviceOrSaysThereIsNone() {
        logInToMain();
        // The install place comes from the project passed in, not from the backend, so only the
        // address is set.
        ProjectVO project = new ProjectVO();
        project.setAddress("上海市浦东新区");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceBasicInfoActivity.class)
                .putExtra("extra_deviceid", RICH_DEVICE).putExtra("extra_data", new DeviceManageVO())
                .putExtra("extra_project", project);
        DeviceBasicInfoActivity info = Robolectric.buildActivity(DeviceBasicInfoActivity.class, intent).setup().get();
        TextView name = info.findViewById(R.id.tvName);
        // The name is filled in by the backend reply, so a non-empty name shows the load has
        // finished.
        await(() -> name.getText().length() > 0);
        assertEquals("上海市浦东新区", ((TextView) info.findViewById(R.id.tvInstallPlace)).getText().toString());

        // Reusing the intent with an id the backend does not know replaces the device id and
        // checks the no-details toast.
        intent.putExtra("extra_deviceid", "99999");
        Robolectric.buildActivity(DeviceBasicInfoActivity.class, intent).setup();
        await(() -> "无详情数据！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anInspectionReportDownloadsAndOpensAndItsContentListsTheValues() {
        logInToMain();
        CheckRecordActivity checks = open(CheckRecordActivity.class, RICH_DEVICE);
        ListView list = awaitRows(checks, 3);
        int row = 0;
        while (!"17001".equals(((NotifiesVO) list.getItemAtPosition(row)).getId())) {
            row++;
        }
        View view = list.getAdapter().getView(row, null, list);

        view.findViewById(R.id.tvReport).performClick();
        Intent viewer = awaitNextActivity(checks);
        assertEquals(MuPDFActivity.class.getName(), viewer.getComponent().getClassName());
        // The report is saved in the download folder under the record id with a .pdf suffix, and
        // its non-zero length shows bytes were written before the viewer opened.
        File report = new File(NetworkUtils.getDownloadDirPath(checks), "17001.pdf");
        assertEquals(report.getAbsolutePath(), viewer.getData().getPath());
        assertTrue(report.length() > 0);

        view.findViewById(R.id.tvCheckContent).performClick();
        // The check-content button opens a screen listing the three values of this inspection.
        awaitRows(startNext(checks), 3);
    }

    @Test
    public void aPatrolRecordWithValuesOpensThem() {
        logInToMain();
        PatrolRecordActivity patrols = open(PatrolRecordActivity.class, RICH_DEVICE);
        ListView list = awaitRows(patrols, 3);
        int row = 0;
        // Only a record with submit type 2 is expected to carry values to open, so the loop stops
        // at the first such row.
        while (((PatrolRecordVO) list.getItemAtPosition(row)).getSubmitType() != 2) {
            row++;
        }

        list.getAdapter().getView(row, null, list).findViewById(R.id.btnContent).performClick();

        PatrolStandardValueActivity values = startNext(patrols);
        ListView valueList = values.findViewById(R.id.listView);
        await(() -> valueList.getCount() > 0);
    }

    @Test
    public void anOfficeDocumentDownloadsAndOpensAsText() {
        logInToMain();
        DeviceDocActivity documents = open(DeviceDocActivity.class, RICH_DEVICE);
        ListView list = awaitRows(documents, 4);
        int row = 0;
        while (!".docx".equals(((DeviceDocsVO) list.getItemAtPosition(row)).getSuffix())) {
            row++;
        }
        DeviceDocsVO docx = (DeviceDocsVO) list.getItemAtPosition(row);

        // The first click starts the download, and the second click, once progress reaches 100,
        // opens the finished file.
        list.performItemClick(null, row, row);
        shadowOf(list).populateItems(); // the rows as the list draws them, with the new task's progress
        await(() -> docx.getFinished() == 100);
        list.performItemClick(null, row, row);

        FileDisplayActivity display = startNext(documents);
        assertTrue(((TextView) display.findViewById(R.id.tvContent)).getText().length() > 0);
    }

    @Test
    public void aDocumentOfAnotherTypeOpensInAnotherAppThroughALinkItCanRead() throws IOException {
        logInToMain();
        DeviceDocActivity documents = open(DeviceDocActivity.class, "12003");
        ListView list = awaitRows(documents, 2);
        ComponentName reader = new ComponentName("com.example.reader", "com.example.reader.Reader");
        shadowOf(documents.getPackageManager()).addActivityIfNotPresent(reader);
        IntentFilter anyFile = IntentFilter.create(Intent.ACTION_VIEW, "*/*");
        anyFile.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(documents.getPackageManager()).addIntentFilterForActivity(reader, anyFile);
        // The backend's two documents may come in either order, so the csv row is picked by its
        // suffix.
        int row = ".csv".equals(((DeviceDocsVO) list.getItemAtPosition(0)).getSuffix()) ? 0 : 1;
        DeviceDocsVO csv = (DeviceDocsVO) list.getItemAtPosition(row);

        list.performItemClick(null, row, row);
        shadowOf(list).populateItems();
        await(() -> csv.getFinished() == 100);
        list.performItemClick(null, row, row);

        Intent viewer = shadowOf(documents).getNextStartedActivity();
        // The file is handed over as a content link, and reading it through this app's resolver
        // shows the link serves the downloaded file, whose first line is the csv header.
        assertEquals("content", viewer.getData().getScheme());
        try (Scanner lines = new Scanner(documents.getContentResolver().openInputStream(viewer.getData()), "UTF-8")) {
            assertEquals("巡检项,标准", lines.nextLine());
        }
    }
}
