/*
 * JUnit tests of the default licence policy, run with the plug-in started once at version 13.1.0
 * and with the licence directory removed before each test. Keys are written as files named after a
 * version, then the tests check the status, which file is chosen, refusal reasons and product
 * data.
 */
package com.weldevex.verifier.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.weldevex.verifier.Example;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class LicenseTest {

	private static final String VERSION = "13.1";

	private final LicensePolicy policy = LicensePolicy.getDefaultLicensePolicy();

	@BeforeClass
	public static void startPlugin() throws Exception {
		// Starts the plug-in once per class, so its static default instance is set for every test.
		Example.start("13.1.0.v20260301-1200");
	}

	@Before
	public void removeLicenseDirectory() {
		// Files go first because deleting a non-empty directory fails silently; only one level is
		// cleared.
		File dir = policy.getLicenseDirectory();
		if (dir.isDirectory()) {
			for (File file : dir.listFiles()) {
				file.delete();
			}
		}
		dir.delete();
	}

	private void write(String name, String key) throws IOException {
		policy.getLicenseDirectory().mkdirs();
		Files.writeString(new File(policy.getLicenseDirectory(), name).toPath(), key);
	}

	private InvalidLicenseException refusal(String key) throws IOException {
		// Writes under 13_0, the file the policy picks for version 13.1 when no other exists.
		write("13_0", key);
		return assertThrows(InvalidLicenseException.class, () -> policy.validateCurrentLicense(VERSION));
	}

	@Test
	public void statusOfLicenseDirectory() throws IOException {
		assertEquals(LicenseStatus.NO_LICENSE, policy.getCurrentLicenseStatus(VERSION));
		policy.getLicenseDirectory().mkdirs();
		assertEquals(LicenseStatus.NO_LICENSE, policy.getCurrentLicenseStatus(VERSION));
		// A leading tab marks a trial key, so the status is TRIAL, not LICENSED.
		write("13_0", "\tkey");
		assertEquals(LicenseStatus.TRIAL, policy.getCurrentLicenseStatus(VERSION));
		write("13_0", "key");
		assertEquals(LicenseStatus.LICENSED, policy.getCurrentLicenseStatus(VERSION));
	}

	@Test
	public void licenseFileForVersion() throws IOException {
		// With no files, 13.1 maps to 13_0, while dev.x only has its dot replaced.
		assertEquals("13_0", policy.getLicenseFile(VERSION).getName());
		assertEquals("dev_x", policy.getLicenseFile("dev.x").getName());
		assertEquals(LicensePolicy.EVAL, policy.getLicenseFile(LicensePolicy.EVAL).getName());
		write("9_0", "key");
		write("12_0", "key");
		// Existing files win over the missing 13_0: 12_0 beats 9_0, and 0_0 is later picked over
		// both.
		assertEquals("12_0", policy.getLicenseFile(VERSION).getName());
		write("0_0", "key");
		assertEquals("0_0", policy.getLicenseFile(VERSION).getName());
	}

	@Test
	public void validationRefusals() throws IOException {
		InvalidLicenseException e = refusal("");
		assertEquals(InvalidLicense.EMPTY_KEY, e.getType());
		assertEquals("The license key is empty.", e.getMessage());
		// Only three fields, so the count check refuses it before any parsing.
		assertEquals(InvalidLicense.INVALID_LICENSE_KEY, refusal("3:1:13.1").getType());
		e = refusal("3:x:13.1:20991231:MAYCAQECAQE=");
		assertEquals(InvalidLicense.INVALID_LICENSE_KEY, e.getType());
		assertTrue(e.getCause() instanceof NumberFormatException);
		// well formed behind the trial's tab, with a DER signature that does not verify
		e = refusal("\t3:1:13.1:20991231:MAYCAQECAQE=");
		assertEquals(InvalidLicense.INVALID_LICENSE_KEY, e.getType());
		// A null cause shows the refusal came from the check after parsing, not a caught
		// exception.
		assertNull(e.getCause());
	}

	@Test
	public void productVersionAndReleaseDate() {
		assertEquals(VERSION, LicenseUtil.getProductVersionAsString());
		assertEquals(new GregorianCalendar(2026, Calendar.MARCH, 1).getTime(),
				LicenseUtil.getMainVersionReleaseDate(LicenseUtil.getProductVersion()));
	}

	@Test
	public void system5FalseForTrialAndInvalidKey() throws IOException {
		write("13_0", "\t4:1:13.1:20991231:MAYCAQECAQE=");
		// Neither a tab-prefixed key nor one failing verification makes isSystem5 true.
		assertFalse(LicenseUtil.isSystem5());
		write("13_0", "2:1:13.1:20991231:MAYCAQECAQE=");
		assertFalse(LicenseUtil.isSystem5());
	}

	@Test
	public void perpetualMessageCarriesProductVersion() {
		assertEquals("Your perpetual license is not valid for version 13.1.",
				InvalidLicense.PERPETUAL_NOT_VALID_FOR_CURRENT_VERSION.getMessage());
	}
}
