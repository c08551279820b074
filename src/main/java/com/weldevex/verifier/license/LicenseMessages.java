/*
 * Holds localized license texts: NLS fills each public static String from the properties bundle
 * named by BUNDLE_NAME, matching keys to field names.
 */
package com.weldevex.verifier.license;

import org.eclipse.osgi.util.NLS;

public class LicenseMessages extends NLS {

	/**
	 * Must be the bundle's base name on the classpath; a field whose key is absent receives a
	 * placeholder text from NLS rather than null.
	 */
	private static final String BUNDLE_NAME = "com.weldevex.verifier.license.LicenseMessages"; //$NON-NLS-1$

	public static String LicenseNotValidForCurrentVersion;

	public static String SubscriptionExpired;

	public static String InvalidLicenseKey;

	public static String EmptyLicenseKey;

	public static String SecondTrialEvaluationNotAllowed;

	public static String EvaluationLicenseExpired;

	public static String EvaluationLicenseTitle;

	public static String UpdateNotAllowedTitle;

	public static String UpdateNotAllowed;

	public static String ErrorValidatingLicense;
	
	public static String LicenseUtil_2;
	public static String LicenseUtil_3;
	public static String LicenseUtil_4;

	public static String License_PerpetualExpires;

	public static String License_SubscriptionExpires;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, LicenseMessages.class);
	}

	/**
	 * Private so the class is used only through its static fields.
	 */
	private LicenseMessages() {
	}
}
