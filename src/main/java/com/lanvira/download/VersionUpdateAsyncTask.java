/*
 * Downloads files over HTTP and, when run as a task, saves one under the app's external files
 * folder and opens it with the package installer. doInBackground picks the target file and calls
 * downLoadFile, which opens that file and passes its stream to downLoad. onPostExecute then gets
 * the file, or null, on the main thread. The static downLoad and getDownLoadSize can also be
 * called on their own, to fetch into any stream or to ask for a size without saving.
 */
package com.lanvira.download;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.lanvira.util.GameActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

public class VersionUpdateAsyncTask extends AsyncTask<Integer, Integer, File> {

	private String url;

	public VersionUpdateAsyncTask(String url)
	{
		this.url = url;
	}

	@Override
	protected File doInBackground(Integer... params) {
		// The file is named after the URL's last path segment, so .../game.apk is saved as
		// game.apk in the external files folder, over any earlier file of that name.
		File file = new File(GameActivity.getCurActivity().getExternalFilesDir(null), Uri.parse(url).getLastPathSegment());
		return downLoadFile(url, file) ? file : null;
	}

	@Override
	protected void onPostExecute(File file) {
		// null stands for any failure in downLoadFile: a status other than 200, a network error or
		// a file error.
		if(file == null)
		{
			Log.e("下载", "下载失败:" + url);
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		GameActivity.getCurActivity().startActivity(intent);
	}

	/**
	 * 下载文件，成功返回true
	 */
	public static boolean downLoadFile(String address, File file)
	{
		try {
			OutputStream out = new FileOutputStream(file);
			boolean isOk = downLoad(address, out);
			out.close();
			return isOk;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 下载到输出流，成功返回true
	 */
	public static boolean downLoad(String address, OutputStream out)
	{
		// out belongs to the caller and is not closed here; the connection is disconnected in
		// finally whenever it was opened.
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(address).openConnection();
			// Any status but 200 returns false before a byte is written to out.
			if(conn.getResponseCode() != HttpURLConnection.HTTP_OK)
			{
				Log.e("下载", "responseCode=" + conn.getResponseCode());
				return false;
			}
			InputStream in = conn.getInputStream();
			byte[] buffer = new byte[4096];
			int len;
			while((len = in.read(buffer)) != -1)
			{
				out.write(buffer, 0, len);
			}
			in.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if(conn != null)
			{
				conn.disconnect();
			}
		}
	}

	/**
	 * 返回文件大小，单位M
	 */
	public static String getDownLoadSize(String address)
	{
		long size = 0;
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(address).openConnection();
			if(conn.getResponseCode() == HttpURLConnection.HTTP_OK)
			{
				// getContentLength gives -1 when no length is sent, and max turns that into 0, the
				// same result as a failed request.
				size = Math.max(conn.getContentLength(), 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(conn != null)
			{
				conn.disconnect();
			}
		}
		// Sizes are shown in units of 1024 × 1024 with two decimals, so 1572864 bytes give
		// "1.50M". Locale.US keeps the point as the decimal mark.
		return String.format(Locale.US, "%.2fM", size / 1024f / 1024f);
	}
}
