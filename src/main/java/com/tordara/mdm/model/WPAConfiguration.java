/*
 * Fills a WifiConfiguration for an enterprise Wi-Fi network. It sets the SSID, priority, hidden
 * flag and cipher and protocol bit sets directly. It then uses reflection to find the public
 * enterprise fields and a nested EnterpriseField class. When that class is found, each value is
 * written through its setValue method. Otherwise only eap, identity and password are assigned
 * directly with Field.set. All reflective steps share one try block, so a failure stops the
 * remaining steps while keeping what was already set.
 */
package com.tordara.mdm.model;

import android.net.wifi.WifiConfiguration;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class WPAConfiguration {
	private static final String ENTERPRISE_EAP = "TLS";
	private static final String INT_CA_CERT = "ca_cert";
	private static final String INT_CLIENT_CERT = "client_cert";
	private static final String INT_PASSWORD = "password";
	private static final String INT_IDENTITY = "identity";
	private static final String INT_ANONYMOUS_IDENTITY = "anonymous_identity";
	private static final String INT_PHASE2 = "phase2";
	private static final String INT_EAP = "eap";
	private static final String INT_PRIVATE_KEY = "private_key";
	private static final String INT_ENTERPRISEFIELD_NAME = "android.net.wifi.WifiConfiguration$EnterpriseField";
	private static final String INT_IPASSIGNMENT = "android.net.wifi.WifiConfiguration$IpAssignment";
	private static final String INT_PROXYSETTINGS = "android.net.wifi.WifiConfiguration$ProxySettings";
	private static final String INT_PROXY_SETTINGS = "proxySettings";
	private static final String INT_IP_ASSIGNMENT = "ipAssignment";

	/**
	 * Mutates the passed object and returns that same object. The SSID is stored exactly as given,
	 * without adding quotes.
	 */
	public static WifiConfiguration setWifiConfigurations(
			WifiConfiguration wifiConfiguration, String ssid, String eap,
			String phase2, String identity, String password,
			String anonymousIdentity, String caCertName, String clientCertName) {
		wifiConfiguration.SSID = ssid;
		wifiConfiguration.priority = 0;
		wifiConfiguration.hiddenSSID = false;
		// Unlike the cipher and protocol sets below, allowedKeyManagement is not cleared first, so
		// any bits already set on the passed object remain.
		wifiConfiguration.allowedKeyManagement.set(3);
		wifiConfiguration.allowedKeyManagement.set(2);
		// Group ciphers, pairwise ciphers and protocols are each cleared before their bits are
		// set, so these sets replace whatever the object held.
		wifiConfiguration.allowedGroupCiphers.clear();
		wifiConfiguration.allowedGroupCiphers.clear();
		wifiConfiguration.allowedGroupCiphers.set(3);
		wifiConfiguration.allowedGroupCiphers.set(2);
		wifiConfiguration.allowedGroupCiphers.set(1);
		wifiConfiguration.allowedGroupCiphers.set(0);
		wifiConfiguration.allowedPairwiseCiphers.clear();
		wifiConfiguration.allowedPairwiseCiphers.set(2);
		wifiConfiguration.allowedPairwiseCiphers.set(1);
		wifiConfiguration.allowedProtocols.clear();
		wifiConfiguration.allowedProtocols.set(1);
		wifiConfiguration.allowedProtocols.set(0);
		try {
			Class eapenum = null;
			Class ipassign = null;
			Class proxySet = null;
			// Public nested classes are matched by the binary name getName() returns, such as
			// "android.net.wifi.WifiConfiguration$EnterpriseField". Finding that class sets
			// bEnterpriseExists, which chooses between setValue and direct assignment for every
			// later value.
			Class[] wcClasses = WifiConfiguration.class.getClasses();
			int i = 0;
			for (int length = wcClasses.length; i < length; i++) {
				Class clz = wcClasses[i];
				if (clz.getName().equals("android.net.wifi.WifiConfiguration$EnterpriseField")) {
					eapenum = clz;
				} else if (clz.getName().equals("ipAssignment")) {
					ipassign = clz;
				} else if (clz.getName().equals("proxySettings")) {
					proxySet = clz;
				}
			}

			boolean bEnterpriseExists = eapenum != null;
			boolean bIPExists = ipassign != null;
			boolean bProxyExists = proxySet != null;

			Log.d("Enterprise Setting", "Getting Fields ");
			Method setValue = null;
			Field eapMethod = null;
			Field phase2Field = null;
			Field identityField = null;
			Field passwordField = null;
			Field acaField = null;
			Field caCertField = null;
			Field clientCertField = null;

			// getFields returns public fields only, each matched by exact name. A field that is
			// not found stays null and its step below is skipped or fails. The private_key,
			// ipAssignment and proxySettings fields are only logged.
			Field[] declaredFields = WifiConfiguration.class.getFields();
			i = 0;
			for (int length = declaredFields.length; i < length; i++) {
				Field field = declaredFields[i];
				if (field.getName().equals("anonymous_identity")) {
					Log.d("Enterprise Setting", "Getting Field: " + field);
					acaField = field;
				} else if (field.getName().equals("ca_cert")) {
					Log.d("Enterprise Setting", "Getting Field: " + field);
					caCertField = field;
				} else if (field.getName().equals("client_cert")) {
					Log.d("Enterprise Setting", "Getting Field: " + field);
					clientCertField = field;
				} else if (field.getName().equals("eap")) {
					Log.d("Enterprise Setting", "Getting Field: " + field);
					eapMethod = field;
				} else if (field.getName().equals("identity")) {
					Log.d("Enterprise Setting", "Getting Field: " + field);
					identityField = field;
				} else if (field.getName().equals("password")) {
					Log.d("Enterprise Setting", "Getting Field: " + field);
					passwordField = field;
				} else if (field.getName().equals("phase2")) {
					Log.d("Enterprise Setting", "Getting Field: " + field);
					phase2Field = field;
				} else if (field.getName().equals("private_key")) {
					Log.d("Enterprise Setting", "Getting Field: " + field);
				} else if (field.getName().equals("ipAssignment")) {
					Log.d("Enterprise Setting", "Getting Field: " + field);
				} else if (field.getName().equals("proxySettings")) {
					Log.d("Enterprise Setting", "Getting Field: " + field);
				} else {
					Log.d("Enterprise Setting", "Getting Field: " + field);
				}
			}

			Method[] methods = null;
			if (bEnterpriseExists) {
				methods = eapenum.getMethods();
				i = 0;

				// Keeps the first public method named setValue. It is later invoked on the
				// EnterpriseField object stored in each configuration field, fetched with
				// field.get(wifiConfiguration), not on the configuration itself.
				for (int length = methods.length; i < length; i++) {
					Method method = methods[i];
					Log.d("Get Methods", "Enterprise Method: " + method);
					if (method.getName().trim().equals("setValue")) {
						setValue = method;
						break;
					}
				}
			}

			if (bIPExists) {
				for (Method method : ipassign.getMethods()) {
					Log.d("Get Methods", "IP Method: " + method);
					if (method.getName().trim().equals("setName")) {
						break;
					}
				}
			}

			if (bProxyExists) {
				for (Method method : proxySet.getMethods()) {
					Log.d("Get Methods", "Proxy Method: " + method);
					if (method.getName().trim().equals("setName")) {
						break;
					}
				}
			}

			// With EnterpriseField present, the given eap string is written. Without it, the field
			// gets ENTERPRISE_EAP ("TLS") and the eap argument is ignored.
			if (eapMethod != null) {
				if (bEnterpriseExists) {
					setValue.invoke(eapMethod.get(wifiConfiguration), eap);
					Log.d("Enterprise Setting", "Setting " + eap);
				} else {
					eapMethod.set(wifiConfiguration, ENTERPRISE_EAP);
				}
			}

			// TextUtils.isEmpty treats null as empty, so a null or "" phase2 is skipped. Phase 2
			// is never written without EnterpriseField.
			if (phase2Field != null && !TextUtils.isEmpty(phase2)
					&& bEnterpriseExists) {
				setValue.invoke(phase2Field.get(wifiConfiguration), phase2);
				Log.d("Enterprise Setting", "Setting " + phase2);
			}

			if (identityField != null) {
				if (bEnterpriseExists) {
					setValue.invoke(identityField.get(wifiConfiguration),
							identity);
					Log.d("Enterprise Setting", "Setting " + identity);
				} else {
					identityField.set(wifiConfiguration, identity);
				}
			}

			// Only the text "Setting password" is logged, never the password value, whereas
			// identity is logged as given.
			if (passwordField != null) {
				if (bEnterpriseExists) {
					setValue.invoke(passwordField.get(wifiConfiguration),
							password);
					Log.d("Enterprise Setting", "Setting password");
				} else {
					passwordField.set(wifiConfiguration, password);
				}
			}

			// anonymousIdentity must not be null, because calling equals on null throws. The catch
			// below would log that, and both certificate steps would be skipped.
			if (!anonymousIdentity.equals("") && bEnterpriseExists) {
				setValue.invoke(acaField.get(wifiConfiguration),
						anonymousIdentity);
				Log.d("Enterprise Setting", "Setting " + anonymousIdentity);
			}

			// "0" means no certificate is configured
			if (bEnterpriseExists && !"0".equals(caCertName)) {
				setValue.invoke(caCertField.get(wifiConfiguration),
						"keystore://CACERT_" + caCertName);
				Log.d("Enterprise Setting", "Setting " + caCertName);
			}

			if (bEnterpriseExists && !"0".equals(clientCertName)) {
				setValue.invoke(clientCertField.get(wifiConfiguration),
						"keystore://USRCERT_" + clientCertName);
				Log.d("Enterprise Setting", "Setting " + clientCertName);
			}
		} catch (Exception e) {
			// Reflection errors are logged, not rethrown. Values set before the failure stay, and
			// the partly filled object is still returned.
			Log.e("ERROR!!!", "Error: " + e);
		}
		return wifiConfiguration;
	}
}
