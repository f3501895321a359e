package com.velrotro.oetteacher.service;

import android.app.IntentService;
import android.content.Intent;

import com.velrotro.oetteacher.util.FileUtil;

import java.io.File;

/**
 * Started by the home screen once it opens. On the IntentService worker thread it deletes the
 * downloaded recordings of the signed-in teacher (the media directory, FileUtil.getMediaDir()).
 * The screens check for each file before playing it and download it again when it is missing.
 */
public class ClearDataService extends IntentService {

    public ClearDataService() {
        super("ClearDataService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        delete(new File(FileUtil.getMediaDir()));
    }

    private void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
