/*
 * Runs the download manager against a local HTTP server under Robolectric. startServer serves a
 * 100000-byte body at one path and a 404 at another, and download queues a task and waits for its
 * listener to report. One test checks a finished download's file, its database record and the
 * removal of its temp file. The other checks that a second task with the same file name is given a
 * numbered name, that a 404 ends in a failure recorded in the database, and that deleting a task
 * removes its file.
 */
package blq.ssnb.upanddownload.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import blq.ssnb.upanddownload.listener.DownloadListener;
import blq.ssnb.upanddownload.model.DownloadInfo;
import blq.ssnb.upanddownload.util.TaskStatus;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    private HttpServer server;
    private final byte[] content = new byte[100_000];

    @Before
    public void startServer() throws Exception {
        // Fills the body with a repeating pattern, i*31 cut to a byte, so that the byte comparison
        // catches a file that is shifted or cut short.
        for (int i = 0; i < content.length; i++) {
            content[i] = (byte) (i * 31);
        }
        // Port 0 lets the system pick a free port, which url reads back for every request.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/docs/manual.pdf", exchange -> {
            exchange.sendResponseHeaders(200, content.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(content);
            }
        });
        server.createContext("/docs/missing.pdf", exchange -> {
            // A length of -1 sends the 404 with no body.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private DownloadInfo download(DownloadManager manager, String path, List<String> events) throws Exception {
        DownloadInfo info = new DownloadInfo();
        info.setUrl(url(path));
        info.setFileName("manual.pdf");
        info.setDownloadListener(new DownloadListener() {
            @Override
            public void onStart(String taskTag) {
                events.add("start");
            }

            @Override
            public void onFail(String taskTag, String error) {
                events.add("fail");
            }

            @Override
            public void onCancel(String taskTag) {
                events.add("cancel");
            }

            @Override
            public void onFinish(String taskTag) {
                events.add("finish");
            }
        });
        String tag = manager.addTask(info);
        // Polls up to 500 times, 10 ms apart (about 5 seconds), idling the main looper each time
        // so callbacks posted to it can run; it stops at the first finish or fail event, and a
        // cancel does not end the wait early.
        for (int i = 0; i < 500 && !(events.contains("finish") || events.contains("fail")); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked after the wait whether or not it ended in time: the tag addTask returned must be
        // the one stored on the info.
        assertEquals(tag, info.getTaskTag());
        return info;
    }

    @Test
    public void downloadsAFileIntoItsFolderAndRecordsItFinished() throws Exception {
        DownloadManager manager = FileUpAndDownManager.singleton().getDownloadManager();
        List<String> events = new ArrayList<>();

        DownloadInfo info = download(manager, "/docs/manual.pdf", events);

        assertEquals("finish", events.get(events.size() - 1));
        // The expected path is built from the manager's configured folder and the requested name,
        // and it must equal the folder and name the info reports.
        File file = new File(manager.getDownloadSet().getFileDir(), "manual.pdf");
        assertEquals(file.getAbsolutePath(), new File(info.getFileDir(), info.getFileName()).getAbsolutePath());
        assertArrayEquals(content, Files.readAllBytes(file.toPath()));
        DownloadInfo stored = manager.getDownloadDb().getTask(info.getTaskTag());
        assertEquals(TaskStatus.FINISH.getStatus(), stored.getStatus());
        assertEquals(content.length, stored.getSize());
        // The temp file must be gone once the task has finished.
        assertFalse(new File(info.getTempDir(), info.getTempName()).exists());
    }

    @Test
    public void aSecondDownloadOfTheSameNameIsRenamedAndAFailedOneIsRecordedFailed() throws Exception {
        DownloadManager manager = FileUpAndDownManager.singleton().getDownloadManager();
        // The first task downloads the real file as manual.pdf, so the second, asked for under the
        // same name, must be renamed to manual-digits.pdf even though its own request then fails.
        DownloadInfo first = download(manager, "/docs/manual.pdf", new ArrayList<String>());
        List<String> events = new ArrayList<>();

        DownloadInfo second = download(manager, "/docs/missing.pdf", events);

        assertTrue(second.getFileName().matches("manual-\\d+\\.pdf"));
        assertNotEquals(first.getFileName(), second.getFileName());
        assertTrue(events.contains("fail"));
        assertEquals(TaskStatus.FAIL.getStatus(), manager.getDownloadDb().getTask(second.getTaskTag()).getStatus());
        // deleteTask must return true for a known tag, and the finished file must then be gone
        // from disk.
        assertTrue(manager.deleteTask(first.getTaskTag()));
        assertFalse(new File(first.getFileDir(), first.getFileName()).exists());
    }
}
