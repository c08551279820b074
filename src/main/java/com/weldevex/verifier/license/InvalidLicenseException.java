/*
 * Checked exception that carries an InvalidLicense reason and reports that reason's message.
 */
package com.weldevex.verifier.license;

public class InvalidLicenseException extends Exception {
	private static final long serialVersionUID = 7053771845750318788L;

	private InvalidLicense type;

	public InvalidLicense getType() {
		return type;
	}

	public InvalidLicenseException(InvalidLicense type) {
		super(type.getMessage());
		this.type = type;
	}

	public InvalidLicenseException(InvalidLicense type, Throwable cause) {
		super(type.getMessage(), cause);
		this.type = type;
	}

	/**
	 * Returns the reason's message rather than the text the superclass stored.
	 */
	@Override
	public String getMessage() {
		return type.getMessage();
	}

}
