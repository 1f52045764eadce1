/*
 * Holds one postal address read from and written to JSON. It compares field by field and prints as
 * its non-empty lines.
 */
package com.torleren.core.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A postal address. Two addresses are equal when every line is equal, which is how the billing
 * and delivery addresses are compared.
 */
public class Address implements Serializable {
    /**
     * Gson maps this field to the JSON key line_one; the other fields use their own names.
     */
    @SerializedName("line_one")
    private String lineOne;
    private String city;
    private String postcode;
    private String country;

    public String getLineOne() {
        return lineOne;
    }

    public void setLineOne(String lineOne) {
        this.lineOne = lineOne;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Address)) return false;
        Address other = (Address) o;
        // A null field matches only null, so an address with no city differs from one whose city
        // is empty.
        return same(lineOne, other.lineOne) && same(city, other.city)
                && same(postcode, other.postcode) && same(country, other.country);
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int hashCode() {
        // Equal addresses build the same joined string and so get the same hash. A null field
        // joins as the word null.
        return (lineOne + "|" + city + "|" + postcode + "|" + country).hashCode();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Lines are joined in this order with newlines, and null or empty ones are skipped. For
        // example, line one "1 High St", city null, postcode "AB1" and country "" give "1 High
        // St", a newline, then "AB1".
        for (String line : new String[]{lineOne, city, postcode, country}) {
            if (line != null && !line.isEmpty()) {
                if (builder.length() > 0) builder.append("\n");
                builder.append(line);
            }
        }
        return builder.toString();
    }
}
