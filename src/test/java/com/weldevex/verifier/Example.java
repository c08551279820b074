package com.weldevex.verifier;

import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.weldevex.verifier.license.ILicense;
import com.weldevex.verifier.license.InvalidLicenseException;
import com.weldevex.verifier.license.LicensePolicy;
import com.weldevex.verifier.license.LicenseUtil;

import java.io.File;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Version;

/**
 * Stand-in for the Eclipse host, which cannot be assembled here: it does
 * Equinox's part and no more, handing the plug-in's activator a BundleContext
 * whose bundle has the given version. The example then reports on the licence
 * directory under the running user's home. The tests use the same host part.
 */
public class Example {

	/**
	 * Only getBundle() and the bundle's getVersion() are stubbed. Other calls return Mockito
	 * defaults unless a caller stubs them on the returned mock.
	 */
	public static BundleContext context(String version) {
		Bundle bundle = mock(Bundle.class);
		when(bundle.getVersion()).thenReturn(Version.parseVersion(version));
		BundleContext context = mock(BundleContext.class);
		when(context.getBundle()).thenReturn(bundle);
		return context;
	}

	/**
	 * Starting the activator sets the static default instance, so later static calls read this
	 * version.
	 */
	public static void start(String version) throws Exception {
		new Verifier().start(context(version));
	}

	/**
	 * args[0] is a bundle version string. The licence checks read the version derived from it.
	 */
	public static void main(String[] args) throws Exception {
		start(args[0]);
		String version = LicenseUtil.getProductVersionAsString();
		System.out.println("Product version: " + version + ", released "
				+ LicenseUtil.getMainVersionReleaseDate(LicenseUtil.getProductVersion()));
		System.out.println("Product URL: " + LicenseUtil.getProductURL());
		LicensePolicy policy = LicensePolicy.getDefaultLicensePolicy();
		File file = policy.getLicenseFile(version);
		System.out.println("Licence file: " + file + ", status " + policy.getCurrentLicenseStatus(version));
		// The key is validated only if the licence file exists. Otherwise only the status is
		// printed.
		if (file.isFile()) {
			try {
				ILicense license = policy.validateCurrentLicense(version);
				System.out.println("Licence: " + license.getSKU().description + ", expires "
						+ license.getExpirationDate() + ", version " + license.getVersion()
						+ ", users " + license.getUsersLimit());
			} catch (InvalidLicenseException e) {
				System.out.println("Invalid licence: " + e.getMessage());
			}
		}
		System.out.println("IBM-i licence: " + LicenseUtil.isSystem5());
	}
}
