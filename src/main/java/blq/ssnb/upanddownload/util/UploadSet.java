package blq.ssnb.upanddownload.util;

/**
 * Upload settings, one instance a process.
 */
public class UploadSet {
    private static UploadSet set;

    public static synchronized UploadSet singleton() {
        if (set == null) {
            set = new UploadSet();
        }
        return set;
    }
}
