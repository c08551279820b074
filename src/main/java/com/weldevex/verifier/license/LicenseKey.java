/*
 * Parses a five-field colon-separated licence key, verifies its signature, then applies expiry
 * rules by SKU; the constructor throws InvalidLicenseException with a reason, so the getters only
 * ever return fields of a verified key.
 */
package com.weldevex.verifier.license;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;

public class LicenseKey implements ILicense {

	private static final String PUBLIC_KEY = "MFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAEEAkaIj6ZfiMWUh+xzBVovHHxMXsHbvR6JqlE4pNKp8ikb9YOGvzGkz0KCteYPdDSEvLtXK+YfhHBFqs46on4nQ=="; //$NON-NLS-1$

	private final SKU sku;

	private final int usersLimit;

	private final String version;

	private final Date expirationDate;

	public LicenseKey(String key) throws InvalidLicenseException {
		key = key.trim();
		if (key.isEmpty()) {
			throw new InvalidLicenseException(InvalidLicense.EMPTY_KEY);
		}
		// A negative limit keeps trailing empty fields, so "a:b:c:d:" counts as five fields with
		// an empty signature.
		String[] fields = key.split(":", -1); //$NON-NLS-1$
		if (fields.length != 5) {
			throw new InvalidLicenseException(InvalidLicense.INVALID_LICENSE_KEY);
		}
		try {
			sku = SKU.byIndex(Integer.parseInt(fields[0]));
			usersLimit = Integer.parseInt(fields[1]);
			version = fields[2];
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd"); //$NON-NLS-1$
			// Strict parsing makes an impossible day throw ParseException instead of rolling over
			// into the next month.
			format.setLenient(false);
			expirationDate = format.parse(fields[3]);
			Signature signature = Signature.getInstance("SHA256withECDSA"); //$NON-NLS-1$
			signature.initVerify(KeyFactory.getInstance("EC").generatePublic( //$NON-NLS-1$
					new X509EncodedKeySpec(Base64.getDecoder().decode(PUBLIC_KEY))));
			// The signed data is the trimmed key up to its last colon, i.e. the first four fields
			// joined by colons.
			signature.update(key.substring(0, key.lastIndexOf(':')).getBytes(StandardCharsets.UTF_8));
			if (sku == null || !signature.verify(Base64.getDecoder().decode(fields[4]))) {
				throw new InvalidLicenseException(InvalidLicense.INVALID_LICENSE_KEY);
			}
		} catch (GeneralSecurityException | ParseException | IllegalArgumentException e) {
			throw new InvalidLicenseException(InvalidLicense.INVALID_LICENSE_KEY, e);
		}
		// The date parses to midnight starting the expiry day, so the key is expired throughout
		// that day.
		boolean expired = expirationDate.before(new Date());
		if (sku == SKU.EVALUATION && expired) {
			throw new InvalidLicenseException(InvalidLicense.EVALUATION_LICENSE_EXPIRED);
		}
		if ((sku == SKU.SUBSCRIPTION || sku == SKU.IBM) && expired) {
			throw new InvalidLicenseException(InvalidLicense.SUBSCRIPTION_EXPIRED);
		}
		// Perpetual keys ignore today's date; their date must not precede the current main
		// version's release date, unless that is null.
		if (sku == SKU.PERPETUAL) {
			Date releaseDate = LicenseUtil.getMainVersionReleaseDate(LicenseUtil.getProductVersion());
			if (releaseDate != null && expirationDate.before(releaseDate)) {
				throw new InvalidLicenseException(InvalidLicense.PERPETUAL_NOT_VALID_FOR_CURRENT_VERSION);
			}
		}
	}

	@Override
	public boolean isPerpetual() {
		return sku == SKU.PERPETUAL;
	}

	@Override
	public Date getExpirationDate() {
		return expirationDate;
	}

	@Override
	public String getVersion() {
		return version;
	}

	@Override
	public int getUsersLimit() {
		return usersLimit;
	}

	@Override
	public SKU getSKU() {
		return sku;
	}
}
