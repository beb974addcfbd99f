/*
 * Extracts the entries of a zip archive into a destination directory, creating that directory and
 * any missing parents first. Entries are read one at a time from a ZipInputStream: directory
 * entries become directories, and file entries are copied through one shared 4096-byte buffer into
 * files that overwrite any existing ones. Entries whose canonical path falls outside the
 * destination are ignored. The archive can be deleted once all entries have been read.
 */
package com.dallatix.visitdolceacqua.libs;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipManager {

    public static void unzip(String zipPath, String savePath, boolean deleteZip) throws IOException {
        Log.i("UNZIP","Unzip: "+zipPath+" in:"+savePath);

        FileInputStream fileInputStream;
        BufferedOutputStream bufferedOutputStream;

        int DEFAULT_BUFFER_SIZE = 4096;

        byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];

        //Make sure the destination path ends with a separator
        if (!savePath.endsWith("/")) savePath += "/";

        //Make subdirs...
        File dest = new File(savePath);
        if (!dest.isDirectory()) dest.mkdirs();
        // The trailing separator makes the prefix check match only paths inside the directory: for
        // a destination /data/out, a sibling such as /data/outside/a.txt does not start with
        // /data/out/ and is rejected.
        String destCanonicalPath = dest.getCanonicalPath() + File.separator;

        fileInputStream = new FileInputStream(zipPath);
        ZipInputStream inputStream = new ZipInputStream(new BufferedInputStream(fileInputStream, DEFAULT_BUFFER_SIZE));
        ZipEntry zipEntry = null;
        while ((zipEntry = inputStream.getNextEntry()) != null) {


            // This is the raw joined path, so names with ".." segments only resolve in the
            // canonical-path check below; for example, "../x.txt" resolves to the destination's
            // parent and is skipped.
            String nextSavePath = savePath + zipEntry.getName();
            File unzipFile = new File(nextSavePath);

            //Skip entries that would be written outside the destination directory
            if (!unzipFile.getCanonicalPath().startsWith(destCanonicalPath)) continue;

            if (zipEntry.isDirectory()) {
                if (!unzipFile.isDirectory()) unzipFile.mkdirs();
            } else {

                File parentUnzipFileDir = unzipFile.getParentFile();

                if(parentUnzipFileDir != null && !parentUnzipFileDir.isDirectory()) parentUnzipFileDir.mkdirs();

                // Passing false truncates an existing file of the same name, so extracting again
                // overwrites rather than appends.
                FileOutputStream fileOutputStream = new FileOutputStream(unzipFile, false);
                bufferedOutputStream = new BufferedOutputStream(fileOutputStream, DEFAULT_BUFFER_SIZE);
                int readBytes = 0;
                // On a ZipInputStream, read returns -1 at the end of the current entry rather than
                // the whole archive, so this loop copies exactly one entry.
                while ((readBytes = inputStream.read(buffer, 0, DEFAULT_BUFFER_SIZE)) != -1)
                    bufferedOutputStream.write(buffer, 0, readBytes);

                bufferedOutputStream.flush();
                bufferedOutputStream.close();

            }
        }

        // Deletion runs only after the loop has read every entry.
        if(deleteZip) new File(zipPath).delete();

        inputStream.close();
    }

}
