/*
 * Stand-in for the MuPDF viewer (com.artifex.mupdflib), a native PDF renderer that is not served
 * and not rebuilt: a plain screen that names the document it was given and its file.
 */
package com.artifex.mupdflib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import java.io.File;

public class MuPDFActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File file = new File(getIntent().getData().getPath());
        TextView text = new TextView(this);
        text.setText(getIntent().getStringExtra("docname") + "\n" + file.getAbsolutePath()
                + (file.isFile() ? "\n" + file.length() + " B" : "\n(文件不存在)"));
        setContentView(text);
    }
}
