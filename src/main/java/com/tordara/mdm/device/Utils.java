/*
 * Static device helpers for the MDM client: timestamp formatting, storage sizes in GiB, lenient
 * number parsing, wrappers over the NSAppPreferences singleton, device identifiers and an MD5 hex
 * digest. isRoot builds one shell command per PATH entry and hands them to commandRun, which
 * drives a single shell process. md5 turns each digest nibble into a character with Hex2Chr.
 * saveAsFileWriter writes certificate files under NSMDMGlobal's certificate path and uses
 * isInsideFolder to keep them there. No state is kept between calls.
 */
package com.tordara.mdm.device;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.tordara.mdm.NSMDMGlobal;
import com.obvivex.tordara.base.device.NSDeviceManager;
import com.obvivex.tordara.base.log.NSLog;
import com.obvivex.tordara.base.preference.NSAppPreferences;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Utils {
	
	/**
	 * A time of 0 means now. The result uses the default time zone in the form yyyy-MM-dd
	 * HH:mm:ss, or is an empty string if formatting throws.
	 */
	public static String getCurrentDateAndTime(long time) {
		String sCurrentDateandTime = "";

		try {
			long curTime = 0;

			if (time == 0) {
				curTime = System.currentTimeMillis();
			} else {
				curTime = time;
			}

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(curTime);
			sCurrentDateandTime = sdf.format(calendar.getTime());
		}

		catch (Exception e) {
			NSLog.e("Utils.getCurrentDateAndTime(): " + e.getMessage());
		}

		return sCurrentDateandTime;
	}

	/**
	 * Returns {total, available} GiB of the data partition to two decimals, from block size times
	 * block count; 4096-byte blocks × 2621440 blocks = 10737418240 bytes, divided by 1024³, gives
	 * "10.00". Available counts only blocks usable by apps.
	 */
	public static String[] getRomMemroy() {
		String[] romInfo = new String[2];
		DecimalFormat df = new DecimalFormat("#0.00");
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();
		double totalInternalSize = ((double) totalBlocks * blockSize) / (1024 * 1024 * 1024.0d);

		long availableBlocks = stat.getAvailableBlocks();
		double availableSize = ((double) blockSize * availableBlocks) / (1024 * 1024 * 1024.0d);

		romInfo[0] = df.format(totalInternalSize);
		romInfo[1] = df.format(availableSize);

		return romInfo;
	}
	
	/**
	 * Uses the same sums for primary external storage; when its state is not MEDIA_MOUNTED, both
	 * array entries stay null.
	 */
	public static String[] getSDCardMemory() {
		String[] sdCardInfo = new String[2];
		DecimalFormat df = new DecimalFormat("#0.00");
		boolean sdCardExist = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
		if (sdCardExist) {
			File sdcardDir = Environment.getExternalStorageDirectory();
			StatFs sf = new StatFs(sdcardDir.getPath());
			long blockSize = sf.getBlockSize();
			long totalBlocks = sf.getBlockCount();
			long availableBlocks = sf.getAvailableBlocks();

			double totalSize = ((double) totalBlocks * blockSize) / (1024 * 1024 * 1024.0d);
			double availableSize = ((double) blockSize * availableBlocks) / (1024 * 1024 * 1024.0d);

			sdCardInfo[0] = df.format(totalSize);
			sdCardInfo[1] = df.format(availableSize);
		}


		return sdCardInfo;
	}
	
	/**
	 * Parses the trimmed text as base-10, falling back to iDefault for null, empty, blank,
	 * non-numeric or out-of-range input; " 42 " gives 42, while "3000000000" overflows int and
	 * gives the default. Only parse failures are logged.
	 */
	public static int parseToInt(String sText, int iDefault) {
		int iResult = iDefault;

		if (sText != null && sText.length() != 0) {
			try {
				iResult = Integer.parseInt(sText.trim());
			} catch (Exception e) {
				NSLog.e("Utils.parseToInt(): " + e.getMessage());
			}
		}

		return iResult;

	}

	/**
	 * Follows the same trimming, default and logging rules as parseToInt, for long values.
	 */
	public static long parseToLong(String sText, long lDefault) {
		long iResult = lDefault;

		if (sText != null && sText.length() != 0) {
			try {
				iResult = Long.parseLong(sText.trim());
			} catch (Exception e) {
				NSLog.e("Utils.parseToLong(): " + e.getMessage());
			}
		}

		return iResult;
	}
	
	/**
	 * Stores the value through the NSAppPreferences singleton, which the read and remove helpers
	 * below also use.
	 */
	public static void savePreference(Context context, String key, String value) {
		NSAppPreferences appPreference = NSAppPreferences.getInstance();

		appPreference.saveString(key, value);
	}

	public static String getPreference(Context context, String key, String defaultValue) {
		NSAppPreferences appPreference = NSAppPreferences.getInstance();

		return appPreference.getString(key, defaultValue);
	}
	
	public static void removePreference(Context context, String key) {
		NSAppPreferences appPreference = NSAppPreferences.getInstance();

		appPreference.remove(key);
	}
	
	// Looks for a setuid root "su" binary in any directory on PATH.
	public static boolean isRoot(Context context) {
		// Builds one ls -l per PATH directory; a missing file only adds error text, which
		// commandRun merges into the output.
		ArrayList<String> command = new ArrayList<String>();
		String path = System.getenv("PATH");
		String[] pathArray = path.split(":");
		for (int i = 0; i < pathArray.length; i++) {
			command.add("ls -l " + pathArray[i] + "/su");
		}
		ArrayList<String> list = commandRun("/system/bin/sh", command);

		String result = "";
		for (int i = 0; i < list.size(); i++) {
			result += list.get(i);
		}

		// Matches the ls -l listing of a root:root file with setuid and setgid set; the column
		// spacing must match the ls output exactly.
		return result.contains("-rwsr-sr-x root     root");
	}

	/**
	 * Writes every command to one process's stdin with 2>&1 appended, so errors join stdout, then
	 * collects all output lines in order. On an exception it returns whatever was read so far
	 * (empty if prog never started); the process is destroyed either way.
	 */
	public static ArrayList<String> commandRun(String prog, ArrayList<String> command) {
		Process proc = null;
		ArrayList<String> result = new ArrayList<String>();
		try {
			proc = Runtime.getRuntime().exec(prog);
			BufferedOutputStream out = new BufferedOutputStream(proc.getOutputStream());
			BufferedReader in = new BufferedReader(new InputStreamReader(proc.getInputStream()));

			for (String line : command) {
				NSLog.iTag("command: " + line);
				out.write((line + " " + 2 + ">&1\n").getBytes());
			}

			// Ending the shell closes its output, which lets the read loop below stop instead of
			// blocking.
			out.write("exit\n".getBytes());
			out.flush();

			String line;

			while ((line = in.readLine()) != null) {
				result.add(line);
			}

			proc.waitFor();
		} catch (Exception e) {
			NSLog.e("Utils.commandRun(): " + e.getMessage());
		} finally {
			if (proc != null) {
				proc.destroy();
			}
		}
		return result;
	}
	
	/**
	 * Returns an empty string when the platform gives no connection info.
	 */
	public static String getWifiMac(Context context) {
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();

		if (info != null) {
			return info.getMacAddress();
		}

		return "";
	}
	
	/**
	 * Starts with the default adapter; above API 17 it takes the adapter from the Bluetooth system
	 * service through a reflected getAdapter call instead. A reflection error keeps the default
	 * adapter, while a null adapter or a getAddress failure gives an empty string.
	 */
	public static String getBluetoothMac(Context context) {
		BluetoothAdapter adapter = null;

		adapter = BluetoothAdapter.getDefaultAdapter();
		if (Build.VERSION.SDK_INT > 17) {

			try {
				Class<?> btManagerClass = Class.forName("android.bluetooth.BluetoothManager");
				Method getAdapterMethod = btManagerClass.getMethod("getAdapter");
				Object adapterobject = getAdapterMethod.invoke(context.getSystemService(Context.BLUETOOTH_SERVICE));
				adapter = (BluetoothAdapter) adapterobject;

				if (adapter != null)
					NSLog.e("Bluetooth getAddress = " + adapter.getAddress());
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
		if (adapter != null) {
			try {
				return adapter.getAddress();
			} catch (Exception e) {
				NSLog.e("Utils.getBluetoothMac(): " + e.getMessage());
			}
		}

		return "";
	}
	
	public static String getSerialnumber(Context context) {
		try {
			// Returns Build.SERIAL only above API 11 and only when Build declares a SERIAL field;
			// otherwise, or on any exception, it returns a single space.
			if (Build.VERSION.SDK_INT > 11) {
				Log.d("mobileark", "getSerialnumber==" + Build.VERSION.SDK_INT + "  ds=11");

				@SuppressWarnings("rawtypes")
				List fieldList = new ArrayList();
				Field[] fields;
				fields = Build.class.getDeclaredFields();

				int j = 0;
				while (j < fields.length) {
					if (fields[j].getName().equals("SERIAL")) {
						return Build.SERIAL;
					}
					j += 1;
				}

			}

		} catch (Exception e) {

		}

		return " ";
	}
	
	/**
	 * Returns the lowercase hex digit for the low four bits of b, ignoring higher bits, so 0xA5
	 * gives '5'.
	 */
	public static char Hex2Chr(byte b) {
		final char d[] = new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
		return (d[b & 0xf]);
	}
	
	/**
	 * Returns the MD5 of str's default-charset bytes as 32 lowercase hex characters, high nibble
	 * first, so a digest byte 0xA5 becomes "a5". The result is empty if the MD5 algorithm is
	 * unavailable.
	 */
	public static String md5(String str) {
		MessageDigest md;
		String sMD5 = new String();
		try {
			md = MessageDigest.getInstance("MD5");
		}

		catch (Exception e) {
			NSLog.e("Utils.md5(): " + e.getMessage());
			
			return sMD5;
		}

		byte[] digest = md.digest(str.getBytes());
		for (int i = 0; i < digest.length; ++i) {
			byte b = digest[i];
			sMD5 += Hex2Chr((byte) ((b >>> 4)));
			sMD5 += Hex2Chr(b);
		}

		return sMD5;
	}

	/**
	 * Maps the IMSI prefix to a fixed carrier-name string; "46000" and "46002" share one name. A
	 * null IMSI or any other prefix gives an empty string.
	 */
	public static String getMobileoperator(Context context) {
		String sIMSI = NSDeviceManager.getInstance(context).getImsi();

		if (sIMSI != null) {
			if (sIMSI.startsWith("46000") || sIMSI.startsWith("46002")) {
				return "中国移动";
			} else if (sIMSI.startsWith("46001")) {
				return "中国联通";
			} else if (sIMSI.startsWith("46003")) {
				return "中国电信";
			}
		}

		return "";
	}
	
	public static String getOSversion() {
		return android.os.Build.VERSION.RELEASE;
	}
	
	/**
	 * Writes content to <certificate path><name>.crt, replacing any existing file; mkdir creates
	 * only the last directory level. Names that resolve outside the directory, such as ones
	 * containing "../", are logged and nothing is written.
	 */
	public static void saveAsFileWriter(String certificationName, String content) {  
		String fileUrl = NSMDMGlobal.getFilecertificationPath();
		
		File fs = new File(fileUrl);
		
	    if (!fs.exists()) {
	       fs.mkdir();
	    }
				
		String fileName = certificationName + ".crt";
		// No separator is inserted, so the file lands inside the directory only if the configured
		// path ends with one; otherwise the check below rejects every name.
		String filePath = fileUrl + fileName;      
		if (!isInsideFolder(fileUrl, filePath)) {
			NSLog.e("Utils.saveAsFileWriter(): invalid certification name " + certificationName);
			return;
		}
	    FileWriter fw = null;  
		try {  
			fw = new FileWriter(filePath);  
			fw.write(content);  
		} catch (IOException e) {  
			e.printStackTrace();  
		} finally {  
			if(fw != null) {  
				try {  
					fw.flush();  
					fw.close();  
					} catch (IOException e) {  
						e.printStackTrace();  
				}      
		   }     
	    }        
	}  
	
	/**
	 * Canonical paths resolve ".." and symbolic links before comparing. The trailing separator
	 * stops /a/certs2/x.crt from passing for base /a/certs. Paths that cannot be resolved count as
	 * outside.
	 */
	private static boolean isInsideFolder(String folder, String filePath) {
		try {
			String base = new File(folder).getCanonicalPath();
			String target = new File(filePath).getCanonicalPath();
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return target.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}
	
	/**
	 * Deletes children before their parent, since a non-empty directory cannot be removed. A null
	 * listing from an unreadable directory is treated as empty, and nonexistent paths are left
	 * alone.
	 */
	public static void delete(File file) {
		if (file.isFile()) {
			file.delete();
			return;
		}

		if (file.isDirectory()) {
			File[] childFiles = file.listFiles();
			if (childFiles == null || childFiles.length == 0) {
				file.delete();
				return;
			}

			for (int i = 0; i < childFiles.length; i++) {
				delete(childFiles[i]);
			}
			file.delete();
		}
	}
	
}
