/*
 * Request head whose clientType defaults to "AD"; sign stays null until the caller sets it.
 */
package com.solderio.vweather.ui.api.entry;

public class ReqHead   {
    public String clientType="AD";
    public String sign;
}
