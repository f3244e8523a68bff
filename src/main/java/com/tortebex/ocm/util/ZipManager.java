package com.tortebex.ocm.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Packs the log files for the log email.
 */
public class ZipManager {

    private static final String LOG_TAG = ZipManager.class.getSimpleName();

    /**
     * Files in the folder whose names end with "." + extension; none when the folder is missing.
     */
    public static File[] listFilesWithExtension(String directory, String extension) {
        File[] files = new File(directory).listFiles((dir, name) -> name.endsWith("." + extension));
        return files == null ? new File[0] : files;
    }

    /**
     * Writes the files into folder + name + ".zip".
     */
    public static void zipFiles(File[] files, String folder, String name) {
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(folder + name + ".zip"))) {
            byte[] buffer = new byte[8192];
            for (File file : files) {
                zip.putNextEntry(new ZipEntry(file.getName()));
                try (InputStream in = new FileInputStream(file)) {
                    int read;
                    while ((read = in.read(buffer)) > 0) {
                        zip.write(buffer, 0, read);
                    }
                }
                zip.closeEntry();
            }
        } catch (IOException e) {
            OcmLog.e(e, LOG_TAG, "Cannot zip files to %s%s.zip", folder, name);
        }
    }
}
