/*
 * Offers an update in a dialog and, if the user accepts, downloads the package on a background
 * thread and then opens the Android installer for it. The worker thread posts 1 or 0 to a Handler.
 * On 1 the handler dismisses the progress dialog and starts the install activity; otherwise it
 * shows a failure text.
 */
package com.evtavik.cgictwjtk;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.widget.TextView;

import java.io.File;

public class UpdateManager {
	private Context mContext;
	private String updateMsg;
	//新版安装包，与updata_ver.txt同一目录
	private String apkUrl = "http://data.example/taobaokeapp/taobaokeapp.apk";
	private Dialog downloadDialog;
	private TextView mText;
	private File apkFile;
	/**
	 * The no-argument Handler constructor binds to the looper of the thread that builds
	 * UpdateManager; handleMessage touches views, so construct it on the UI thread.
	 */
	private Handler mHandler = new downhandler();

	public UpdateManager(Context context, String updateMsg) {
		this.mContext = context;
		this.updateMsg = updateMsg;
	}

	public void checkUpdateInfo() {
		new AlertDialog.Builder(mContext).setTitle("软件版本更新").setMessage(updateMsg)
				.setPositiveButton("立即更新", new OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						showDownloadDialog();
					}
				}).setNegativeButton("以后再说", null).show();
	}

	private void showDownloadDialog() {
		// Fully qualified because the package's own View class would shadow android.view.View.
		android.view.View v = LayoutInflater.from(mContext).inflate(R.layout.progress, null);
		mText = (TextView) v.findViewById(R.id.textID);
		mText.setText("正在下载新版本…");
		downloadDialog = new AlertDialog.Builder(mContext).setTitle("软件版本更新").setView(v).show();
		apkFile = new File(mContext.getExternalFilesDir(null), "taobaokeapp.apk");
		new Thread() {
			public void run() {
				Message msg = mHandler.obtainMessage();
				// msg.what is 1 when FromUrl.UrlToFileName returns true and 0 otherwise;
				// handleMessage branches on it.
				msg.what = FromUrl.UrlToFileName(apkUrl, apkFile.getPath()) ? 1 : 0;
				mHandler.sendMessage(msg);
			}
		}.start();
	}

	class downhandler extends Handler {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				downloadDialog.dismiss();
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(i);
			} else {
				mText.setText("下载失败，请稍后再试");
			}
		}
	}
}
