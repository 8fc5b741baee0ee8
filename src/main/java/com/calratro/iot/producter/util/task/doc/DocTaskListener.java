/*
 * Callbacks for a document query: the loaded result, then the end of the task.
 */
package com.calratro.iot.producter.util.task.doc;

public interface DocTaskListener {

    void onTaskEnd();

    void onDocsLoaded(DocResData result);
}
