/*
 * Carries one location sample (time, longitude, latitude, elevation, sensor text, three GNSS
 * values, a time difference, a satellite count and a course angle) and lets Android pass it
 * between components as a Parcel. The Parcel constructor reads the eleven fields back in the same
 * order and with the same types that writeToParcel writes them. CREATOR is the hook Android uses
 * to rebuild instances and arrays.
 */
package com.tj.cn.baseframework.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ReqLocationDataBean implements Parcelable {
    /**
     * Required by the Parcelable contract: createFromParcel delegates to the protected Parcel
     * constructor, and newArray only allocates an empty array of the given size.
     */
    public static final Creator<ReqLocationDataBean> CREATOR = new Creator<ReqLocationDataBean>() {
        @Override
        public ReqLocationDataBean createFromParcel(Parcel source) {
            return new ReqLocationDataBean(source);
        }

        @Override
        public ReqLocationDataBean[] newArray(int size) {
            return new ReqLocationDataBean[size];
        }
    };

    private String DateTime;
    private double Lon;
    private double Lat;
    private double Elevation;
    private String SensorAttribute;
    private int Gnss1;
    private int Gnss2;
    private int Gnss3;
    private int Differtime;
    private int SatCount;
    private double CourseAngle;

    /**
     * For building a sample field by field through the setters; numbers start at 0 and strings at
     * null.
     */
    public ReqLocationDataBean() {
    }

    /**
     * Must mirror writeToParcel field for field, because the Parcel holds no names. Inserting,
     * dropping or reordering a read on only one side makes each later read consume another field's
     * bytes, so every value after it is wrong.
     */
    protected ReqLocationDataBean(Parcel in) {
        this.DateTime = in.readString();
        this.Lon = in.readDouble();
        this.Lat = in.readDouble();
        this.Elevation = in.readDouble();
        this.SensorAttribute = in.readString();
        this.Gnss1 = in.readInt();
        this.Gnss2 = in.readInt();
        this.Gnss3 = in.readInt();
        this.Differtime = in.readInt();
        this.SatCount = in.readInt();
        this.CourseAngle = in.readDouble();
    }

    public String getDateTime() {
        return DateTime;
    }

    public void setDateTime(String DateTime) {
        this.DateTime = DateTime;
    }

    public double getLon() {
        return Lon;
    }

    public void setLon(double Lon) {
        this.Lon = Lon;
    }

    public double getLat() {
        return Lat;
    }

    public void setLat(double Lat) {
        this.Lat = Lat;
    }

    public double getElevation() {
        return Elevation;
    }

    public void setElevation(double Elevation) {
        this.Elevation = Elevation;
    }

    public String getSensorAttribute() {
        return SensorAttribute;
    }

    public void setSensorAttribute(String SensorAttribute) {
        this.SensorAttribute = SensorAttribute;
    }

    public int getGnss1() {
        return Gnss1;
    }

    public void setGnss1(int Gnss1) {
        this.Gnss1 = Gnss1;
    }

    public int getGnss2() {
        return Gnss2;
    }

    public void setGnss2(int Gnss2) {
        this.Gnss2 = Gnss2;
    }

    public int getGnss3() {
        return Gnss3;
    }

    public void setGnss3(int Gnss3) {
        this.Gnss3 = Gnss3;
    }

    public int getDiffertime() {
        return Differtime;
    }

    public void setDiffertime(int Differtime) {
        this.Differtime = Differtime;
    }

    public int getSatCount() {
        return SatCount;
    }

    public void setSatCount(int SatCount) {
        this.SatCount = SatCount;
    }

    public double getCourseAngle() {
        return CourseAngle;
    }

    public void setCourseAngle(double CourseAngle) {
        this.CourseAngle = CourseAngle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.DateTime);
        dest.writeDouble(this.Lon);
        dest.writeDouble(this.Lat);
        dest.writeDouble(this.Elevation);
        dest.writeString(this.SensorAttribute);
        dest.writeInt(this.Gnss1);
        dest.writeInt(this.Gnss2);
        dest.writeInt(this.Gnss3);
        dest.writeInt(this.Differtime);
        dest.writeInt(this.SatCount);
        dest.writeDouble(this.CourseAngle);
    }
}
