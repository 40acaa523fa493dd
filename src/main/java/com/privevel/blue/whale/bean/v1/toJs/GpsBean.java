/*
 * Builds a location reply from a Baidu BDLocation. The constructor copies flag, data and success,
 * then builds two separate GpsData objects from the same location for the gps and msg fields.
 * GpsData takes the type, converted coordinates, address parts, GPS accuracy status and time from
 * the location.
 */
package com.privevel.blue.whale.bean.v1.toJs;

import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import app.bean.JsonBean2;

import app.location.CoordinateConverter;
import app.location.Coordinate;

public class GpsBean extends JsonBean2 {
    public boolean flag;
    /*JSON格式数据*/
    public GpsData gps;
    public GpsData msg;
    public String data;
    public boolean success;
    //发送对象
    public GpsBean(BDLocation bdLocation, boolean flag, String data, boolean success) {
        this.flag = flag;
        this.data = data;
        this.success = success;
        // gps and msg are built independently, so they hold equal values but are distinct objects.
        this.gps = new GpsData(bdLocation);
        this.msg = new GpsData(bdLocation);
    }

    /**
     * Inner, non-static class, so each GpsData instance keeps a reference to its enclosing
     * GpsBean.
     */
    public class GpsData {
        /**
         编号
         */
        public int type;
        /**
         纬度
         */
        public double latitude;
        /**
         经度 longitude
         */
        public double longitude;
        /**
         * accuracy 精度 默认50
         */
        public double accuracy = 50;
        /**
         * 国家
         */
        public String country,
        /**
         省份
         */
        province,
        /**
         城市
         */
        city,
        /**
         区县
         */
        district,
        /**
         街道
         */
        street,
        /**
         街道号码
         */
        streetnum,
        /**
         城市代码
         */
        citycode,
        adcode,
        /**
         结构化地址信息
         */
        address,
        aoiname,
        buildingid,
        /**
         楼层
         */
        floor;
        /**
         GPS状态
         */
        public int gpsaccuracystatus;
        /**
         定位时间
         */
        public String time;

        public GpsData(BDLocation bdLocation) {
            this.type = bdLocation.getLocType();
            this.latitude = bdLocation.getLatitude();
            this.longitude = bdLocation.getLongitude();
            //坐标系转换
            Coordinate latLng = CoordinateConverter.wgs84ToBd09(this.latitude, longitude);
            this.latitude = latLng.getLatitude();
            this.longitude = latLng.getLongitude();
            // The location must carry a non-null address, since its fields are read directly
            // without a check.
            Address address = bdLocation.getAddress();
            this.country = address.country;
            this.province = address.province;
            this.address = address.address;
            this.city = address.city;
            this.district = address.district;
            this.street = address.street;
            this.streetnum = address.streetNumber;
            this.citycode = address.cityCode;
            this.adcode = address.adcode;
            // aoiname is always set to an empty string, whatever the location holds.
            this.aoiname = "";
            this.buildingid = bdLocation.getBuildingID();
            this.floor = bdLocation.getFloor();
            // This chained assignment overwrites the building id and floor read just above, so
            // both always end up as empty strings.
            this.buildingid = this.floor = "";
            this.gpsaccuracystatus = bdLocation.getGpsAccuracyStatus();
            this.time = bdLocation.getTime();
        }
    }
}
