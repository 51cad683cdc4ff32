/*
 * Pairs a key with a label; toString returns the label for display, while getKey yields the key.
 */
package com.rennevio.elinkbusiness;

public final class KeyLabelItem {
	private String key = "";
	private String label = "";

	public KeyLabelItem() {
		key = "";
		label = "";
	}

	public KeyLabelItem(String keyString, String labelString) {
		key = keyString;
		label = labelString;
	}

	public final String getKey() {
		return key;
	}

	@Override
	public final String toString() {
		return label;
	}
}
