/*
 * Stand-in for the band SDK (com.zeroner.blemidautumn), a device SDK that no registry here serves: a band
 * found by a scan, by its advertised name and its address. Bands are told apart by address and listed by name.
 */
package com.zeroner.blemidautumn.bean;

import java.io.Serializable;

public class WristBand implements Serializable, Comparable<WristBand> {
    private final String name;
    private final String address;

    public WristBand(String name, String address) {
        this.name = name;
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof WristBand && address.equals(((WristBand) o).address);
    }

    @Override
    public int hashCode() {
        return address.hashCode();
    }

    @Override
    public int compareTo(WristBand other) {
        int byName = name.compareTo(other.name);
        return byName != 0 ? byName : address.compareTo(other.address);
    }
}
