/*
 * Stores transfer records as JSON lines in timestamp-named text files under an app-private
 * directory, and reads them back as history. writeToFile appends to a single file whose name is
 * fixed when the class loads, so every write in one process lands in the same file. getHistoryList
 * parses each file in the directory into an EnderHistoryModel and skips files more than thirty
 * days old.
 */
package com.bytedance.melbevia.warship.utils;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.melbevia.ender.utils.EnderLogUtils;
import com.bytedance.melbevia.warship.model.EnderHistoryModel;
import com.bytedance.melbevia.warship.model.EnderRecordModel;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EnderFileUtils {

    private static final String TAG = "FileUtils";

    /**
     * Subdirectory of the app's files directory that holds every record file; getFile and
     * getHistoryList build the same path.
     */
    private static final String DIC = "ender_record";

    /**
     * Thirty days in milliseconds: 30*24*60*60 is 2,592,000 as an int, and the trailing 1000L
     * widens the product to long, giving 2,592,000,000 without int overflow.
     */
    private static final long MAX_SHOW_TIME = 30 * 24 * 60 * 60 * 1000L;

    /**
     * Evaluated once at class load, so this name, and the time later parsed back from it, marks
     * when the class first loaded, not when records were written.
     */
    private static final String FILE_NAME = System.currentTimeMillis() + ".txt";

    /**
     * Creates the directory and the file if they are absent; creation failures are only printed,
     * so callers check exists() on the result.
     */
    public static File getFile(Context context) {
        String rootPath = context.getApplicationContext().getFilesDir().getAbsolutePath()
                + File.separator
                + DIC;
        File parentFile = new File(rootPath);
        if (!parentFile.exists()) {
            parentFile.mkdir();
        }
        File file = new File(parentFile, FILE_NAME);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    /**
     * A null or empty list writes nothing and creates no file.
     */
    public static void writeToFile(Context context, List<EnderRecordModel> dataList) {
        if (dataList == null || dataList.size() == 0) {
            return;
        }
        File file = getFile(context);
        if (!file.exists()) {
            EnderLogUtils.e(TAG + ", file create failed");
            return;
        }
        FileWriter fw = null;
        BufferedWriter writer = null;
        try {
            // Append mode adds this batch after the lines from earlier calls in the same process.
            fw = new FileWriter(file, true);
            writer = new BufferedWriter(fw);
            Gson gson = new Gson();
            String line;
            for (EnderRecordModel record : dataList) {
                // One JSON object per line is the format getHistoryList reads back line by line.
                line = gson.toJson(record) + "\n";
                writer.write(line);
            }
            writer.flush();
            EnderLogUtils.i(TAG + ", write data size:" + dataList.size());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fw != null) {
                    fw.close();
                }
                if (writer != null) {
                    writer.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Integer division truncates: 5000 bytes gives "4 KB" and 3,000,000 bytes gives "2 MB"; sizes
     * below 2062336 bytes stay in KB.
     */
    public static String getFileSize(File file) {
        long size = file.length();
        if (size < 1024) {
            return String.format("%1$d bytes", size);
        } else if (size >= 1024 && size < 2062336L) {
            return String.format("%1$d KB", size / 1024);
        } else {
            return String.format("%1$d MB", size / 1024 / 1024);
        }
    }


    /**
     * Returns null when the directory is missing or empty, but an empty list when every file is
     * more than thirty days old.
     */
    public static List<EnderHistoryModel> getHistoryList(Context context) {
        String filePath = context.getApplicationContext().getFilesDir().getAbsolutePath()
                + File.separator
                + DIC;
        File file = new File(filePath);
        if (!file.exists()) {
            return null;
        }
        File[] files = file.listFiles();
        if (files == null || files.length == 0) {
            return null;
        }
        List<EnderHistoryModel> list = new ArrayList<>();
        for (File tempFile : files) {
            EnderHistoryModel model = new EnderHistoryModel();
            String name = tempFile.getName();
            // Expects each name to be digits before the last dot, as FILE_NAME produces.
            model.time = Long.parseLong(name.substring(0, name.lastIndexOf(".")));
            if (System.currentTimeMillis() - model.time > MAX_SHOW_TIME) {
                continue;
            }
            model.fileSizeDesc = getFileSize(tempFile);
            model.dataList = new ArrayList<>();
            FileReader fr = null;
            BufferedReader reader = null;
            try {

                EnderRecordModel recordModel;
                Gson gson = new Gson();
                fr = new FileReader(tempFile);
                reader = new BufferedReader(fr);
                String line;
                // Blank lines are skipped; a malformed line stops reading this file, but records
                // parsed before it are kept and the model is still added.
                while ((line = reader.readLine()) != null) {
                    if (!TextUtils.isEmpty(line)) {
                        recordModel = gson.fromJson(line, EnderRecordModel.class);
                        model.dataList.add(recordModel);
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JsonParseException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fr != null) {
                        fr.close();
                    }
                    if (reader != null) {
                        reader.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            list.add(model);
            EnderLogUtils.i(TAG + ", file name: " + model.time + ", data size:" + model.dataList.size());
        }
        // newest first
        Collections.sort(list, (model1, model2) -> Long.compare(model2.time, model1.time));
        return list;
    }
}
