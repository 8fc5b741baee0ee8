/*
 * Stand-in for uuzuche's zxing-library (com.uuzuche.lib_zxing), which is not served: its scanner
 * reads codes with the camera, a device not had here. In this screen the code is typed instead,
 * and it is returned as the scanner returns a read code: result_type 1 and result_string.
 */
package com.uuzuche.lib_zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        final EditText code = new EditText(this);
        code.setHint("请输入编码");
        Button done = new Button(this);
        done.setText("确定");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle result = new Bundle();
                result.putInt("result_type", 1);
                result.putString("result_string", code.getText().toString());
                setResult(RESULT_OK, new Intent().putExtras(result));
                finish();
            }
        });
        content.addView(code);
        content.addView(done);
        setContentView(content);
    }
}
