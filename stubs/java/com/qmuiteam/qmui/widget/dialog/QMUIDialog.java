/*
 * Stand-in for QMUI Android 1.x (com.qmuiteam:qmui), whose support-library versions are not served:
 * a dialog with a single-choice list, or with a title, a message and action buttons.
 */
package com.qmuiteam.qmui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class QMUIDialog extends Dialog {

    public QMUIDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /** A title, a message, and buttons that each call their listener with the dialog. */
    public static class MessageDialogBuilder extends QMUIDialogBuilder<MessageDialogBuilder> {
        private CharSequence message;

        public MessageDialogBuilder(Context context) {
            super(context);
        }

        public MessageDialogBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        @Override
        protected View createContent() {
            android.widget.TextView text = new android.widget.TextView(context);
            text.setText(message);
            return text;
        }
    }

    /** A title, a text box, and buttons; the listeners read the box through getEditText(). */
    public static class EditTextDialogBuilder extends QMUIDialogBuilder<EditTextDialogBuilder> {
        private final android.widget.EditText editText;

        public EditTextDialogBuilder(Context context) {
            super(context);
            editText = new android.widget.EditText(context);
        }

        public EditTextDialogBuilder setPlaceholder(String placeholder) {
            editText.setHint(placeholder);
            return this;
        }

        public EditTextDialogBuilder setDefaultText(CharSequence text) {
            editText.setText(text);
            return this;
        }

        public EditTextDialogBuilder setInputType(int type) {
            editText.setInputType(type);
            return this;
        }

        public android.widget.EditText getEditText() {
            return editText;
        }

        @Override
        protected View createContent() {
            return editText;
        }
    }

    /** A list of items, one checked; a tap on an item is told to the listener with its index. */
    public static class CheckableDialogBuilder {
        private final Context context;
        private int checkedIndex = -1;
        private String[] items = new String[0];
        private DialogInterface.OnClickListener listener;

        public CheckableDialogBuilder(Context context) {
            this.context = context;
        }

        public CheckableDialogBuilder setCheckedIndex(int checkedIndex) {
            this.checkedIndex = checkedIndex;
            return this;
        }

        public CheckableDialogBuilder addItems(String[] items, DialogInterface.OnClickListener listener) {
            this.items = items;
            this.listener = listener;
            return this;
        }

        public QMUIDialog create(int style) {
            final QMUIDialog dialog = new QMUIDialog(context, style);
            ListView list = new ListView(context);
            list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, items));
            if (checkedIndex >= 0) {
                list.setItemChecked(checkedIndex, true);
            }
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    listener.onClick(dialog, position);
                }
            });
            dialog.setContentView(list);
            return dialog;
        }
    }
}
