/*
 * The three states a license check can report for the product.
 */
package com.weldevex.verifier.license;

public enum LicenseStatus {
	NO_LICENSE, TRIAL, LICENSED;
}
