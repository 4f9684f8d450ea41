/*
 * Creates folders under the external storage root and removes the entries of a given folder.
 * createDirectory makes the named folder and, if asked, a hidden ".cached" subfolder inside it;
 * deleteCache works on any full path.
 */
package com.synotro.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class FileManager 
{
	public boolean createDirectory(String directoryName, boolean cachedDir) throws IOException
	{
		boolean directoryCreated = true;
		
		// Only a null state gives false; the mkdir results go unchecked, so true comes back even
		// when creation fails.
		if (Environment.getExternalStorageState() != null) 
		{
			File check = new File(Environment.getExternalStorageDirectory() + "/"+directoryName);
			if (!check.exists()) 
			{
				Log.d("", "Dir does not exist Creating dir "+ directoryName);
				check.mkdir();
			}
			
			
			if (cachedDir)
			{
				// This must follow the parent folder's creation, since mkdir makes only one level.
				File checkcache = new File(Environment.getExternalStorageDirectory() + "/"+ directoryName +"/.cached");
				if (!checkcache.exists()) 
				{
					Log.d("", "Create dir cache");
					checkcache.mkdir();
				}

			}
			
			
		}
		
		else
		{
			directoryCreated = false;
		}
		return directoryCreated;
	}
	
	
	
	public void deleteCache(String path)
	{
	
		
		File dir = new File(path);
		// Take the listing once so deleting entries does not shift the indices
		String[] files = dir.list();
		if(files!=null)
		{
		for (int i = 0; i < files.length; i++)
		{
			Log.d("","deleteCache "+ files[i]);
			// File.delete fails on a non-empty folder without throwing, so only files and empty
			// subfolders are removed.
			new File(dir, files[i]).delete();
		}
		}
		
	}
}
