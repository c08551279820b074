/*
 * License product types, each with a numeric index and a display text.
 */
package com.weldevex.verifier.license;

public enum SKU {
	SUBSCRIPTION(1, "Example IDE Subscription"), IBM(2,
			"Example IDE Standard for IBM-i"), PERPETUAL(3,
			"Example IDE Perpetual"), EVALUATION(4, "Evaluation License");

	SKU(int index, String description) {
		this.index = index;
		this.description = description;
	}

	public final int index;

	public final String description;

	/**
	 * Linear scan over the constants: byIndex(2) returns IBM, and an index that matches none, such
	 * as 0, returns null.
	 */
	public static final SKU byIndex(final int index) {
		for (SKU sku : SKU.values()) {
			if (sku.index == index) {
				return sku;
			}
		}
		return null;
	}
}
