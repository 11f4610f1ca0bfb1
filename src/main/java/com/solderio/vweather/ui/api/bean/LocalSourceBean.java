package com.solderio.vweather.ui.api.bean;

/**
 * Only the type of DayBean.LocalSource; nothing reads its content.
 */
public class LocalSourceBean {
}
