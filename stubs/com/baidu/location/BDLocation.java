/*
 * Stand-in for the Baidu location SDK's fix (com.baidu.location.BDLocation, not served): the values
 * LocationClient fills from the device's fix.
 */
package com.baidu.location;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    /** No location provider is on. */
    public static final int TypeCriteriaException = 62;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;

    private int locType;
    private double latitude;
    private double longitude;
    private float radius;
    private float direction = -1;
    private double altitude = Double.MIN_VALUE;
    private String time;
    private String coorType;
    private Address address = new Address();
    private String locationDescribe;
    private int gpsAccuracyStatus;

    public int getLocType() { return locType; }
    public void setLocType(int locType) { this.locType = locType; }
    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
    public float getRadius() { return radius; }
    public void setRadius(float radius) { this.radius = radius; }
    public float getDirection() { return direction; }
    public void setDirection(float direction) { this.direction = direction; }
    public boolean hasAltitude() { return altitude != Double.MIN_VALUE; }
    public double getAltitude() { return altitude; }
    public void setAltitude(double altitude) { this.altitude = altitude; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public String getCoorType() { return coorType; }
    public void setCoorType(String coorType) { this.coorType = coorType; }
    public int getGpsAccuracyStatus() { return gpsAccuracyStatus; }
    public void setGpsAccuracyStatus(int status) { this.gpsAccuracyStatus = status; }

    public Address getAddress() { return address; }
    public void setAddress(Address address) { this.address = address; }
    public boolean hasAddr() { return address.address != null; }
    public String getAddrStr() { return address.address; }
    public String getCountry() { return address.country; }
    public String getProvince() { return address.province; }
    public String getCity() { return address.city; }
    public String getDistrict() { return address.district; }
    public String getStreet() { return address.street; }
    public String getTown() { return address.town; }
    public String getLocationDescribe() { return locationDescribe; }
    public void setLocationDescribe(String describe) { this.locationDescribe = describe; }
    /** Indoor building data: the stand-in has none. */
    public String getBuildingName() { return null; }
    public String getBuildingID() { return null; }
    public String getFloor() { return null; }
}
