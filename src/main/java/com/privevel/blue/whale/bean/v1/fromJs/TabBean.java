/*
 * Tab description made of icon, name, url and a show int, which Android can pass through a Parcel.
 * writeToParcel and the Parcel constructor must handle the four fields in the same order: the
 * three strings first, then the int.
 */
package com.privevel.blue.whale.bean.v1.fromJs;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * describe: Tab对象
 */
public class TabBean implements Parcelable {
    public static final String TAG = "TabBean";
    /**
     * 主页图标
     */
    public String icon;
    /**
     * 主页标题
     */
    public String name;
    /**
     * 主页网路地址
     */
    public String url;
    public int show;

    /**
     * Reads icon, name, url, then show. Reordering these without changing writeToParcel the same
     * way would swap field values.
     */
    public TabBean(Parcel in) {
        icon = in.readString();
        name = in.readString();
        url = in.readString();
        show = in.readInt();
    }

    public TabBean(){}

    @Override
    public String toString() {
        return "TabBean{" +
                "icon='" + icon + '\'' +
                ", name='" + name + '\'' +
                ", url='" + url + '\'' +
                ", show=" + show +
                '}';
    }

    /**
     * Required by Parcelable so that Android can rebuild single instances and arrays from a
     * Parcel.
     */
    public static final Creator<TabBean> CREATOR = new Creator<TabBean>() {
        @Override
        public TabBean createFromParcel(Parcel in) {
            return new TabBean(in);
        }

        @Override
        public TabBean[] newArray(int size) {
            return new TabBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the bean holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(icon);
        dest.writeString(name);
        dest.writeString(url);
        dest.writeInt(show);
    }
}
