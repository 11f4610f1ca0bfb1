/*
 * Same fields and accessors as MaximumBean, with nothing added; it serves as the type of the
 * minimum reading.
 */
package com.solderio.vweather.ui.api.bean;

public class MinimumBean extends MaximumBean{

}
