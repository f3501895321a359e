/*
 * Background worker that unpacks one downloaded book archive into that book's database directory
 * and reports the outcome. It takes a BookDownload from the extra named BookDownload, runs the
 * update unpack when isUpdate is set and the full unpack otherwise, and posts an UnZipEvent with
 * the unpack code and the bean to EventBus.
 */
package com.velrotro.oetteacher.service;

import android.app.IntentService;
import android.content.Intent;

import com.xh.xhcore.common.util.XHLog;
import com.velrotro.oetteacher.model.db.parsebean.bean.BookDownload;
import com.velrotro.oetteacher.model.db.parsebean.bean.UnZipEvent;
import com.velrotro.oetteacher.util.FileUtil;
import com.velrotro.unpack.Gw1;

import org.greenrobot.eventbus.EventBus;

public class UnZipService extends IntentService {

	public UnZipService(){
		super("UnZipService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		BookDownload downloadMedia = (BookDownload) intent.getSerializableExtra("BookDownload");

		int unZipCode = 0;
		if (downloadMedia.isUpdate()) {
			unZipCode = Gw1.updateUnzRepath(downloadMedia.getLocalPath(), FileUtil.getDownLoadDBDir(downloadMedia.getBookId()), downloadMedia.getUpdateVersion(), null);
		}else{
			unZipCode = Gw1.unzRepath(downloadMedia.getLocalPath(), FileUtil.getDownLoadDBDir(downloadMedia.getBookId()), null);
		}

		XHLog.d("UnZipService", "onHandleIntent: ss=" + unZipCode);
		XHLog.d("UnZipService", "UnZipService thread = " + Thread.currentThread().getId());
		EventBus.getDefault().post(new UnZipEvent(unZipCode, downloadMedia));
	}
}
