/*
 * Stand-in for the Baidu location SDK's address of a fix (com.baidu.location.Address, not served).
 */
package com.baidu.location;

public class Address {
    public String country;
    public String province;
    public String city;
    public String district;
    public String street;
    public String streetNumber;
    public String town;
    public String cityCode;
    public String adcode;
    public String address;
}
