package com.dallatix.visitdolceacqua.libs.apkexpansion;

import android.content.Context;
import android.os.Environment;

import com.dallatix.visitdolceacqua.libs.ZipManager;

import java.io.File;
import java.io.IOException;

/**
 * Access to the expansion file that the store downloads beside the app: a zip named
 * main.&lt;version&gt;.&lt;package&gt;.obb in &lt;external storage&gt;/Android/obb/&lt;package&gt;/.
 */
public class APKExpansionSupport
{
    /**
     * Extracts the main expansion file of the given version into the directory. Returns false when
     * the store has not put that file there; an unreadable file throws.
     */
    public static boolean copyFileFromOBBAssetsToDirectory(Context context, int mainVersion, String directory) throws IOException
    {
        String packageName = context.getPackageName();
        File obbDir = new File(Environment.getExternalStorageDirectory(), "Android/obb/" + packageName);
        File mainFile = new File(obbDir, "main." + mainVersion + "." + packageName + ".obb");
        if (!mainFile.isFile())
            return false;

        ZipManager.unzip(mainFile.getPath(), directory, false);
        return true;
    }
}
