/*
 * Keeps one icon downloader, created on first use with a folder named icon under the app's files
 * folder. updateIcon compares the requested version with the one stored for that game kind. When
 * the request is newer, it downloads <gamekind>.png on a new thread and stores the version only if
 * the download succeeds. One volatile flag, shared by all kinds, is false while a download runs
 * and is set true when one ends.
 */
package com.lanvira.util;

import android.util.Log;

import com.lanvira.download.VersionUpdateAsyncTask;

import java.io.File;

public class IconUpdate {

	static IconUpdate instance = null;

	private final String dirPath;

	private volatile boolean isEndUpdate = true;

	private IconUpdate()
	{
		File dir = new File(GameActivity.getCurActivity().getFilesDir(), "icon");
		dir.mkdirs();
		dirPath = dir.getAbsolutePath() + "/";
	}

	public static synchronized IconUpdate getInstance()
	{
		if(instance == null)
		{
			instance = new IconUpdate();
		}
		return instance;
	}

	public String getDirPath()
	{
		return dirPath;
	}

	public void updateIcon(final int vision, final int gamekind, final String urlPath)
	{
		final String rmsTarg = "vision" + gamekind;
		String oldVision = MyTools.loadStringRMS("icon", rmsTarg);
		// Before the first successful download the stored value is "", so a download always
		// starts; with "2" stored and vision 2, nothing is fetched.
		if(oldVision.length() > 0 && Integer.parseInt(oldVision) >= vision)
		{
			Log.d("图标更新", "图标已是最新:" + gamekind);
			return;
		}
		isEndUpdate = false;
		new Thread(new Runnable() {

			@Override
			public void run() {
				if(VersionUpdateAsyncTask.downLoadFile(urlPath, new File(dirPath + gamekind + ".png")))
				{
					MyTools.saveStringRMS("icon", rmsTarg, String.valueOf(vision));
				}
				isEndUpdate = true;
			}
		}).start();
	}

	public boolean isEndUpdateIcon()
	{
		return isEndUpdate;
	}
}
