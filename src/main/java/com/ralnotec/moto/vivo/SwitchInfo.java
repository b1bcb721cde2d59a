/*
 * Holds switch strings as public fields, each starting as an empty string rather than null.
 */
package com.ralnotec.moto.vivo;

public class SwitchInfo {
    public String allStr = "";
    public String Text = "";
    public String Area = "";
    public String Colour = "";
    public String Window = "";
    public String Close = "";
    public String GIFTS = "";
}
