package com.talnolix.hyundaicar.data;

import android.os.Environment;

import com.talnolix.hyundaicar.AppInfo;

import java.io.File;

public class FileManager {

    /**
     * The app's temporary directory on the storage root (AppInfo.TEMP_DIR), created when absent.
     */
    public static String getTempPath() {
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + AppInfo.TEMP_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
