/*
 * Lets the user type or scan a card number and posts it as a card-binding request, together with
 * the id of a device passed in through the intent. initData builds the request parameters from the
 * intent extras. The scan button opens a barcode capture screen whose result fills the card field.
 * The OK button sends the request through a poster that is created once, and a 201 response
 * finishes the activity with RESULT_OK. On API 23 and above, onResume requests storage, camera and
 * vibrate permissions through reflection, and it stops asking once any permission in a request is
 * refused.
 */
package com.calratro.iot.producter.ui.project;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.calratro.iot.producter.R;
import com.calratro.iot.producter.task.ResDataCallback;
import com.calratro.iot.producter.task.ResDataPoster;
import com.calratro.iot.producter.base.BaseActivity;
import com.calratro.iot.producter.vo.DeviceManageVO;
import com.calratro.iot.producter.vo.ResData;
import com.calratro.iot.producter.vo.params.CardBindParams;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class CardBindingActivity extends BaseActivity {
    /**
     * Request code for the scan screen; the permission request also uses this value, so
     * onRequestPermissionsResult matches on the same code.
     */
    private static final int REQUEST_SCAN = 0;
    @BindView(R.id.etCard)
    EditText etCard;
    @BindView(R.id.ibtnScan)
    ImageButton ibtnScan;
    @BindView(R.id.btnOk)
    Button btnOk;
    /**
     * The device read from the intent or restored from saved state, both under the key extra_data.
     */
    private DeviceManageVO device;
    /**
     * Created on the first submit and reused for later ones; onDestroy cancels whatever it still
     * has pending.
     */
    private ResDataPoster bindingRequest;
    private CardBindParams cardBindParams;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A null device is not saved, so on restore the field is replaced only when the key is
        // present.
        if (this.device != null) {
            outState.putSerializable("extra_data", this.device);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("extra_data")) {
                this.device = (DeviceManageVO) savedInstanceState.getSerializable("extra_data");
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_card_binding;
    }

    @Override
    protected boolean showBackButton() {
        return false;
    }

    @Override
    protected void initData() {
        super.initData();
        if (cardBindParams == null) {
            cardBindParams = new CardBindParams();
        }
        Intent intent = getIntent();
        if (intent.hasExtra("extra_data")) {
            this.device = (DeviceManageVO) intent.getSerializableExtra("extra_data");
        }
        // The type defaults to 1. Type 1 binds by the device's numeric id converted to text, and
        // any other type binds by its getDeviceId string. Both branches dereference device, so
        // extra_type is expected to arrive together with extra_data.
        if (intent.hasExtra("extra_type")) {
            int type = intent.getIntExtra("extra_type", 1);
            if (1 == type) {
                cardBindParams.setDeviceId(this.device.getId().toString());
            } else {
                cardBindParams.setDeviceId(this.device.getDeviceId());
            }
        }
    }

    @OnClick({R.id.btnOk, R.id.ibtnScan, R.id.ibtnClose})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ibtnScan:// 扫描
                // 打开扫描界面
                Intent openCameraIntent = new Intent(getActivityContext(), CaptureActivity.class);
                startActivityForResult(openCameraIntent, REQUEST_SCAN);
                break;
            case R.id.btnOk:
                submitBinding();
                break;
            case R.id.ibtnClose:
                finish();
                break;
            default:
                break;
        }
    }

    private void submitBinding() {
        if (bindingRequest == null) {
            bindingRequest = new ResDataPoster(getActivityContext(), new ResDataCallback() {
                @Override
                public void onStart() {
                }

                @Override
                public void onResult(ResData resData) {
                    // Only code 201 counts as success; any other code just shows the server
                    // message and leaves the screen open for another try.
                    if (resData.getCode() != 201) {
                        showToast(resData.getMessage());
                    } else {
                        showToast(resData.getMessage());

                        // RESULT_OK tells the caller that the binding succeeded before this screen
                        // closes.
                        setResult(RESULT_OK);
                        CardBindingActivity.this.finish();
                    }
                }
            });
        }
        // The card number is read from the field on every submit, so an edited or newly scanned
        // value replaces the one from an earlier attempt.
        cardBindParams.setPressNum(etCard.getText().toString());

        // The request body is the string form of the parameters object.
        bindingRequest.post("http://iot.example/mw/patrol_cards/card_binding", cardBindParams.toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SCAN) {
            if (data != null) {
                //处理扫描结果（在界面上显示）
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                // Only a result_type of 1 is read as carrying a result_string; for any other type
                // the card field stays as it was.
                if (bundle.getInt("result_type") == 1) {
                    String result = bundle.getString("result_string");
                    etCard.setText(result);
                    // Places the cursor at the end of the scanned text so that further typing
                    // appends to it.
                    etCard.setSelection(getLength(result));//重新设置光标位置
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (bindingRequest != null) {
            // Cancels pending requests before the activity is torn down.
            bindingRequest.cancelAll();
        }
        super.onDestroy();
    }

    protected String[] permissions = new String[]{
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA,
        Manifest.permission.VIBRATE
    };
    /**
     * Starts as true so the first resume asks for permissions. It is set to false after a request
     * comes back with any refusal, which stops later resumes from asking again while this instance
     * lives.
     */
    private boolean permissionsGranted = true;

    @Override
    protected void onResume() {
        try {
            super.onResume();

            // For example, on API 23 with the flag true, every resume requests whatever is still
            // missing. Once the user refuses the camera permission, the flag turns false and later
            // resumes skip the request.
            if (Build.VERSION.SDK_INT >= 23) {
                if (permissionsGranted) {
                    requestMissingPermissions(permissions);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestMissingPermissions(String... permissions) {
        try {
            // Nothing is requested unless the device runs API 23 or later and the app also targets
            // that level or higher.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || this.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M) {
                return;
            }
            List<String> permissionList = filterDeniedPermissions(permissions);
            // A null list means the filtering step threw, so no request is made.
            if (permissionList == null) return;
            if (permissionList.size() > 0) {
                try {
                    String[] permissionArray = permissionList.toArray(new String[permissionList.size()]);
                    // The request method is looked up on this class by reflection; if it cannot be
                    // found or invoked, the request is skipped without any message.
                    Method requestPermissions = this.getClass().getMethod("requestPermissions", String[].class, int.class);
                    requestPermissions.invoke(this, permissionArray, REQUEST_SCAN);
                } catch (Throwable t) {
                    return;
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private List<String> filterDeniedPermissions(String... permissions) {
        try {
            List<String> permissionList = new ArrayList<>();
            // Returns an empty list, not null, below API 23 or when the app targets an older
            // level.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || this.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M) {
                return permissionList;
            }
            for (String permission : permissions) {
                int state = getPermissionState(permission);
                // A permission is collected when it is not granted, or when the system reports
                // that a rationale should be shown for it.
                if (PackageManager.PERMISSION_GRANTED != state || shouldShowRationale(permission)) {
                    permissionList.add(permission);
                }
            }
            return permissionList;
        } catch (Throwable t) {
            t.printStackTrace();
        }
        // Reached only when the loop threw; callers treat null as meaning that no request should
        // be made.
        return null;
    }

    private int getPermissionState(String permission) {
        try {
            Method checkSelfPermission = this.getClass().getMethod("checkSelfPermission", String.class);
            Object result = checkSelfPermission.invoke(this, permission);
            return ((Integer) result).intValue();
        } catch (Throwable t) {
            // The value -1 equals PackageManager.PERMISSION_DENIED, so a failed check counts as
            // not granted and the permission gets requested.
            return -1;
        }
    }

    private boolean shouldShowRationale(String permission) {
        try {
            Method shouldShowRequestPermissionRationale = this.getClass().getMethod("shouldShowRequestPermissionRationale", String.class);
            Object result = shouldShowRequestPermissionRationale.invoke(this, permission);
            return ((Boolean) result).booleanValue();
        } catch (Throwable t) {

        }
        // A failed rationale check is treated as meaning that no rationale is needed.
        return false;
    }

    private boolean allGranted(int[] grantResults) {
        try {
            // An empty result array counts as all granted and leaves the flag unchanged.
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return true;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (requestCode == REQUEST_SCAN) {
                    // A single refusal in the result is enough to clear the flag, and nothing sets
                    // it back to true.
                    if (!allGranted(grantResults)) {
                        permissionsGranted = false;
                    }
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
