/*
 * Stand-in for QMUI Android 1.x (com.qmuiteam:qmui), whose support-library versions are not served:
 * what the dialog builders share — a title, a content and a row of buttons.
 */
package com.qmuiteam.qmui.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a dialog with the title, then the subclass's createContent view above one button per
 * added action, in the order added; a tap calls that action's listener with the dialog and its
 * index.
 */
public abstract class QMUIDialogBuilder<T extends QMUIDialogBuilder> {
    protected final Context context;
    private String title;
    private final List<QMUIDialogAction> actions = new ArrayList<>();

    protected QMUIDialogBuilder(Context context) {
        this.context = context;
    }

    @SuppressWarnings("unchecked")
    public T setTitle(String title) {
        this.title = title;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T addAction(String text, QMUIDialogAction.ActionListener listener) {
        actions.add(new QMUIDialogAction(text, listener));
        return (T) this;
    }

    protected abstract View createContent();

    public QMUIDialog create(int style) {
        final QMUIDialog dialog = new QMUIDialog(context, style);
        dialog.setTitle(title);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(createContent());
        for (int i = 0; i < actions.size(); i++) {
            final QMUIDialogAction action = actions.get(i);
            final int index = i;
            Button button = new Button(context);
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
        return dialog;
    }

    public QMUIDialog show() {
        QMUIDialog dialog = create(0);
        dialog.show();
        return dialog;
    }
}
