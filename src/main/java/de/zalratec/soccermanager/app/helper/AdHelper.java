/*
 * Builds an ad request that marks four fixed device ids as test devices, so ads on them are served
 * as test ads.
 */
package de.zalratec.soccermanager.app.helper;

import com.google.android.gms.ads.AdRequest;

public class AdHelper {

	public static AdRequest getAdRequestWithTestDevices() {
		return new AdRequest.Builder()
			.addTestDevice("019CFA591138963F5158352C7CDC7264")
			.addTestDevice("C29A0CE0AB533041A9D6B2C07DEB9104")
			.addTestDevice("B01CC5A335D2F53F5B3C47CCD8931881")
			.addTestDevice("49BC2BEC5D06E68E19818E5B2C9C525D")
			.build();
	}


}
