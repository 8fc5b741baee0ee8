/*
 * Tests the equipment cloud-file screen reached from the mine tab, whose rows open screens for the
 * chosen device model. A model chosen earlier is stored in the user cache before the screen opens,
 * and without one the screen asks for a model and sends the user to the model list. The tests then
 * follow rows into the warranty, precaution, fault, basic-information and document screens,
 * checking their rows, the fault detail, the picture viewer, a download and the PDF viewer.
 */
package com.calratro.iot.producter.ui.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.third.bcache.BFactoryHelper;
import com.artifex.mupdflib.MuPDFActivity;
import com.calratro.iot.producter.BackendTestCase;
import com.calratro.iot.producter.R;
import com.calratro.iot.producter.database.UserCacheDao;
import com.calratro.iot.producter.database.vo.UserCacheType;
import com.calratro.iot.producter.ui.comm.PicMultiTouchActivity;
import com.calratro.iot.producter.ui.main.MainActivity;
import com.calratro.iot.producter.ui.mine.EquipmentCloudFileActivity;
import com.calratro.iot.producter.util.NetworkUtils;
import com.calratro.iot.producter.util.UserManager;
import com.calratro.iot.producter.vo.DeviceDocsVO;
import com.calratro.iot.producter.vo.ThumbVo;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class CloudFileTest extends BackendTestCase {

    /**
     * Set by openCloudFiles, which each test must call before openRow uses it.
     */
    private EquipmentCloudFileActivity cloud;

    /** Logs in and opens the cloud files from the mine tab; a model id, when given, is the chosen one. */
    private void openCloudFiles(String modelJson) {
        // The model is cached only after login and before the tab is opened, so the cloud screen
        // finds it when it starts.
        MainActivity main = logInToMain();
        if (modelJson != null) {
            BFactoryHelper.getBFactory().getBean(UserCacheDao.class).save("maker", UserCacheType.DEVICE, modelJson);
        }
        ((RadioGroup) main.findViewById(R.id.rgTabs)).check(R.id.rbMine);
        main.findViewById(R.id.tvEquipmentFile).performClick();
        cloud = startNext(main);
    }

    /**
     * Takes the view id of a menu row, not a list position, and returns the screen that row
     * started.
     */
    private <T extends Activity> T openRow(int row) {
        cloud.findViewById(row).performClick();
        return startNext(cloud);
    }

    private static ListView awaitRows(Activity screen, int count) {
        ListView list = screen.findViewById(R.id.listView);
        await(() -> list.getCount() == count);
        return list;
    }

    @Test
    public void withoutAModelTheMenuOpensTheModelListWhereASearchAndATapChooseOne() {
        openCloudFiles(null);
        cloud.findViewById(R.id.tvDocument).performClick();
        assertEquals("请先选择型号！", ShadowToast.getTextOfLatestToast());
        DeviceTypeListActivity models = startNext(cloud);
        ListView list = awaitRows(models, 7);

        // A touch down then up on the letter side bar must turn pull-to-refresh back on once the
        // finger lifts.
        View sideBar = models.findViewById(R.id.sidrbar);
        sideBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        sideBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertTrue(models.findViewById(R.id.swipeLayout).isEnabled()); // pull-to-refresh works again
        ((EditText) models.findViewById(R.id.edtSearch)).setText("温度");
        await(() -> list.getCount() == 1);
        list.performItemClick(null, 0, 0);

        // Picking a model closes the list and makes it the user's current device, which the
        // basic-information screen then shows.
        assertTrue(models.isFinishing());
        assertEquals("温度传感器 WD-10",
                BFactoryHelper.getBFactory().getBean(UserManager.class).getCurrentDevice().getName());
        BasicsInfoActivity basics = openRow(R.id.tvBasicInfo);
        assertEquals("温度传感器 WD-10", ((TextView) basics.findViewById(R.id.tvModel)).getText().toString());
        // The select action in the menu reopens the model list so a different model can be chosen.
        shadowOf(cloud).clickMenuItem(R.id.action_select);
        assertEquals(DeviceTypeListActivity.class.getName(),
                shadowOf(cloud).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theRowsListTheChosenModelsWarrantiesFaultsAndPrecautions() {
        openCloudFiles("{\"id\":4001,\"name\":\"智能断路器 ZN-63\"}");

        // The second warranty row is the communication module among the model's three warranty
        // parts.
        assertEquals("通信模块", ((com.calratro.iot.producter.vo.DeviceQualityVo)
                awaitRows(openRow(R.id.tvWarrantyInfo), 3).getItemAtPosition(1)).getName());
        awaitRows(openRow(R.id.tvAttentionInfo), 2);
        ExceptionInfoActivity faults = openRow(R.id.tvAbnormalInfo);
        awaitRows(faults, 4).performItemClick(null, 0, 0);
        ExceptionInfoDetailActivity detail = startNext(faults);

        // The detail screen shows the fault as its title and the remedy as its text, which is
        // trimmed before the comparison.
        assertEquals("断路器频繁跳闸", detail.getSupportActionBar().getTitle());
        assertEquals("检查负载电流是否超过额定值，并排查线路是否存在短路或漏电。",
                ((TextView) detail.findViewById(R.id.tvName)).getText().toString().trim());
    }

    @Test
    public void aDocumentDownloadsIntoTheAppsFolderAndOpensInTheViewerForItsType() {
        openCloudFiles("{\"id\":4001,\"name\":\"智能断路器 ZN-63\"}");
        DocumentActivity documents = openRow(R.id.tvDocument);
        ListView list = awaitRows(documents, 4);

        // Row 1 is a picture, which opens in the zoomable viewer with the file's link rather than
        // being downloaded.
        list.performItemClick(null, 1, 1);
        Intent picture = shadowOf(documents).getNextStartedActivity();
        assertEquals(PicMultiTouchActivity.class.getName(), picture.getComponent().getClassName());
        assertEquals("http://files.example/files/zn63-wiring.png", ((ThumbVo) picture.getSerializableExtra("extra_data")).getUrl());

        DeviceDocsVO pdf = (DeviceDocsVO) list.getItemAtPosition(0);
        list.performItemClick(null, 0, 0);
        // Tapping a document that has not been downloaded starts the download and shows this toast
        // instead of opening it.
        assertEquals("开始下载，请稍候...", ShadowToast.getTextOfLatestToast());
        shadowOf(list).populateItems(); // the rows as the list draws them, with the new task's progress
        await(() -> pdf.getFinished() == 100);
        // Cloud documents are saved in the document cache folder under the document's own name,
        // unlike the record screens' download folder, and 831 is the size of the backend's file.
        File file = new File(NetworkUtils.getDocCacheDir(documents), "ZN-63安装说明书.pdf");
        assertEquals(831, file.length());

        // Tapping the same row once the download has finished opens the saved file in the PDF
        // viewer.
        list.performItemClick(null, 0, 0);
        Intent viewer = shadowOf(documents).getNextStartedActivity();
        assertEquals(MuPDFActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(file.getAbsolutePath(), viewer.getData().getPath());
    }
}
