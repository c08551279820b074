/*
 * Lists the reasons a license is rejected, and each reason carries a user-facing message taken
 * from LicenseMessages.
 */
package com.weldevex.verifier.license;

import org.eclipse.osgi.util.NLS;

public enum InvalidLicense {
	SUBSCRIPTION_EXPIRED(LicenseMessages.SubscriptionExpired),
	/**
	 * The product version is bound into this message once, when the enum initializes, so it keeps
	 * the version read at that moment.
	 */
	PERPETUAL_NOT_VALID_FOR_CURRENT_VERSION(
			NLS.bind(LicenseMessages.LicenseNotValidForCurrentVersion,
					LicenseUtil.getProductVersionAsString())),
	INVALID_LICENSE_KEY(LicenseMessages.InvalidLicenseKey),
	EMPTY_KEY(LicenseMessages.EmptyLicenseKey),
	SECOND_TRIAL_EVALUATION(LicenseMessages.SecondTrialEvaluationNotAllowed),
	EVALUATION_LICENSE_EXPIRED(LicenseMessages.EvaluationLicenseExpired);

	private final String message;

	InvalidLicense(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
