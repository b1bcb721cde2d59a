/*
 * A plain record of one pay item, set once by the constructor and read through public fields with
 * no checks.
 */
package com.ralnotec.moto.vivo;

public class RYAN_PAYINFO {
    public int UID;
    public String pointCODE;
    public String pointNAME;
    public int pointPRICE;
    public String pointDESC;

    public RYAN_PAYINFO(int uid, String code, String name, int price,
            String desc) {
        UID = uid;
        pointCODE = code;
        pointNAME = name;
        pointPRICE = price;
        pointDESC = desc;
    }
}
