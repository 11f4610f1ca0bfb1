/*
 * Envelope pairing a request head with an ad request body; both start null.
 */
package com.solderio.vweather.ui.api.entry;

public class AdList {
    public ReqHead reqHead;
    public ReqBodyAd reqBody;

}
