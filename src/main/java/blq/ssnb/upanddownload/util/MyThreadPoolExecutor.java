package blq.ssnb.upanddownload.util;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Pool that runs the upload and download tasks, three at a time; the rest wait in order.
 */
public class MyThreadPoolExecutor extends ThreadPoolExecutor {

    public static final MyThreadPoolExecutor DEFAULT_THREADPOOL = new MyThreadPoolExecutor(3);

    public MyThreadPoolExecutor(int threads) {
        super(threads, threads, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        allowCoreThreadTimeOut(true);
    }
}
