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
    public static class MessageDialogBuilder {
        private final Context context;
        private String title;
        private String message;
        private final java.util.List<QMUIDialogAction> actions = new java.util.ArrayList<>();

        public MessageDialogBuilder(Context context) {
            this.context = context;
        }

        public MessageDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public MessageDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public MessageDialogBuilder addAction(String text, QMUIDialogAction.ActionListener listener) {
            actions.add(new QMUIDialogAction(text, listener));
            return this;
        }

        public QMUIDialog show() {
            final QMUIDialog dialog = new QMUIDialog(context, 0);
            dialog.setTitle(title);
            android.widget.LinearLayout content = new android.widget.LinearLayout(context);
            content.setOrientation(android.widget.LinearLayout.VERTICAL);
            android.widget.TextView text = new android.widget.TextView(context);
            text.setText(message);
            content.addView(text);
            for (int i = 0; i < actions.size(); i++) {
                final QMUIDialogAction action = actions.get(i);
                final int index = i;
                android.widget.Button button = new android.widget.Button(context);
                button.setText(action.getText());
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        action.getListener().onClick(dialog, index);
                    }
                });
                content.addView(button);
            }
            dialog.setContentView(content);
            dialog.show();
            return dialog;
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
