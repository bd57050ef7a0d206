/*
 * Maps Wifi, Data and Both to the tokens that getValue returns, with Both as the wildcard "*".
 */
package com.fenvevel.samsung.mdm.firewall;

enum NetworkInterface {
    Wifi ("wifi"),
    Data ("data"),
    Both ("*");

    private final String mValue;

    NetworkInterface(String value) {
        mValue = value;
    }

    public String getValue() {
        return mValue;
    }
}
