/*
 * Stand-in for QMUI Android 1.x (com.qmuiteam:qmui), whose support-library versions are not served:
 * a dialog's button.
 */
package com.qmuiteam.qmui.widget.dialog;

public class QMUIDialogAction {

    public interface ActionListener {
        void onClick(QMUIDialog dialog, int index);
    }

    private final String text;
    private final ActionListener listener;

    public QMUIDialogAction(String text, ActionListener listener) {
        this.text = text;
        this.listener = listener;
    }

    public String getText() {
        return text;
    }

    public ActionListener getListener() {
        return listener;
    }
}
