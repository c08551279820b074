/*
 * Read-only view of a license's term, version, user limit and SKU.
 */
package com.weldevex.verifier.license;

import java.util.Date;

public interface ILicense {

	public boolean isPerpetual();

	public Date getExpirationDate();
	
	public String getVersion();

	public int getUsersLimit();

	public SKU getSKU();
}
