/*
 * Part of the Baidu search stand-in: the place table the geocoder and the location client's
 * addresses work from (WGS84 points with their address parts). A point is described by the nearest
 * place within 5 km.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.location.Address;

public class Places {
    public static class Place {
        public final String province, city, district, town, street, streetNumber, landmark, cityCode;
        public final int adcode;
        public final double latitude, longitude;

        Place(String province, String city, String district, String town, String street, String streetNumber,
              String landmark, String cityCode, int adcode, double latitude, double longitude) {
            this.province = province;
            this.city = city;
            this.district = district;
            this.town = town;
            this.street = street;
            this.streetNumber = streetNumber;
            this.landmark = landmark;
            this.cityCode = cityCode;
            this.adcode = adcode;
            this.latitude = latitude;
            this.longitude = longitude;
        }

        /** Province (left out where the city is its own province), city, district, street, number. */
        public String fullAddress() {
            return (province.equals(city) ? "" : province) + city + district + street + streetNumber;
        }

        /** "landmark附近N米", N the distance from the point to the place in metres. */
        public String describe(double latitude, double longitude) {
            return landmark + "附近" + Math.round(distance(latitude, longitude, this.latitude, this.longitude)) + "米";
        }

        public Address toAddress() {
            Address address = new Address();
            address.country = "中国";
            address.province = province;
            address.city = city;
            address.district = district;
            address.town = town;
            address.street = street;
            address.streetNumber = streetNumber;
            address.cityCode = cityCode;
            address.adcode = String.valueOf(adcode);
            address.address = "中国" + fullAddress();
            return address;
        }
    }

    public static final Place[] PLACES = {
            new Place("北京市", "北京市", "东城区", "东华门街道", "东长安街", "", "天安门", "131", 110101, 39.9075, 116.3972),
            new Place("上海市", "上海市", "黄浦区", "南京东路街道", "人民大道", "200号", "人民广场", "289", 310101, 31.2317, 121.4726),
            new Place("江苏省", "南京市", "玄武区", "孝陵卫街道", "石象路", "7号", "中山陵", "315", 320102, 32.0634, 118.8480),
            new Place("浙江省", "杭州市", "西湖区", "北山街道", "北山街", "", "断桥", "179", 330106, 30.2583, 120.1517),
            new Place("湖北省", "武汉市", "武昌区", "黄鹤楼街道", "蛇山西山坡", "特1号", "黄鹤楼", "218", 420106, 30.5446, 114.3026),
            new Place("广东省", "广州市", "天河区", "天河南街道", "天河路", "299号", "天河体育中心", "257", 440106, 23.1378, 113.3196),
            new Place("广东省", "深圳市", "南山区", "粤海街道", "南海大道", "3688号", "深圳大学", "340", 440305, 22.5331, 113.9304),
            new Place("四川省", "成都市", "青羊区", "西御河街道", "人民南路一段", "", "天府广场", "75", 510105, 30.6578, 104.0632),
    };

    public static Place nearest(double latitude, double longitude) {
        Place best = null;
        double bestDistance = 5000;
        for (Place place : PLACES) {
            double d = distance(latitude, longitude, place.latitude, place.longitude);
            if (d < bestDistance) {
                best = place;
                bestDistance = d;
            }
        }
        return best;
    }

    /** The place of the given city (any when empty) whose parts the address names most, or null. */
    public static Place find(String city, String address) {
        Place best = null;
        int bestScore = 0;
        for (Place place : PLACES) {
            if (city != null && !city.isEmpty() && !place.city.startsWith(city) && !city.startsWith(place.city)) {
                continue;
            }
            int score = 0;
            for (String part : new String[]{place.district, place.street, place.landmark, place.city}) {
                if (!part.isEmpty() && address.contains(part)) {
                    score++;
                }
            }
            if (score > bestScore) {
                best = place;
                bestScore = score;
            }
        }
        return best;
    }

    /** Great-circle distance in metres. */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
