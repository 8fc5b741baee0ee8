package blq.ssnb.upanddownload.util;

import java.io.File;

/**
 * File checks for the task managers.
 */
public class FileUtil {

    public boolean isFileExists(String dir, String name) {
        return dir != null && name != null && new File(dir, name).isFile();
    }

    public void delete(File file) {
        if (file.exists()) {
            file.delete();
        }
    }
}
