/*
 * Maps Local, Remote and Both to the tokens that getValue returns, with Both as the wildcard "*".
 */
package com.fenvevel.samsung.mdm.firewall;

enum PortLocation {
    Local ("local"),
    Remote ("remote"),
    Both ("*");

    private final String mValue;

    PortLocation(String value) {
        mValue = value;
    }

    public String getValue() {
        return mValue;
    }
}
