/*
 * Takes a file path from the "extra_data" extra that show puts in, titles the toolbar with the
 * file name and fills tvContent with its text. Names ending in .docx, .xlsx or .pptx are opened as
 * zip archives and their main XML parts stripped of tags; any other file goes through
 * FileTextReader, which guesses its charset. An IOException from either path becomes a toast
 * instead of text.
 */
package com.calratro.iot.producter.ui.comm;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.calratro.iot.common.FileTextReader;
import com.calratro.iot.producter.R;
import com.calratro.iot.producter.base.BaseActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Shows the text of a downloaded file: a text file as it is, an Office file (docx, xlsx, pptx) by
 * the text of its parts.
 */
public class FileDisplayActivity extends BaseActivity {

    public static void show(Context context, String path) {
        context.startActivity(new Intent(context, FileDisplayActivity.class).putExtra("extra_data", path));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_file_display;
    }

    @Override
    protected void initData() {
        super.initData();
        File file = new File(getIntent().getStringExtra("extra_data"));
        setToolbarTitle(file.getName());
        TextView content = findViewById(R.id.tvContent);
        try {
            // The pattern is case-sensitive and anchored at the end, so "a.DOCX" or "a.docx.bak"
            // is read as plain text.
            content.setText(file.getName().matches(".*\\.(docx|xlsx|pptx)$") ? officeText(file)
                    : FileTextReader.read(file.getAbsolutePath()));
        } catch (IOException e) {
            showToast("文件类型暂不支持！");
        }
    }

    /** The text of the document's parts, each text run of them on its own. */
    private static String officeText(File file) throws IOException {
        StringBuilder text = new StringBuilder();
        try (ZipFile zip = new ZipFile(file)) {
            for (ZipEntry entry : Collections.list(zip.entries())) {
                // Only the main document, the shared strings and each slide are read;
                // ppt/slides/slide12.xml matches, its _rels entry does not.
                if (entry.getName().matches("(word/document|xl/sharedStrings|ppt/slides/slide\\d+)\\.xml")) {
                    try (InputStream in = zip.getInputStream(entry)) {
                        // The \A delimiter makes next() return the whole stream as one token; an
                        // empty part has no token, hence the hasNext check.
                        java.util.Scanner scanner = new java.util.Scanner(in, "UTF-8").useDelimiter("\\A");
                        String xml = scanner.hasNext() ? scanner.next() : "";
                        // Closing paragraph tags (w:p, a:p) and shared-string items (si) turn into
                        // newlines before every other tag is deleted, so each paragraph or cell
                        // string keeps its own line; entities such as &amp; stay as they are.
                        text.append(xml.replaceAll("</(w:p|a:p|si)>", "\n").replaceAll("<[^>]+>", ""));
                    }
                }
            }
        }
        return text.toString().trim();
    }
}
