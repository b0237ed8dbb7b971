/*
 * Provides two helpers: setBytes formats a byte count as Byte, KB, MB or GB text in powers of
 * 1024, and checkMemory reports whether more than about 200 MB of external storage is free.
 */
package com.elvania.videotomp3.gallery;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.text.DecimalFormat;

public class MethodsClass 
{	
	/**
	 * Picks the largest unit the value reaches and prints two decimals, except exact powers, which
	 * print as whole units: 512 gives 512 Byte, 1024 gives 1 KB and 1536 gives 1.50 KB.
	 * DecimalFormat follows the default locale, so the decimal mark may be a comma.
	 */
	public String setBytes(long size_file)
	{
		float x, y, z;			
		
		DecimalFormat df = new DecimalFormat("0.00");
		
		
		String  ret_str;
		if (size_file < 1024)
		{
			ret_str = size_file + " Byte";
		}
		else if (size_file < 1024 * 1024)
		{
			if (size_file == 1024)
			{
				ret_str = "1 KB";
			}
			else
			{
				x = (float) (size_file / 1024.0);
				ret_str = df.format(x) + " KB";
			}
		}
		else if (size_file < 1024 * 1024 * 1024)
		{
			if (size_file == 1024 * 1024)
			{
				ret_str = "1 MB";
			}
			else
			{
				z = (float) (size_file / (1024.0 * 1024));
				ret_str = df.format(z) + " MB";
			}
		}
		else
		{
			if (size_file == 1024 * 1024 * 1024)
			{
				ret_str = "1 GB";
			}
			else
			{
				z = (float) (size_file / (1024.0 * 1024 * 1024));	
				ret_str = df.format(z) + " GB";
			}
			
			
			
		}
		return ret_str;
	}
	
	/**
	 * Below API 19 only the SECONDARY_STORAGE volume counts. The result is false when that
	 * variable is unset and true when that volume has over 200000000 bytes free; otherwise primary
	 * external storage decides. From API 19 only primary external storage is checked. Any
	 * exception leaves the result false.
	 */
	public boolean checkMemory(Context c) {
		boolean isMemoryAvailable = false;

		if (Build.VERSION.SDK_INT < 19) {
			if (System.getenv("SECONDARY_STORAGE") != null) {

				String file_path = System.getenv("SECONDARY_STORAGE")
						+ "/VideoEditors";
				File phoneDir = new File(file_path);

				long maxFreeSpace = new File(
						System.getenv("SECONDARY_STORAGE")).getFreeSpace();

				if (maxFreeSpace > 200000000) // about 200 MB
												// memory is
												// available
				{
					isMemoryAvailable = true;
				} else {

					try {
						StatFs stat = new StatFs(Environment
								.getExternalStorageDirectory().getPath());
						@SuppressWarnings("deprecation")
						long bytesAvailable = (long) stat.getAvailableBlocks()
								* (long) stat.getBlockSize();
						// Integer division into whole MiB of 1048576 bytes, so "more than 200"
						// means at least 201 MiB.
						long megAvailable = bytesAvailable / 1048576;

						if (megAvailable > 200)// If more than 200 MB memory is
												// available
						{
							isMemoryAvailable = true;
						} else {
							isMemoryAvailable = false;
						}

					} catch (Exception e) {
					}

				}
			}
		} else {

			try {
				StatFs stat = new StatFs(Environment
						.getExternalStorageDirectory().getPath());
				@SuppressWarnings("deprecation")
				long bytesAvailable = (long) stat.getAvailableBlocks()
						* (long) stat.getBlockSize();
				long megAvailable = bytesAvailable / 1048576;

				if (megAvailable > 200)// If more than 200 MB memory is available
				{
					isMemoryAvailable = true;
				} else {
					isMemoryAvailable = false;
				}

			} catch (Exception e) {
			}

		}

		return isMemoryAvailable;
	}	
	}
