/*
 * Turns server-supplied Wi-Fi descriptions into platform WifiConfiguration objects and installs
 * certificates. addWifiinfo passes each map value to createWifiInfo, which drops any saved network
 * with the same quoted SSID via isExsits and then fills in settings by type code; only entries
 * whose autojoin is "1" are then added and enabled. addCredential writes every certificate through
 * Utils.saveAsFileWriter first, then opens the KeyChain installer for each written file through
 * openFile.
 */
package com.tordara.mdm.device;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.security.KeyChain;

import com.tordara.mdm.NSMDMGlobal;
import com.tordara.mdm.model.CredentialInfo;
import com.tordara.mdm.model.WPAConfiguration;
import com.tordara.mdm.model.WifiInfo;
import com.obvivex.tordara.base.log.NSLog;
import com.obvivex.tordara.base.util.NSFileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class WifiUtils {
	private static SSLSocketFactory socketFactory;
	private static KeyStore ks;
	
	
	
	/**
	 * Map keys are ignored. createWifiInfo runs for every entry, so a saved network with the same
	 * SSID is removed even when autojoin is not "1", and nothing replaces it.
	 */
	public static void addWifiinfo(Context context, HashMap<String, WifiInfo> wifiinfoArray) {
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo;

		Iterator iter = wifiinfoArray.entrySet().iterator();
		
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			wifiInfo = (WifiInfo) entry
					.getValue();
			
			WifiConfiguration wifiConfig = createWifiInfo(context, wifiManager,
					wifiInfo);

			if ("1".equals(wifiInfo.autojoin) && wifiConfig != null) {
				int netId = wifiManager.addNetwork(wifiConfig);
				// Passing true disables the other configured networks, so the device tries to join
				// this one.
				wifiManager.enableNetwork(netId, true);
			}
		}
	}
	
	/**
	 * Wraps the SSID in double quotes, the form the platform uses for text SSIDs, and clears every
	 * algorithm set before a branch sets its own. Codes "1" (no key management), "2" (WEP), "3"
	 * (WPA-PSK) and "5" (EAP) are handled; any other code returns a configuration holding only the
	 * SSID.
	 */
	public static WifiConfiguration createWifiInfo(Context context,
			WifiManager wifiManager,
			WifiInfo wifiInfo) {
		WifiConfiguration wifiConfig = new WifiConfiguration();

		wifiConfig.allowedAuthAlgorithms.clear();
		wifiConfig.allowedGroupCiphers.clear();
		wifiConfig.allowedKeyManagement.clear();
		wifiConfig.allowedPairwiseCiphers.clear();
		wifiConfig.allowedProtocols.clear();
		wifiConfig.SSID = "\"" + wifiInfo.ssid + "\"";

		// Replace any existing network with the same SSID
		WifiConfiguration tempConfig = isExsits(wifiManager,
				wifiConfig.SSID);

		// Removal happens on any SSID match, before the type code is checked.
		if (tempConfig != null) {

			if(wifiManager.removeNetwork(tempConfig.networkId)) {
				NSLog.i("WifiUtils.createWifiInfo(): removeNetwork " + tempConfig.networkId);
			}
		}

		if ("1".equals(wifiInfo.astricttype)) {

			wifiConfig.hiddenSSID = "1".equals(wifiInfo.hideflag) ? true
					: false;
			wifiConfig.status = WifiConfiguration.Status.ENABLED;
			wifiConfig.allowedKeyManagement
					.set(WifiConfiguration.KeyMgmt.NONE);
			wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
			wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
			wifiConfig.allowedPairwiseCiphers
					.set(WifiConfiguration.PairwiseCipher.CCMP);
			wifiConfig.allowedPairwiseCiphers
					.set(WifiConfiguration.PairwiseCipher.TKIP);
			wifiConfig.allowedGroupCiphers
					.set(WifiConfiguration.GroupCipher.WEP40);
			wifiConfig.allowedGroupCiphers
					.set(WifiConfiguration.GroupCipher.WEP104);
			wifiConfig.allowedGroupCiphers
					.set(WifiConfiguration.GroupCipher.TKIP);
			wifiConfig.allowedGroupCiphers
					.set(WifiConfiguration.GroupCipher.CCMP);
			wifiConfig.preSharedKey = null;
			NSLog.i("WifiUtils.addWifiinfo():无加密 "
					+ wifiInfo.ssid);

		} else if ("2".equals(wifiInfo.astricttype)) {

			wifiConfig.hiddenSSID = "1".equals(wifiInfo.hideflag) ? true
					: false;
			// The quotes mark the WEP key as a text passphrase; index 0 is also the transmit key.
			wifiConfig.wepKeys[0] = "\"" + wifiInfo.wifikey + "\"";
			wifiConfig.allowedAuthAlgorithms
					.set(WifiConfiguration.AuthAlgorithm.SHARED);
			wifiConfig.allowedGroupCiphers
					.set(WifiConfiguration.GroupCipher.CCMP);
			wifiConfig.allowedGroupCiphers
					.set(WifiConfiguration.GroupCipher.TKIP);
			wifiConfig.allowedGroupCiphers
					.set(WifiConfiguration.GroupCipher.WEP40);
			wifiConfig.allowedGroupCiphers
					.set(WifiConfiguration.GroupCipher.WEP104);
			wifiConfig.allowedKeyManagement
					.set(WifiConfiguration.KeyMgmt.NONE);
			wifiConfig.wepTxKeyIndex = 0;

		} else if ("3".equals(wifiInfo.astricttype)) {

			wifiConfig.preSharedKey = "\"" + wifiInfo.wifikey + "\"";
			wifiConfig.hiddenSSID = "1".equals(wifiInfo.hideflag) ? true
					: false;
			wifiConfig.allowedAuthAlgorithms
					.set(WifiConfiguration.AuthAlgorithm.OPEN);
			wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
			wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
			wifiConfig.allowedKeyManagement
					.set(WifiConfiguration.KeyMgmt.WPA_PSK);
			wifiConfig.allowedPairwiseCiphers
					.set(WifiConfiguration.PairwiseCipher.CCMP);
			wifiConfig.allowedPairwiseCiphers
					.set(WifiConfiguration.PairwiseCipher.TKIP);
			wifiConfig.allowedGroupCiphers
					.set(WifiConfiguration.GroupCipher.CCMP);
			wifiConfig.allowedGroupCiphers
					.set(WifiConfiguration.GroupCipher.TKIP);
			wifiConfig.status = WifiConfiguration.Status.ENABLED;
			NSLog.i("WifiUtils.addWifiinfo():wpa/wpa2 加密 "
					+ wifiInfo.ssid);

		} else if ("5".equals(wifiInfo.astricttype)) {

			// Enterprise (EAP) network
			String eapMethod = "";

			// eapauth "1" to "3" selects PEAP, TLS or TTLS; any other value leaves the method
			// empty.
			if ("1".equals(wifiInfo.eapauth)) {

				eapMethod = "PEAP";

			} else if ("2".equals(wifiInfo.eapauth)) {

				eapMethod = "TLS";

			} else if ("3".equals(wifiInfo.eapauth)) {

				eapMethod = "TTLS";

			}

			String phaseType = "";

			// secondauth "1" or an unknown value means no phase-2 method; "2" to "5" select PAP,
			// MSCHAP, MSCHAPV2 or GTC.
			if ("1".equals(wifiInfo.secondauth)) {

				phaseType = "";

			} else if ("2".equals(wifiInfo.secondauth)) {

				phaseType = "PAP";

			} else if ("3".equals(wifiInfo.secondauth)) {

				phaseType = "MSCHAP";

			} else if ("4".equals(wifiInfo.secondauth)) {

				phaseType = "MSCHAPV2";

			} else if ("5".equals(wifiInfo.secondauth)) {

				phaseType = "GTC";

			}

			new WifiConfiguration();

			// WPAConfiguration returns the object that replaces wifiConfig, so hiddenSSID is set
			// afterwards on whatever comes back.
			wifiConfig = WPAConfiguration
					.setWifiConfigurations(wifiConfig, "\""
							+ wifiInfo.ssid + "\"", eapMethod, phaseType,
							wifiInfo.authentication, wifiInfo.wifikey,
							wifiInfo.anonymousauthentication,
							wifiInfo.cacredentialname,
							wifiInfo.usercredentialname);

			wifiConfig.hiddenSSID = "1".equals(wifiInfo.hideflag) ? true
					: false;
		}

		return wifiConfig;
	}
	
	/**
	 * Returns the first saved configuration whose SSID equals the quoted SSID passed in, or null
	 * when there is none or the platform returns no list.
	 */
	private static WifiConfiguration isExsits(WifiManager wifiManager,
			String SSID) {
		
		List<WifiConfiguration> existingConfigs = wifiManager
				.getConfiguredNetworks();
		
		if (existingConfigs != null && existingConfigs.size() > 0) {
			
			for (WifiConfiguration existingConfig : existingConfigs) {
				 
				if (existingConfig.SSID != null && existingConfig.SSID.equals(SSID)) {
					return existingConfig;
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Writes every certificate file before any installer is started. The second pass rebuilds the
	 * same path and repeats the containment check, because saveAsFileWriter only logs and returns
	 * for a rejected uuid, leaving no file to install.
	 */
	public static void addCredential(Context context,
			HashMap<String, CredentialInfo> credentialArray) {

        CredentialInfo credentialInfo;

		Iterator iter = credentialArray.entrySet().iterator();

		while (iter.hasNext()) {

			Map.Entry entry = (Map.Entry) iter.next();
			credentialInfo = (CredentialInfo) entry
					.getValue();
			
			Utils.saveAsFileWriter(credentialInfo.credentialuuid,
					credentialInfo.credentialcontent);
			 
		}
		
		iter = credentialArray.entrySet().iterator();

		while (iter.hasNext()) {

			Map.Entry entry = (Map.Entry) iter.next();
			credentialInfo = (CredentialInfo) entry
					.getValue();

			String cerDestDir = NSMDMGlobal.getFilecertificationPath();

			String filePath = cerDestDir + credentialInfo.credentialuuid
					+ ".crt";

			if (!isInsideFolder(cerDestDir, filePath)) {
				NSLog.e("WifiUtils.addCredential(): invalid credential uuid " + credentialInfo.credentialuuid);
				continue;
			}

			openFile(context, new File(filePath));
		}
	}
	
	/**
	 * Uses the same canonical-path containment test as Utils: ".." and links are resolved, the
	 * separator suffix blocks sibling directories that share a prefix, and a resolution failure
	 * counts as outside.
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
	 * Puts the certificate bytes on the KeyChain install intent, whose system dialog asks the user
	 * to confirm installation. A missing or unreadable file, or a failure to start the activity,
	 * is only printed.
	 */
	private static void openFile(Context context, File file) {
		
	    Intent intent = KeyChain.createInstallIntent();
	    
	    try {

			byte[] certBuffer = NSFileUtils.getBytes(new FileInputStream(file));
			intent.putExtra(KeyChain.EXTRA_CERTIFICATE, certBuffer);
			context.startActivity(intent);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
