/*
 * Limits an edit field to a partial or complete dotted IPv4 address by checking each insertion
 * against the whole text it would produce.
 */
package com.teldevio.android.pairdevice;

import android.text.InputFilter;
import android.text.Spanned;

class IpAddressInputFilter
implements InputFilter {

	final SearchLocalDevicesActivity activity;

	IpAddressInputFilter(SearchLocalDevicesActivity activity) {
		this.activity = activity;
	}

	@Override
	public CharSequence filter(CharSequence src, int start, int end, Spanned dst, int dstart, int dend) {

		if (end > start) {
			// Characters are being inserted: validate the text as it would look afterwards
			String destTxt = dst.toString();
			String resultingTxt = destTxt.substring(0, dstart) + src.subSequence(start, end) + destTxt.substring(dend);
			// Allows one to four dot-separated groups of one to three digits, with a trailing dot
			// while typing: "192.168." passes, "1..2" fails.
			if (!resultingTxt.matches("^\\d{1,3}(\\.(\\d{1,3}(\\.(\\d{1,3}(\\.(\\d{1,3})?)?)?)?)?)?")) {
				return "";
			} else {
				// split drops the trailing empty piece, so "10." yields only "10"; any group above
				// 255, such as "256", rejects the insertion.
				String[] splits = resultingTxt.split("\\.");
				for (int i = 0; i < splits.length; i++) {
					if (Integer.valueOf(splits[i]).intValue() > 255) {
						return "";
					}
				}
			}
		}
		// Returning null keeps the edit as typed, while the empty string above drops the inserted
		// text; deletions always pass.
		return null;
	}

}
