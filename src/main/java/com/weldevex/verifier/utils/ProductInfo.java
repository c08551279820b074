/*
 * Returns the started plug-in's OSGi bundle version; needs Verifier started first.
 */
package com.weldevex.verifier.utils;

import com.weldevex.verifier.Verifier;

import org.osgi.framework.Version;

public class ProductInfo {

	public static Version getVersion() {
		return Verifier.getDefault().getBundle().getVersion();
	}
}
