/*
 * Matches URI strings against fixed substring lists, and appends a service path to a base URL
 * unless it is already there.
 */
package com.dralenia.util;

public final class UriHelper {

    private final static String[] URI_STARTS_WITH = { "dralenia://callback" };
    private final static String[] URI_CONTAINS = { "play.google.com/store/apps/details?id=io.peig.app", "/app/peig/id1643863143" };

	/**
	 * The prefix may match anywhere in uri, not only at its start; a null uri throws.
	 */
	public static boolean isUriValid(String uri){
        for (String s : URI_STARTS_WITH){
            if (uri.indexOf(s)>-1){
                return true;
            }
        }
    	return false;
	}

    public static boolean containsUriWebsite(String uri){
        for (String s : URI_CONTAINS){
            if (uri.indexOf(s)>-1){
                return true;
            }
        }
    	return false;
	}

    public static String constructAimR3Url(String aimUrl){
       if (aimUrl.indexOf("/AIM/services/R3")>0){
           return aimUrl;
       }
       // Example: "host:8080" becomes "host:8080/AIM/services/R3".
       return aimUrl + "/AIM/services/R3";
   }

}
