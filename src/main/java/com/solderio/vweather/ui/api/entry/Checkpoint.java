/*
 * Checkpoint envelope whose body is carried as an already built string rather than an object.
 */
package com.solderio.vweather.ui.api.entry;

public class Checkpoint  {
    public ReqHeadPoint reqHead;
    public String reqBody;
}
