package com.tortebex.ocm.storage;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds the removable storage (SD card) folders.
 */
public class SDStorage {

    /**
     * The folders that SECONDARY_STORAGE names and that exist; none where there is no SD card.
     */
    public static String[] getStorageDirectories() {
        List<String> directories = new ArrayList<>();
        String secondaryStorage = System.getenv("SECONDARY_STORAGE");
        if (!TextUtils.isEmpty(secondaryStorage)) {
            for (String path : secondaryStorage.split(File.pathSeparator)) {
                if (new File(path).isDirectory()) {
                    directories.add(path);
                }
            }
        }
        return directories.toArray(new String[0]);
    }
}
