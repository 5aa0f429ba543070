/*
 * Handles image files on external storage. A fixed cyderix/wx folder holds bitmaps saved as
 * name.jpg, which are later listed in a fixed order and cleared. Small path-based helpers create,
 * empty, delete and rename files. listWxImages only looks for names 0 through 8, so saveBitmapToWx
 * must be given those names for its files to be listed.
 */
package com.cyderix.tao.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ImageFileUtils {
    public static void saveBitmapToWx(Context context, Bitmap wxBm, String wxBmName) {
        // mkdir creates a single level, so the cyderix folder is made before wx; neither result is
        // checked.
        File cyderixDir = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "cyderix");
        if (!cyderixDir.exists()) {
            cyderixDir.mkdir();
        }

        File wxDir = new File(cyderixDir, "wx");
        if (!wxDir.exists()) {
            wxDir.mkdir();
        }

        String wxFileName = wxBmName + ".jpg";
        File wxBmFile = new File(wxDir, wxFileName);

        try {
            if (!wxBmFile.exists()) {
                wxBmFile.createNewFile();
            }

            // Opening the stream truncates any earlier file of the same name, and the bitmap is
            // written as JPEG at quality 100.
            FileOutputStream stream = new FileOutputStream(wxBmFile);
            wxBm.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            stream.flush();
            stream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public static void clearWxCache() {
        File wxDir = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "cyderix" + File.separator + "wx");
        if (wxDir.exists()) {
            File[] filesArray = wxDir.listFiles();

            // Only direct children are removed; File.delete does not remove a non-empty
            // subdirectory.
            for (File file : filesArray) {
                if (file.exists()) {
                    file.delete();
                }
            }
        }

    }

    /**
     * Returns null when the folder is missing, otherwise a list that may be empty.
     */
    public static List<File> listWxImages() {
        List wxList = null;
        List tempList = new ArrayList();
        File wxDir = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "cyderix" + File.separator + "wx");
        if (wxDir.exists()) {
            File logoFile = null;

            // Collects 0.jpg through 8.jpg in order but holds 4.jpg aside. It goes back at index 4
            // when more than four others exist, otherwise at the end: files 0,1,2,3,4,5 give
            // [0,1,2,3,4,5], while 0,4,7 give [0,7,4].
            for (int i = 0; i < 9; ++i) {
                File wxFile = new File(wxDir, i + ".jpg");
                if (wxFile.exists()) {
                    if (i == 4) {
                        logoFile = wxFile;
                    } else {
                        tempList.add(wxFile);
                    }
                }
            }

            if (logoFile != null && logoFile.exists()) {
                if (tempList.size() > 4) {
                    tempList.add(4, logoFile);
                } else {
                    tempList.add(logoFile);
                }
            }

            wxList = tempList;
        }

        return wxList;
    }

    public static void createDirectory(String dir) {
        if (!TextUtils.isEmpty(dir)) {
            File file = new File(dir);
            if (!file.exists()) {
                file.mkdir();
            }
        }
    }

    public static void clearDirectory(String dir) {
        // Empties one level only: plain files and empty subdirectories go, while non-empty
        // subdirectories stay.
        if (!TextUtils.isEmpty(dir)) {
            File file = new File(dir);
            if (file != null && file.isDirectory()) {
                String[] children = file.list();
                if (children != null) {
                    for (int i = 0; i < children.length; ++i) {
                        (new File(file, children[i])).delete();
                    }
                }
            }

        }
    }

    public static void deleteFile(String fileName) {
        if (!TextUtils.isEmpty(fileName)) {
            File file = new File(fileName);
            if (file != null && !file.isDirectory()) {
                file.delete();
            }

        }
    }

    /**
     * newName is resolved inside the old file's parent directory, so only the name changes. The
     * new path is returned, or null when either name is empty or renameTo fails.
     */
    public static String renameFile(String oldName, String newName) {
        if (!TextUtils.isEmpty(oldName) && !TextUtils.isEmpty(newName)) {
            File oldFile = new File(oldName);
            File renameFile = new File(oldFile.getParentFile(), newName);
            return oldFile.renameTo(renameFile) ? renameFile.toString() : null;
        } else {
            return null;
        }
    }
}
