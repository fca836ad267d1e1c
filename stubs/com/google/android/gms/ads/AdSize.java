// Stand-in for the Google Mobile Ads SDK: the size is not used.
package com.google.android.gms.ads;

public final class AdSize {
	public static final AdSize SMART_BANNER = new AdSize();
}
