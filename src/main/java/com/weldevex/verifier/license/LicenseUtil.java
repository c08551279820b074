/*
 * Static helpers around the product version and license. They format the version, read a release
 * date from its qualifier, and test through the default LicensePolicy whether the current license
 * has the IBM SKU.
 */
package com.weldevex.verifier.license;

import com.weldevex.verifier.Verifier;
import com.weldevex.verifier.utils.ProductInfo;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Version;

public class LicenseUtil {

	public static Version getProductVersion() {
		return ProductInfo.getVersion();
	}

	public static String getProductVersionAsString() {
		Version productVersion = getProductVersion();
		// Keeps only major and minor, so version 14.2.3 becomes 14.2.
		return new StringBuilder().append(productVersion.getMajor())
				.append(".").append(productVersion.getMinor()).toString();
	}

	public static Date getMainVersionReleaseDate(Version productVersion) {

		// Takes the first v followed by eight digits in the qualifier and parses those digits as
		// year, month and day; a failed parse is logged and handled like no match.
		final Pattern pattern = Pattern.compile("v(\\d{8})");
		Matcher matcher = pattern.matcher(productVersion.getQualifier());
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
		if (matcher.find() && matcher.groupCount() >= 1) {
			String group = matcher.group(1);
			try {
				return simpleDateFormat.parse(group);
			} catch (ParseException e) {
				Verifier.log(e);
			}
		}
		// Without a usable qualifier, development mode falls back to the current time, and
		// otherwise the result is null.
		if (Platform.inDevelopmentMode()) {
			return new Date();
		}
		
		return null;
	}

	public static URL getProductURL() throws MalformedURLException {
		return new URL(
				"http://www.vendor.example/en/store/software/ide/eclipse");
	}

	public static boolean isSystem5() {

		LicensePolicy policy = LicensePolicy.getDefaultLicensePolicy();

		try {
			final String version = getProductVersionAsString();
			LicenseStatus s = policy.getCurrentLicenseStatus(version);
			// Only a non-trial license file is validated, and any exception along the way also
			// yields false.
			if (s != LicenseStatus.LICENSED) {
				return false;
			}

			ILicense l = policy.validateCurrentLicense(version);
			if (l.getSKU() == SKU.IBM) {
				return true;
			}
			return false;
		} catch (Exception e) {
			return false;
		}
	}
	
	public static boolean isFeatureLicensed(String fFeatureID, String fFeatureVersion) {
		return true;
	}

}
