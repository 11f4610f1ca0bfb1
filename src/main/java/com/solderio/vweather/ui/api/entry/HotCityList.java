/*
 * Adds nothing to BaseParam; a request carrying only the common fields.
 */
package com.solderio.vweather.ui.api.entry;

public class HotCityList extends BaseParam  {
}
