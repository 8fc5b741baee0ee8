/*
 * Robolectric tests for device management, card binding, important parts, the ownership-node
 * picker and tree, the parts screen and scanning parts in. Screens start with an intent that
 * carries a ProjectVO or DeviceManageVO under extra_data, plus extra_type when it is nonzero.
 * forResult runs a screen that was opened for a result: it takes the parent's next start request,
 * builds that activity, applies the test's steps, waits for it to finish and feeds its result code
 * and intent back to the parent. Calls to forResult nest when a form opens a picker or scanner.
 * List rows are found by scrolling and idling before the view holder is read. Tree nodes are
 * matched by id through a reflective getId call.
 */
package com.calratro.iot.producter.ui.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.view.OptionsPickerView;
import com.calratro.iot.producter.BackendTestCase;
import com.calratro.iot.producter.R;
import com.calratro.iot.producter.ui.project.fragment.DeviceFragment;
import com.calratro.iot.producter.vo.DeviceManageVO;
import com.calratro.iot.producter.vo.PartManageVO;
import com.calratro.iot.producter.vo.ProjectVO;
import com.calratro.iot.producter.vo.RelationLevel3VO;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * A project's devices, parts and ownership tree, started as the project rows start them.
 */
public class ProjectDevicesTest extends BackendTestCase {

    /**
     * Builds a project with a fixed name. The state string is passed through as given, and tests
     * use "1" or "0".
     */
    private static ProjectVO project(long id, long orgId, String state) {
        ProjectVO project = new ProjectVO();
        project.setId(id);
        project.setProjectOrgId(orgId);
        project.setState(state);
        project.setName("测试工程");
        return project;
    }

    /**
     * A type of 0 means the extra_type extra is left out of the intent altogether.
     */
    private static <T extends Activity> T open(Class<T> screen, java.io.Serializable data, int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("extra_data", data);
        if (type != 0) {
            intent.putExtra("extra_type", type);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Runs the main looper through the next frames, so lists lay out their rows. */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    }

    @SuppressWarnings("unchecked")
    private static <T> BaseQuickAdapter<T, ?> adapterOf(View screen) {
        return (BaseQuickAdapter<T, ?>) ((RecyclerView) screen.findViewById(R.id.recyclerView)).getAdapter();
    }

    /** The row at the position, laid out as the list shows it. */
    private static View row(View screen, int position) {
        // Scrolls to the position and idles so the holder is laid out. Without the idle,
        // findViewHolderForAdapterPosition can return null and itemView would throw.
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Starts the screen the activity opened for a result, and hands its result back. */
    private interface Child<T extends Activity> {
        void use(T child);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> void forResult(Activity parent, Child<T> steps) {
        // Idling first lets any start request posted to the main looper by the click be recorded
        // before it is fetched.
        idle();
        // This is null when nothing was started for a result, so the next line would throw.
        ShadowActivity.IntentForResult request = shadowOf(parent).getNextStartedActivityForResult();
        try {
            // The child's class comes from the intent's component name. An unknown class becomes
            // an AssertionError so the test fails plainly.
            Class<T> type = (Class<T>) Class.forName(request.intent.getComponent().getClassName());
            T child = Robolectric.buildActivity(type, request.intent).setup().get();
            steps.use(child);
            // The result is only read after the child finishes, because its result code and intent
            // may be set right up to that point.
            await(child::isFinishing);
            // Delivers the child's result to the parent as the real callback would, so the parent
            // refreshes or fills its fields.
            shadowOf(parent).receiveResult(request.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Picks the tree's node with this id in the node picker, expanding the nodes above it. */
    private static void pickNode(SelectRelationActivity picker, long... path) {
        BaseQuickAdapter<MultiItemEntity, ?> tree = adapterOf(picker.getWindow().getDecorView());
        // The tree loads asynchronously, and its first rows must exist before any position is
        // searched.
        await(() -> tree.getData().size() > 0);
        for (long id : path) {
            int position = 0;
            // Scans for each id in order. Clicking a row expands it, which puts the next id's row
            // into the data. An id that never appears runs past the end and throws
            // IndexOutOfBoundsException.
            while (!String.valueOf(id).equals(idOf(tree.getData().get(position)))) {
                position++;
            }
            row(picker.getWindow().getDecorView(), position).performClick();
            idle();
        }
    }

    /**
     * The node classes share no id accessor through MultiItemEntity, so getId is called
     * reflectively. A node without it fails with an AssertionError, and a null id becomes the text
     * "null".
     */
    private static String idOf(MultiItemEntity node) {
        try {
            return String.valueOf(node.getClass().getMethod("getId").invoke(node));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Expects the latest dialog to be the options picker. It picks the given first-level option
     * and sets the other two levels to 0.
     */
    private static void choose(int option) {
        ((OptionsPickerView<?>) ShadowDialog.getLatestDialog()).choose(option, 0, 0);
    }

    /**
     * Switching pages and idling lets the pager create the fragment before getPage returns it.
     */
    private static DeviceFragment tab(DeviceManageActivity manage, int index) {
        ViewPager pager = manage.findViewById(R.id.viewpager);
        pager.setCurrentItem(index);
        idle();
        return (DeviceFragment) ((FragmentPagerItemAdapter) pager.getAdapter()).getPage(index);
    }

    @Test
    public void eachDeviceTabListsOnlyItsType() {
        logInToMain();
        org.robolectric.android.controller.ActivityController<DeviceManageActivity> screen = Robolectric.buildActivity(
                DeviceManageActivity.class, new Intent(RuntimeEnvironment.getApplication(), DeviceManageActivity.class)
                        .putExtra("extra_data", project(11001, 21001, "1"))).setup();
        DeviceManageActivity manage = screen.get();
        // Expected device type sid for each tab, in tab order. Every device listed in tab i must
        // carry types[i].
        long[] types = {390604, 390401, 390502, 390501};
        for (int i = 0; i < types.length; i++) {
            BaseQuickAdapter<DeviceManageVO, ?> devices = adapterOf(tab(manage, i).getView());
            await(() -> devices.getData().size() > 0);
            for (DeviceManageVO device : devices.getData()) {
                assertEquals(types[i], (long) device.getDeviceTypeSid());
            }
        }
        screen.destroy(); // its tabs stop hearing the app-wide device events
    }

    @Test
    public void aDeviceAddedThroughTheFormShowsInItsTab() {
        logInToMain();
        DeviceManageActivity manage = open(DeviceManageActivity.class, project(11002, 21002, "0"), 0);
        BaseQuickAdapter<DeviceManageVO, ?> highVoltage = adapterOf(tab(manage, 0).getView());
        // Tab 0 of project 11002 starts with one device, so the add below must bring it to two.
        await(() -> highVoltage.getData().size() == 1);

        shadowOf(manage).clickMenuItem(R.id.action_new);
        forResult(manage, (NewDeviceActivity form) -> {
            ((EditText) form.findViewById(R.id.etDeviceName)).setText("2号高压出线柜");
            form.findViewById(R.id.tvDeviceType).performClick();
            choose(0); // 高压柜
            idle();
            form.findViewById(R.id.tvDeivceModel).performClick();
            // The model picker is only shown once models for the chosen type have loaded, so the
            // test waits for it to be showing.
            await(() -> ShadowDialog.getLatestDialog() instanceof OptionsPickerView && ShadowDialog.getLatestDialog().isShowing());
            choose(0);
            idle();
            form.findViewById(R.id.tvRelation).performClick();
            // Opens the relation picker for a result and expands down the path 26011, 26012 and
            // then picks 26014, which fills the form's relation.
            forResult(form, (SelectRelationActivity picker) -> pickNode(picker, 26011, 26012, 26014));
            ((EditText) form.findViewById(R.id.etLoopNum)).setText("99999999999999999999");
            // The 20-digit count exceeds even the long range (about 9.2e18). The form must refuse
            // it with a toast and stay open rather than fail on parsing.
            shadowOf(form).clickMenuItem(R.id.action_complete);
            assertEquals("请输入回路数量", ShadowToast.getTextOfLatestToast()); // too long: refused, no crash
            assertFalse(form.isFinishing());
            ((EditText) form.findViewById(R.id.etLoopNum)).setText("6");
            // With a count of 6 the form completes and finishes, and forResult hands its result
            // back to the device screen.
            shadowOf(form).clickMenuItem(R.id.action_complete);
        });

        // The new device must appear as the last entry in tab 0.
        await(() -> highVoltage.getData().size() == 2);
        assertEquals("2号高压出线柜", highVoltage.getData().get(highVoltage.getData().size() - 1).getName());
    }

    @Test
    public void aCardIsBoundTypedOrScannedAndAnEmptyOneIsRefused() {
        logInToMain();
        DeviceManageActivity manage = open(DeviceManageActivity.class, project(11002, 21002, "0"), 0);
        DeviceFragment transformers = tab(manage, 1);
        BaseQuickAdapter<DeviceManageVO, ?> devices = adapterOf(transformers.getView());
        // Tab 1 starts with one device, and that device is the one being bound.
        await(() -> devices.getData().size() == 1);

        row(transformers.getView(), 0).findViewById(R.id.tvCardBind).performClick();
        forResult(manage, (CardBindingActivity binding) -> {
            // Confirming with an empty card field is refused with a toast.
            binding.findViewById(R.id.btnOk).performClick();
            await(() -> "卡号不能为空".equals(ShadowToast.getTextOfLatestToast()));
            // Idles so the refusal has settled before the card number is typed and confirmed.
            idle();
            ((EditText) binding.findViewById(R.id.etCard)).setText("KP-2001");
            binding.findViewById(R.id.btnOk).performClick();
        });
        // The card code on the first device updates once the binding screen returns.
        await(() -> "KP-2001".equals(devices.getData().get(0).getCardCode()));

        // Idles so the list has been rebound after the update before its row is read again.
        idle();
        row(transformers.getView(), 0).findViewById(R.id.tvCardBind).performClick();
        forResult(manage, (CardBindingActivity binding) -> {
            binding.findViewById(R.id.ibtnScan).performClick();
            // The scanner's content has an EditText as its first child and a button as its second.
            // The typed code is returned to the binding screen's card field.
            forResult(binding, (CaptureActivity scanner) -> {
                ViewGroup content = (ViewGroup) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
                ((EditText) content.getChildAt(0)).setText("KP-2002");
                content.getChildAt(1).performClick();
            });
            assertEquals("KP-2002", ((EditText) binding.findViewById(R.id.etCard)).getText().toString());
            idle();
            binding.findViewById(R.id.btnOk).performClick();
        });
        await(() -> "KP-2002".equals(devices.getData().get(0).getCardCode()));
    }

    @Test
    public void anImportantPartAddedThroughTheFormIsListed() {
        logInToMain();
        ImpPartManageActivity parts = open(ImpPartManageActivity.class, project(11002, 21002, "0"), 0);
        BaseQuickAdapter<DeviceManageVO, ?> list = adapterOf(parts.getWindow().getDecorView());
        // Project 11002 starts with 3 important parts.
        await(() -> list.getData().size() == 3);

        shadowOf(parts).clickMenuItem(R.id.action_new);
        forResult(parts, (NewImpPartActivity form) -> {
            await(() -> true);
            ((EditText) form.findViewById(R.id.etImpPartName)).setText("A栋发电机房");
            ((EditText) form.findViewById(R.id.etImpPartPosition)).setText("A栋地下一层");
            form.findViewById(R.id.tvImpPartType).performClick();
            choose(3); // 发电机房
            idle();
            form.findViewById(R.id.tvRelation).performClick();
            // Picks node 26015 by expanding 26011 and 26013 first.
            forResult(form, (SelectRelationActivity picker) -> pickNode(picker, 26011, 26013, 26015));
            shadowOf(form).clickMenuItem(R.id.action_complete);
        });

        // The part count grows from 3 to 4 once the form returns.
        await(() -> list.getData().size() == 4);
    }

    @Test
    public void thePickerPutsALevel4NodeUnderItsOwnParentOnly() {
        logInToMain();
        SelectRelationActivity picker = open(SelectRelationActivity.class, project(11002, 21002, "0"), 0);
        pickNode(picker, 26011, 26013, 26016); // A栋二层: its two cable shafts
        BaseQuickAdapter<MultiItemEntity, ?> tree = adapterOf(picker.getWindow().getDecorView());
        // Node 26017 must hold exactly one level-4 child, 26020, while 26019 must hold none. A
        // level-4 node is therefore attached only under its own parent.
        RelationLevel3VO east = (RelationLevel3VO) tree.getData().get(indexOf(tree, 26017));
        RelationLevel3VO west = (RelationLevel3VO) tree.getData().get(indexOf(tree, 26019));
        assertEquals(1, east.getSubItems().size());
        assertEquals(Long.valueOf(26020), east.getSubItems().get(0).getId());
        assertTrue(west.getSubItems() == null || west.getSubItems().isEmpty());
    }

    @Test
    public void aNodeIsDeletedFromTheTreeAndANewOneShowsUnderItsParent() {
        logInToMain();
        RelationActivity tree = open(RelationActivity.class, project(11002, 21002, "0"), 0);
        View screen = tree.getWindow().getDecorView();
        BaseQuickAdapter<MultiItemEntity, ?> nodes = adapterOf(screen);
        // The tree starts with a single root row.
        await(() -> nodes.getData().size() == 1);
        row(screen, 0).performClick(); // the site: its buildings
        row(screen, 2).performClick(); // A栋厂房: its floors
        // Floor 26018 is the one deleted below.
        int emptyFloor = indexOf(nodes, 26018);

        // A long click asks for confirmation, and clickButton presses the dialog button with that
        // label.
        row(screen, emptyFloor).performLongClick();
        clickButton("确定");

        // After the deletion the tree is back to its single root row.
        await(() -> nodes.getData().size() == 1);
        // Keeps the current root object so the wait below can detect the reload by a new object
        // replacing it.
        MultiItemEntity before = nodes.getData().get(0);
        shadowOf(tree).clickMenuItem(R.id.action_new);
        forResult(tree, (NewRelationActivity form) -> {
            form.findViewById(R.id.tvRelation).performClick();
            forResult(form, (SelectRelationActivity picker) -> pickNode(picker, 26011, 26013, 26015));
            ((EditText) form.findViewById(R.id.etName)).setText("A栋一层东侧");
            shadowOf(form).clickMenuItem(R.id.action_complete);
        });

        await(() -> nodes.getData().get(0) != before); // reloaded
        row(screen, 0).performClick();
        row(screen, 2).performClick();
        // After the reload and re-expanding, the deleted floor is no longer anywhere in the data.
        assertEquals(-1, indexOf(nodes, 26018));
        // Expanding 26015 places its children right after it, so the new node must be the next
        // row.
        row(screen, indexOf(nodes, 26015)).performClick();
        int added = indexOf(nodes, 26015) + 1;
        assertEquals("A栋一层东侧", ((TextView) row(screen, added).findViewById(R.id.tvName)).getText().toString());
    }

    /**
     * Linear search by id; returns -1 when absent, which the deletion check relies on.
     */
    private static int indexOf(BaseQuickAdapter<MultiItemEntity, ?> nodes, long id) {
        List<MultiItemEntity> data = nodes.getData();
        for (int i = 0; i < data.size(); i++) {
            if (String.valueOf(id).equals(idOf(data.get(i)))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Searches only the direct children of the latest dialog's content root for a Button with
     * exactly this text. It clicks the first match, or fails with an AssertionError when none
     * exists.
     */
    private static void clickButton(String text) {
        ViewGroup content = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if (child instanceof Button && text.equals(((Button) child).getText().toString())) {
                child.performClick();
                return;
            }
        }
        throw new AssertionError("no button " + text);
    }

    @Test
    public void thePartsScreenListsTheDevicesPartsAndAPartsPoints() {
        logInToMain();
        DeviceManageVO device = new DeviceManageVO();
        device.setId(12011L);
        device.setName("园区高压进线柜");
        // Type 1 is passed as extra_type, and the screen must list 2 parts for device 12011.
        PartManageActivity parts = open(PartManageActivity.class, device, 1);
        BaseQuickAdapter<PartManageVO, ?> list = adapterOf(parts.getWindow().getDecorView());
        await(() -> list.getData().size() == 2);

        // The points link of row 0 opens an alert dialog whose view is a RecyclerView of that
        // part's 2 points.
        row(parts.getWindow().getDecorView(), 0).findViewById(R.id.tvPointInfo).performClick();

        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog points = ShadowAlertDialog.getLatestAlertDialog();
        RecyclerView pointList = (RecyclerView) shadowOf(points).getView();
        assertEquals(2, pointList.getAdapter().getItemCount());
    }

    /** Types the code into the scanner that the scan button opens. */
    private static void scanCode(ProjectScanActivity scan, String code) {
        scan.findViewById(R.id.ivScan).performClick();
        forResult(scan, (CaptureActivity scanner) -> {
            // The scanner's first child is the code field and its second is the button that
            // returns the code.
            ViewGroup content = (ViewGroup) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
            ((EditText) content.getChildAt(0)).setText(code);
            content.getChildAt(1).performClick();
        });
    }

    @Test
    public void aScannedCodeRegistersAPart() {
        logInToMain();
        DeviceManageVO device = new DeviceManageVO();
        device.setId(12011L);
        device.setOrgId(21002L);
        device.setProjectId(11002L);
        device.setName("园区高压进线柜");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectScanActivity.class)
                .putExtra("extra_data", device).putExtra("extra_type", 1).putExtra("extra_device_type", 1);
        ProjectScanActivity scan = Robolectric.buildActivity(ProjectScanActivity.class, intent).setup().get();

        scanCode(scan, "EL0001000001");
        BaseQuickAdapter<?, ?> rows = adapterOf(scan.getWindow().getDecorView());
        await(() -> rows.getData().size() == 1);
        idle();
        // Scanning the same code again is refused with a toast, and the row count stays at 1.
        scanCode(scan, "EL0001000001");
        assertEquals("该装置已添加", ShadowToast.getTextOfLatestToast());
        idle();
        assertEquals(1, rows.getData().size());
        // Submitting finishes the screen with a success toast. Reopening the parts screen then
        // shows a third part whose name contains the scanned code.
        scan.findViewById(R.id.btnOk).performClick();

        await(scan::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        PartManageActivity parts = open(PartManageActivity.class, device, 1);
        BaseQuickAdapter<PartManageVO, ?> list = adapterOf(parts.getWindow().getDecorView());
        await(() -> list.getData().size() == 3);
        assertNotNull(list.getData().get(2).getName());
        assertTrue(list.getData().get(2).getName().contains("EL0001000001"));
    }
}
