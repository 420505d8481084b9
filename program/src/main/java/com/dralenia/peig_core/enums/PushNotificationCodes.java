/*
 * Groups two lookup enums for push notification delivery. NotificationServiceType maps a numeric
 * code or a lowercase name to a service. SentReturnCode maps a numeric send result to a
 * PeigReturnCode so the result can be reported in the general return-code scheme. Every create()
 * scans values() in declaration order and falls back to UNKNOWN rather than returning null.
 */
package com.dralenia.peig_core.enums;

public class PushNotificationCodes {
	public static enum NotificationServiceType {
		UNKNOWN(-1,"none"),
		PNS_GOOGLE(1,"gcm"),
		PNS_APPLE(2,"apns");
		
		private int code;
		private String name;
		private NotificationServiceType(int code, String name){
			this.code = code;
			this.name = name;
		}
		
		/**
		 * Linear scan on code: 2 gives PNS_APPLE, 3 gives UNKNOWN, and -1 returns UNKNOWN itself.
		 */
		public static NotificationServiceType create(int i) {
	        for (NotificationServiceType x : NotificationServiceType.values()) {
	            if (x.code == i) {
	                return x;
	            }
	        }
	        return UNKNOWN;
	    }
		
		/**
		 * Unlike the int lookup's fallback alone, matching here is case-sensitive: "gcm" gives
		 * PNS_GOOGLE, but "GCM" gives UNKNOWN, and so does null.
		 */
		public static NotificationServiceType create(String s){
			if (s != null){
				for (NotificationServiceType x : NotificationServiceType.values()) {
					if (x.name.equals(s)){
						return x;
					}
				}
			}
			return UNKNOWN;
		}
	}
	
	public static enum SentReturnCode {
		/**
		 * Codes fall into bands: 0-2 generic, 10-29 APNS, 50-62 GCM and 99 unknown token. Every
		 * failure maps to AIM_RC_PNE, while UNKNOWN and NOT_SENT both map to PEIG_RC_UNKNOWN.
		 */
		UNKNOWN(-1,PeigReturnCode.PEIG_RC_UNKNOWN),
		NOT_SENT(0,PeigReturnCode.PEIG_RC_UNKNOWN),
		SENT_SUCCESS(1,PeigReturnCode.PEIG_RC_OK),
		SENT_FAILED(2,PeigReturnCode.AIM_RC_PNE),
		// apns codes
		SENT_FAILED_APNS(10,PeigReturnCode.AIM_RC_PNE),
		SENT_FAILED_APNS_INVALID_TOKEN(11,PeigReturnCode.AIM_RC_PNE),
		SENT_FAILED_APNS_COMMUNICATION(12,PeigReturnCode.AIM_RC_PNE),
		SENT_FAILED_APNS_KEYSTORE_ERROR(13,PeigReturnCode.AIM_RC_PNE),
		SENT_FAILED_APNS_PROCESSING_ERROR(14,PeigReturnCode.AIM_RC_PNE),
		SENT_FAILED_APNS_MISSING_DEVICE_TOKEN(15,PeigReturnCode.AIM_RC_PNE),
		SENT_FAILED_APNS_MISSING_TOPIC(16,PeigReturnCode.AIM_RC_PNE),
		SENT_FAILED_APNS_MISSING_PAYLOAD(17,PeigReturnCode.AIM_RC_PNE),
		SENT_FAILED_APNS_INVALID_TOKEN_SIZE(18,PeigReturnCode.AIM_RC_PNE),
		SENT_FAILED_APNS_INVALID_TOPIC_SIZE(19,PeigReturnCode.AIM_RC_PNE),
		SENT_FAILED_APNS_INVALID_PAYLOAD_SIZE(20,PeigReturnCode.AIM_RC_PNE),
		SENT_FAILED_APNS_UNDOCUMENTED(29,PeigReturnCode.AIM_RC_PNE),
		// gcm codes
		SENT_FAILED_GCM(50,PeigReturnCode.AIM_RC_PNE),
		SENT_FAILED_GCM_PROCESSING_ERROR(51,PeigReturnCode.AIM_RC_PNE),
		SENT_FAILED_GCM_MISSING_REGISTRATION(52,PeigReturnCode.AIM_RC_PNE),
		SENT_FAILED_GCM_INVALID_REGISTRATION(53,PeigReturnCode.AIM_RC_PNE),
		SENT_FAILED_GCM_MISMATCH_SENDER_ID(54,PeigReturnCode.AIM_RC_PNE),
		SENT_FAILED_GCM_NOT_REGISTERED(55,PeigReturnCode.AIM_RC_PNE),
		SENT_FAILED_GCM_MESSAGE_TOO_BIG(56,PeigReturnCode.AIM_RC_PNE),
		SENT_FAILED_GCM_INVALID_DATA_KEY(57,PeigReturnCode.AIM_RC_PNE),
		SENT_FAILED_GCM_INVALID_TTL(58,PeigReturnCode.AIM_RC_PNE),
		SENT_FAILED_GCM_INTERNAL_SERVER_ERROR(59,PeigReturnCode.AIM_RC_PNE),
		SENT_FAILED_GCM_UNAVAILABLE(60,PeigReturnCode.AIM_RC_PNE),
		SENT_FAILED_GCM_INVALID_PACKAGE_NAME(61,PeigReturnCode.AIM_RC_PNE),
		SENT_FAILED_GCM_UNSUPPORTED_ERROR_CODE(62,PeigReturnCode.AIM_RC_PNE),
		SENT_FAILED_UNKNOWN_TOKEN(99,PeigReturnCode.AIM_RC_PNE);
		
		private int code;
		private PeigReturnCode value;
		private SentReturnCode(int code, PeigReturnCode value){
			this.code = code;
			this.value = value;
		}
		
		/**
		 * A code with no constant, such as 21, resolves to UNKNOWN rather than to a failure
		 * constant, so getValue() then yields PEIG_RC_UNKNOWN.
		 */
		public static SentReturnCode create(int i) {
	        for (SentReturnCode x : SentReturnCode.values()) {
	            if (x.code == i) {
	                return x;
	            }
	        }
	        return UNKNOWN;
	    }

		/**
		 * @return real code
		 */
		public int getCode(){
	        return this.code;
	    }
		
		/**
		 * Many constants share AIM_RC_PNE, so the specific failure cannot be recovered from this
		 * value; use getCode() for that.
		 */
		public PeigReturnCode getValue(){
			return this.value;
		}
	}
}
