package com.velrotro.oetteacher.service;

import android.app.IntentService;
import android.content.Intent;

import com.velrotro.oetteacher.util.FileUtil;
import com.xh.xhcore.common.util.XHFileUtil;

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
        XHFileUtil.deleteDir(FileUtil.getMediaDir());
    }
}
