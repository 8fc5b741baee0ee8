/*
 * Checks the two project tabs of the main screen, one for projects under construction (state 0)
 * and one for delivered projects (state 1), and the project form, against the backend the base
 * class starts. openTab logs in on first use and keeps the main screen in main. It then shows a
 * tab and waits until its list holds the expected count. child builds a screen that was started
 * for a result, and returnResult passes the finished child's result code and intent back to its
 * parent with receiveResult. choose taps a form field until its picker shows, then picks by index.
 */
package com.calratro.iot.producter.ui.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.model.LatLng;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.calratro.iot.producter.BackendTestCase;
import com.calratro.iot.producter.R;
import com.calratro.iot.producter.ui.comm.SelectMapAreaActivity;
import com.calratro.iot.producter.ui.main.MainActivity;
import com.calratro.iot.producter.ui.project.NewProjectActivity;
import com.calratro.iot.producter.ui.project.ProjectDetailActivity;
import com.calratro.iot.producter.vo.ProjectVO;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

public class ProjectTabsTest extends BackendTestCase {

    private MainActivity main;

    /** Logs in and shows a project tab; returns its list once loaded with the given count. */
    private BaseQuickAdapter<ProjectVO, ?> openTab(int tab, int count) {
        // Only the first call logs in; later calls reuse the same main screen, so switching tabs
        // keeps its state.
        if (main == null) {
            main = logInToMain();
        }
        ((RadioGroup) main.findViewById(R.id.rgTabs)).check(tab);
        BaseQuickAdapter<ProjectVO, ?> projects = listOf(tab);
        // The count is awaited rather than checked, because the list loads from the backend in the
        // background.
        await(() -> projects.getData().size() == count);
        return projects;
    }

    @SuppressWarnings("unchecked")
    private BaseQuickAdapter<ProjectVO, ?> listOf(int tab) {
        // A tab's fragment is found by its radio button's id as a string, the tag it was added
        // under.
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(String.valueOf(tab));
        return (BaseQuickAdapter<ProjectVO, ?>) ((RecyclerView) fragment.getView().findViewById(R.id.recyclerView)).getAdapter();
    }

    private static void idle() {
        // Runs the main looper's clock 100 ms on, so posted work such as a started activity or
        // laid-out rows is done before the next step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static <T extends Activity> T child(Activity parent, ShadowActivity.IntentForResult[] request) {
        // Idles first so that the parent's tap has started the child before it is read.
        idle();
        // request is a one-slot array, so the caller keeps the intent and request code to pass to
        // returnResult.
        request[0] = shadowOf(parent).getNextStartedActivityForResult();
        try {
            @SuppressWarnings("unchecked")
            Class<T> type = (Class<T>) Class.forName(request[0].intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, request[0].intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void returnResult(Activity parent, ShadowActivity.IntentForResult request, Activity child) {
        // Waits until the child finishes, then hands its result code and intent to the parent.
        await(child::isFinishing);
        shadowOf(parent).receiveResult(request.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Taps the field until its picker shows: a tap while the form's first load still runs is dropped. */
    private static void choose(View field, int first, int second, int third) {
        // Each try that finds no picker showing taps the field again, and await idles between
        // tries. The picker is taken to be the latest dialog.
        await(() -> {
            if (ShadowDialog.getLatestDialog() instanceof OptionsPickerView && ShadowDialog.getLatestDialog().isShowing()) {
                return true;
            }
            field.performClick();
            return false;
        });
        ((OptionsPickerView<?>) ShadowDialog.getLatestDialog()).choose(first, second, third);
        idle();
    }

    @Test
    public void eachProjectTabListsItsStateAndFiltersByName() {
        // The construction tab lists two projects, each with state 0.
        BaseQuickAdapter<ProjectVO, ?> building = openTab(R.id.rbConstruction, 2);
        for (ProjectVO project : building.getData()) {
            assertEquals("0", project.getState());
        }
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.rbConstruction));
        ((EditText) tab.getView().findViewById(R.id.etSearch)).setText("鄞州");
        // The search is sent with the search button, and one of the two projects matches.
        tab.getView().findViewById(R.id.ibtnSearch).performClick();
        await(() -> building.getData().size() == 1);

        // The delivered tab lists three projects, each with state 1.
        BaseQuickAdapter<ProjectVO, ?> delivered = openTab(R.id.rbProject, 3);
        for (ProjectVO project : delivered.getData()) {
            assertEquals("1", project.getState());
        }
    }

    @Test
    public void deliveringAProjectMovesItToTheDeliveredTab() {
        BaseQuickAdapter<ProjectVO, ?> building = openTab(R.id.rbConstruction, 2);
        RecyclerView list = main.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.rbConstruction))
                .getView().findViewById(R.id.recyclerView);
        // Idles so that the list has laid out rows before the first row's holder is read.
        idle();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvDelivery).performClick();
        // The confirm dialog's buttons sit in the first child of its content view, and the one
        // whose label matches is tapped.
        ViewGroup dialog = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < dialog.getChildCount(); i++) {
            View button = dialog.getChildAt(i);
            if (button instanceof Button && "确定".equals(((Button) button).getText().toString())) {
                button.performClick();
            }
        }

        // Delivering leaves one project under construction and four delivered.
        await(() -> building.getData().size() == 1);
        openTab(R.id.rbProject, 4);
    }

    @Test
    public void aProjectCreatedThroughTheFormIsListed() {
        BaseQuickAdapter<ProjectVO, ?> building = openTab(R.id.rbConstruction, 2);
        // The add menu item starts the form for a result.
        shadowOf(main).clickMenuItem(R.id.action_add_project);
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        NewProjectActivity form = child(main, request);

        ((EditText) form.findViewById(R.id.etProjectName)).setText("西湖区配电改造工程");
        choose(form.findViewById(R.id.tvArea), 1, 0, 0); // 浙江省 杭州市 西湖区
        // Tapping the address field starts the map picker for a result.
        form.findViewById(R.id.tvAddress).performClick();
        ShadowActivity.IntentForResult[] mapRequest = new ShadowActivity.IntentForResult[1];
        SelectMapAreaActivity map = child(form, mapRequest);
        AMap aMap = ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
        // Taps a spot on the map, then waits for keyWord to fill with text.
        aMap.performMapClick(new LatLng(30.2590, 120.1300));
        TextView keyWord = map.findViewById(R.id.keyWord);
        await(() -> keyWord.getText().length() > 0);
        aMap.performMarkerClick(aMap.getMarkers().get(0)); // the chosen spot's marker keeps its address
        map.findViewById(R.id.btnOk).performClick();
        // The form receives the address the map screen returned and shows it in tvAddress.
        returnResult(form, mapRequest[0], map);
        assertEquals(keyWord.getText().toString(), ((TextView) form.findViewById(R.id.tvAddress)).getText().toString());
        ((EditText) form.findViewById(R.id.etLeader)).setText("赵工");
        ((EditText) form.findViewById(R.id.etTel)).setText("13911112222");
        // Picks the fourth entry of the first column for the type field.
        choose(form.findViewById(R.id.tvDepType), 3, 0, 0);
        shadowOf(form).clickMenuItem(R.id.action_complete);
        // Completing finishes the form, and its result goes back to the main screen, whose
        // construction list then reaches three.
        returnResult(main, request[0], form);

        await(() -> building.getData().size() == 3);
    }

    @Test
    public void editingADeliveredProjectChangesItsDetail() {
        openTab(R.id.rbProject, 3);
        RecyclerView list = main.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.rbProject))
                .getView().findViewById(R.id.recyclerView);
        idle();
        // Tapping the first delivered project opens its detail for a result.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowActivity.IntentForResult[] detailRequest = new ShadowActivity.IntentForResult[1];
        ProjectDetailActivity detail = child(main, detailRequest);

        // The edit menu item opens the project form from the detail screen.
        shadowOf(detail).clickMenuItem(R.id.action_edit);
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        NewProjectActivity form = child(detail, request);
        ((EditText) form.findViewById(R.id.etLeader)).setText("钱工");
        shadowOf(form).clickMenuItem(R.id.action_complete);
        returnResult(detail, request[0], form);

        TextView shown = detail.findViewById(R.id.tvLeader);
        // The detail shows the new leader after the form's result comes back.
        await(() -> shown.getText().toString().contains("钱工"));
    }

    @Test
    public void theFormRefusesAnEmptyFieldABadPhoneAndATooLongCountWithoutSending() {
        // Logs in first; the form is then built on its own rather than started from the main
        // screen.
        main = logInToMain();
        NewProjectActivity form = Robolectric.buildActivity(NewProjectActivity.class).setup().get();

        // An empty form is refused on the name, with the name prompt.
        shadowOf(form).clickMenuItem(R.id.action_complete);
        assertEquals("请输入项目名称", ShadowToast.getTextOfLatestToast()); // at once: no request went out

        ((EditText) form.findViewById(R.id.etProjectName)).setText("新工程");
        choose(form.findViewById(R.id.tvArea), 0, 0, 0);
        ((TextView) form.findViewById(R.id.tvAddress)).setText("上海市浦东新区世纪大道1号");
        ((EditText) form.findViewById(R.id.etLeader)).setText("孙工");
        ((EditText) form.findViewById(R.id.etTel)).setText("12345");
        // A five-digit number is refused as a phone number.
        shadowOf(form).clickMenuItem(R.id.action_complete);
        assertEquals("请输入正确的联系方式", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.etTel)).setText("13911112222");
        choose(form.findViewById(R.id.tvDepType), 3, 0, 0);
        ((EditText) form.findViewById(R.id.etHighVoltageBoard)).setText("99999999999999999999");
        // A twenty-digit count is refused with the count message.
        shadowOf(form).clickMenuItem(R.id.action_complete);
        assertEquals("请输入正确的数量", ShadowToast.getTextOfLatestToast());
        // After every refusal, the form stays open.
        assertFalse(form.isFinishing());
    }
}
