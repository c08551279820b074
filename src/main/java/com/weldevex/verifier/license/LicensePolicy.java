/*
 * Locates and reads license files kept in a folder under the user's home directory. One shared
 * instance reports whether there is no file, a trial file or a license file, and it can also build
 * a LicenseKey from the chosen file's text. Both paths pick the file through getLicenseFile and
 * read it with file_get_content, and being synchronized they never run at once.
 */
package com.weldevex.verifier.license;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LicensePolicy {

	private final String home;

	private LicensePolicy(String home) {
		this.home = home;
	}

	private LicensePolicy() {
		this(System.getProperty("user.home")); //$NON-NLS-1$
	}

	private static final LicensePolicy policy = new LicensePolicy();

	public static LicensePolicy getDefaultLicensePolicy() {
		return policy;
	}

	public synchronized LicenseStatus getCurrentLicenseStatus(String version)
			throws IOException {

		// Checked before getLicenseFile, which creates the folder, so a plain status query leaves
		// no folder behind.
		File dir = getLicenseDirectory();

		if (!dir.isDirectory()) {
			return LicenseStatus.NO_LICENSE;
		}

		File file = getLicenseFile(version);
		if (!file.isFile()) {
			return LicenseStatus.NO_LICENSE;
		}

		byte[] fileContent = file_get_content(file);
		// A file whose first byte equals EVALUATOR_FIRST_BYTE counts as a trial, and any other
		// content counts as licensed.
		if (fileContent[0] == EVALUATOR_FIRST_BYTE) {
			return LicenseStatus.TRIAL;
		} else {
			return LicenseStatus.LICENSED;
		}

	}

	public static final String EVAL = "eval";

	public synchronized ILicense validateCurrentLicense(String version)
			throws InvalidLicenseException, IOException {

		File file = getLicenseFile(version);
		byte[] keyByte = file_get_content(file);

		// Decodes the bytes with the platform's default charset.
		String key = new String(keyByte);

		ILicense licenseKey = new LicenseKey(key);

		return licenseKey;
	}

	public File getLicenseFile(String version) {
		File dir = getLicenseDirectory();
		dir.mkdir();

		if (EVAL.equals(version)) {
			return new File(dir, EVAL);
		}

		File f = new File(dir, "0_0");
		if (f.exists()) {
			return f;
		}

		// With no 0_0 file, every entry in the folder is ranked by the first run of one or two
		// digits in its name, highest first, and names without digits rank as zero; for 5_0, 12_0
		// and eval the result is 12_0.
		final Pattern pattern = Pattern.compile("(\\d{1,2})");
		File[] listOfFiles = dir.listFiles();
		List<File> oldLicenses = Arrays.asList(listOfFiles);
		if (!oldLicenses.isEmpty()) {
			Collections.sort(oldLicenses, new Comparator<File>() {

				@Override
				public int compare(File f1, File f2) {
					Integer number1 = 0;
					Integer number2 = 0;
					Matcher matcher = pattern.matcher(f1.getName());
					if (matcher.find()) {
						number1 = Integer.parseInt(matcher.group(1));
					}
					matcher = pattern.matcher(f2.getName());
					if (matcher.find()) {
						number2 = Integer.parseInt(matcher.group(1));
					}

					return number2.compareTo(number1);
				}
			});
			return oldLicenses.get(0);
		}

		// Reached only when the folder is empty, so version 7.2 gives 7_0.
		Matcher matcher = pattern.matcher(version);
		if(matcher.find()) {
			return  new File(dir, matcher.group(1).concat("_0"));
		}
		return new File(dir, version.replace(".", "_"));
	}

	public File getLicenseDirectory() {
		File dir = new File(home + "/.ZendStudio/"); //$NON-NLS-1$
		return dir;
	}

	public static final int EVALUATOR_FIRST_BYTE = 9;

	public byte[] file_get_content(File file) throws FileNotFoundException,
			IOException {
		InputStream fis = new FileInputStream(file);
		DataInputStream dis = new DataInputStream(fis);
		byte[] content = new byte[(int) file.length()];
		dis.readFully(content);
		dis.close();
		return content;
	}
}
