/*
 * Receives the install referrer string and stores the beacon id found in it. The remaining
 * parameters are split off as campaign parameters.
 */
package com.cydanix.singlewikia.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.common.base.Strings;
import com.cydanix.singlewikia.util.BeaconIdUtils;

public class BeaconIdReceiver extends BroadcastReceiver {

	public static final String BEACON_ID = "beacon_id";

	@Override
	public void onReceive(Context context, Intent intent) {
		// Nothing is stored when the referrer extra is missing or empty.
		String referrerMessage = intent.getStringExtra("referrer");

		if (!Strings.isNullOrEmpty(referrerMessage)) {

			ParsedReferrerContent parsedContent = parseReferrerContent(referrerMessage);
			// The beacon id may be null when no parameter carries it, and that null is passed on
			// as is.
			BeaconIdUtils.storeBeaconId(context, parsedContent.getBeaconId());

			if (!parsedContent.getCampaignParameters().isEmpty()) {
				// campaign parameters are not used yet
			}
		}
	}

	/**
	 * Splits on '&'. A parameter starting with beacon_id gives its value only when it splits into
	 * exactly two parts on '=', so 'beacon_id=a=b' is ignored. For example,
	 * 'utm_source=x&beacon_id=abc&utm_medium=y' yields beacon id 'abc' and campaign parameters
	 * 'utm_source=x&utm_medium=y'. If several valid beacon parameters appear, the last one wins.
	 */
	public static ParsedReferrerContent parseReferrerContent(String referrerMessage) {

		String[] params = referrerMessage.split("&");
		StringBuilder campaignParams = new StringBuilder();
		String beaconId = null;

		for (String param : params) {
			if (param.startsWith(BEACON_ID)) {
				String[] beaconParam = param.split("=");
				if (beaconParam.length == 2) {
					beaconId = beaconParam[1];
				}
			} else {
				if (campaignParams.length() > 0) {
					campaignParams.append("&");
				}
				campaignParams.append(param);
			}
		}

		return new ParsedReferrerContent(beaconId, campaignParams.toString());
	}

	private static class ParsedReferrerContent {
		private final String beaconId;
		private final String campaignParameters;

		private ParsedReferrerContent(String beaconId, String campaignParameters) {
			this.beaconId = beaconId;
			this.campaignParameters = campaignParameters;
		}

		public String getBeaconId() {
			return beaconId;
		}

		public String getCampaignParameters() {
			return campaignParameters;
		}
	}
}
