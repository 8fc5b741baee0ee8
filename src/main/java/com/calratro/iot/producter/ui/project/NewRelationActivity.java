/*
 * Creates a node in the project's ownership tree. The project arrives in the intent extra, and
 * tapping the parent field opens the relation picker for that project; the picked node comes back
 * through the activity result. The complete action checks that a parent is picked and a name is
 * given, then posts the new node with its parent, project and organisation ids. The answer's
 * message is always shown, and a 201 answer also returns RESULT_OK to the caller and closes the
 * screen.
 */
package com.calratro.iot.producter.ui.project;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.third.util.StringUtils;
import com.calratro.iot.producter.R;
import com.calratro.iot.producter.base.BaseActivity;
import com.calratro.iot.producter.task.ResDataCallback;
import com.calratro.iot.producter.task.ResDataPoster;
import com.calratro.iot.producter.vo.ProjectVO;
import com.calratro.iot.producter.vo.RelationVO;
import com.calratro.iot.producter.vo.ResData;

/**
 * 新建区域归属: a node of the project's ownership tree, under a parent picked from the tree.
 */
public class NewRelationActivity extends BaseActivity {

    private ProjectVO project;
    private RelationVO parent;
    private TextView tvRelation;
    private EditText etName;
    private ResDataPoster saver;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_relation;
    }

    @Override
    protected int getMenuResId() {
        return R.menu.menu_complete;
    }

    @Override
    protected void initView() {
        super.initView();
        // Read once here; both the picker and the post use it, so the caller must pass a ProjectVO
        // under extra_data.
        project = (ProjectVO) getIntent().getSerializableExtra("extra_data");
        tvRelation = findViewById(R.id.tvRelation);
        etName = findViewById(R.id.etName);
        tvRelation.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putSerializable("extra_data", project);
            // Request code 0 is the one onActivityResult matches when the picker returns.
            navigateForResult(getActivityContext(), SelectRelationActivity.class, bundle, 0);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == RESULT_OK && data != null) {
            parent = (RelationVO) data.getSerializableExtra("extra_data");
            // A result without a node leaves any earlier choice in place.
            if (parent != null) {
                tvRelation.setText(parent.getAllName());
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.action_complete) {
            return super.onOptionsItemSelected(item);
        }
        String name = etName.getText().toString().trim();
        // The parent is checked before the name, so with both missing only the parent hint shows.
        if (parent == null) {
            showToast("请选择上级节点");
        } else if (StringUtils.isBlank(name)) {
            showToast("请输入节点名称");
        } else {
            save(name);
        }
        return true;
    }

    private void save(String name) {
        // Made on the first save and reused, so repeated taps go through the same poster and
        // callback.
        if (saver == null) {
            saver = new ResDataPoster(getActivityContext(), new ResDataCallback() {
                @Override
                public void onStart() {
                }

                @Override
                public void onResult(ResData result) {
                    showToast(result.getMessage());
                    if (result.getCode() == 201) {
                        setResult(RESULT_OK);
                        finish();
                    }
                }
            });
        }
        JSONObject node = new JSONObject();
        node.put("name", name);
        // The parent is non-null here, because onOptionsItemSelected calls save only after
        // checking it.
        node.put("parentId", parent.getId());
        node.put("projectId", project.getId());
        node.put("orgId", project.getProjectOrgId());
        saver.post("http://iot-server.example/mw/device_belongs", node.toJSONString(), false);
    }
}
