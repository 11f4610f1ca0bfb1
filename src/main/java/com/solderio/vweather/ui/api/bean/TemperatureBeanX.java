/*
 * Pairs a daily minimum and maximum reading; both fields are null until set and are returned as
 * stored.
 */
package com.solderio.vweather.ui.api.bean;

public class TemperatureBeanX {

    /**
     * MinimumBean extends MaximumBean, so both ends expose the same fields.
     */
    private MinimumBean Minimum;
    private MaximumBean Maximum;


    public MinimumBean getMinimum() {
        return Minimum;
    }

    public void setMinimum(MinimumBean Minimum) {
        this.Minimum = Minimum;
    }

    public MaximumBean getMaximum() {
        return Maximum;
    }

    public void setMaximum(MaximumBean Maximum) {
        this.Maximum = Maximum;
    }

}
