/*
 * Body type with no fields, so it carries no data of its own.
 */
package com.solderio.vweather.ui.api.entry;

public class ReqBodyPoint {
}
