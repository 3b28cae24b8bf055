/*
 * Builds a view intent that lets another installed app open a local PDF, passing it a content URI
 * instead of a file path.
 */
package com.eldero.android.product.base.reader.model;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.eldero.android.product.application.MyApplication;

import java.io.File;

/**
 * 用系统中的其他应用打开已下载的图书
 */
public class ReaderOpenFiles {

	//打开PDF文件的intent，文件经FileProvider（授权“包名.provider”）交给阅读软件
	public static Intent getPdfFileIntent(File file) {
		Context context = MyApplication.context;
		Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// Without this read grant, the receiving app cannot open the content URI.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.setDataAndType(uri, "application/pdf");
		return intent;
	}
}
