/*
 * SDK request fields; its own channel field hides BaseParam.channel, which the constructor still
 * fills.
 */
package com.solderio.vweather.ui.api.entry;

public class CoolookSDK extends BaseParam{
        public String channel;
        public String pkg;
        public String sdkName;
        public String common;
        public int vCode;

}
