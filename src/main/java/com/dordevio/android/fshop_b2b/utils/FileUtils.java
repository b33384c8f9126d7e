package com.dordevio.android.fshop_b2b.utils;

import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 文件浏览工具类：lists a folder's entries as maps (fName, fPath, fIsDir, fFileType, fSonDirs, fSonFiles)
 * for the file picker, starting from the external storage.
 */
public class FileUtils {
    private static FileUtils instance;

    public static FileUtils getInstance() {
        if (instance == null) {
            instance = new FileUtils();
        }
        return instance;
    }

    /** The folder the picker starts in: the external storage's root. */
    public String getBasePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /** The folder above the given one, or null at the root. */
    public String getParentPath(String path) throws IOException {
        return new File(path).getCanonicalFile().getParent();
    }

    /** The folder's entries, or null when it cannot be listed. */
    public List<Map<String, Object>> getSonNode(String folder) {
        File[] files = new File(folder).listFiles();
        if (files == null) {
            return null;
        }
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (File file : files) {
            Map<String, Object> map = new HashMap<String, Object>();
            String name = file.getName();
            map.put("fName", name);
            map.put("fPath", file.getAbsolutePath());
            map.put("fIsDir", file.isDirectory());
            map.put("fFileType", file.isDirectory() || name.lastIndexOf(".") < 0 ? "" : name.substring(name.lastIndexOf(".") + 1));
            if (file.isDirectory()) {
                int dirs = 0;
                int sonFiles = 0;
                File[] sons = file.listFiles();
                if (sons != null) {
                    for (File son : sons) {
                        if (son.isDirectory()) {
                            dirs++;
                        } else {
                            sonFiles++;
                        }
                    }
                }
                map.put("fSonDirs", dirs);
                map.put("fSonFiles", sonFiles);
            }
            list.add(map);
        }
        return list;
    }

    /** Folders first, then by name, ignoring case. */
    public Comparator<Map<String, Object>> defaultOrder() {
        return new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                boolean aDir = (Boolean) a.get("fIsDir");
                boolean bDir = (Boolean) b.get("fIsDir");
                if (aDir != bDir) {
                    return aDir ? -1 : 1;
                }
                return ((String) a.get("fName")).compareToIgnoreCase((String) b.get("fName"));
            }
        };
    }

    /** The file's size as B, KB or MB (the largest unit), e.g. "3.20MB". */
    public String getFileSize(String path) {
        long bytes = new File(path).length();
        if (bytes < 1024) {
            return bytes + "B";
        }
        if (bytes < 1024 * 1024) {
            return String.format(Locale.US, "%.2fKB", bytes / 1024d);
        }
        return String.format(Locale.US, "%.2fMB", bytes / 1024d / 1024d);
    }
}
