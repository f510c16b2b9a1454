/*
 * Carries a BoardTrack's fields plus the hammer position and tilt, and crosses Android process
 * boundaries as a Parcelable. writeToParcel and the Parcel constructor must handle the same fields
 * in the same order and with the same types: fourteen inherited values (ten doubles, a long, three
 * ints), then three doubles and three floats. clone copies only the inherited fields.
 */
package com.tj.cn.baseframework.bus.mould;

import android.os.Parcel;
import android.os.Parcelable;

import com.tj.cn.baseframework.bus.sensor.expand.board.BoardTrack;

/**
 * A board track with the hammer's position worked out from it (north, east, height), the tilt
 * in degrees and the verticality in %.
 */
public class MouldTrack extends BoardTrack implements Parcelable {
    private double mouldX;
    private double mouldY;
    private double mouldH;
    private float degreeX;
    private float degreeY;
    private float verticality;

    public MouldTrack() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. A new field must be added at the same
     * position in both, or every later value is misread.
     */
    protected MouldTrack(Parcel in) {
        setX1(in.readDouble());
        setY1(in.readDouble());
        setH1(in.readDouble());
        setX2(in.readDouble());
        setY2(in.readDouble());
        setH2(in.readDouble());
        setAngle(in.readDouble());
        setLat1(in.readDouble());
        setLng1(in.readDouble());
        setAltGps(in.readDouble());
        setTimestamp(in.readLong());
        setGpsQualitylnd1(in.readInt());
        setGpsQualitylnd2(in.readInt());
        setSatelliteNumb(in.readInt());
        mouldX = in.readDouble();
        mouldY = in.readDouble();
        mouldH = in.readDouble();
        degreeX = in.readFloat();
        degreeY = in.readFloat();
        verticality = in.readFloat();
    }

    /**
     * Copies every field of the board track into this one.
     */
    public void clone(BoardTrack track) {
        // mouldX, mouldY, mouldH, degreeX, degreeY and verticality are left as they were, so a
        // reused MouldTrack keeps its previous mould values until they are set.
        setX1(track.getX1());
        setY1(track.getY1());
        setH1(track.getH1());
        setX2(track.getX2());
        setY2(track.getY2());
        setH2(track.getH2());
        setAngle(track.getAngle());
        setLat1(track.getLat1());
        setLng1(track.getLng1());
        setAltGps(track.getAltGps());
        setTimestamp(track.getTimestamp());
        setGpsQualitylnd1(track.getGpsQualitylnd1());
        setGpsQualitylnd2(track.getGpsQualitylnd2());
        setSatelliteNumb(track.getSatelliteNumb());
    }

    public double getMouldX() {
        return mouldX;
    }

    public void setMouldX(double mouldX) {
        this.mouldX = mouldX;
    }

    public double getMouldY() {
        return mouldY;
    }

    public void setMouldY(double mouldY) {
        this.mouldY = mouldY;
    }

    public double getMouldH() {
        return mouldH;
    }

    public void setMouldH(double mouldH) {
        this.mouldH = mouldH;
    }

    public float getDegreeX() {
        return degreeX;
    }

    public void setDegreeX(float degreeX) {
        this.degreeX = degreeX;
    }

    public float getDegreeY() {
        return degreeY;
    }

    public void setDegreeY(float degreeY) {
        this.degreeY = degreeY;
    }

    public float getVerticality() {
        return verticality;
    }

    public void setVerticality(float verticality) {
        this.verticality = verticality;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The timestamp goes as a long, and the GPS qualities and satellite count go as ints.
        // These types must match the reads in the Parcel constructor.
        dest.writeDouble(getX1());
        dest.writeDouble(getY1());
        dest.writeDouble(getH1());
        dest.writeDouble(getX2());
        dest.writeDouble(getY2());
        dest.writeDouble(getH2());
        dest.writeDouble(getAngle());
        dest.writeDouble(getLat1());
        dest.writeDouble(getLng1());
        dest.writeDouble(getAltGps());
        dest.writeLong(getTimestamp());
        dest.writeInt(getGpsQualitylnd1());
        dest.writeInt(getGpsQualitylnd2());
        dest.writeInt(getSatelliteNumb());
        dest.writeDouble(mouldX);
        dest.writeDouble(mouldY);
        dest.writeDouble(mouldH);
        // The angles and verticality are floats, so writeFloat here pairs with readFloat there.
        dest.writeFloat(degreeX);
        dest.writeFloat(degreeY);
        dest.writeFloat(verticality);
    }

    /**
     * Android rebuilds MouldTrack objects and arrays from a Parcel through this field, which must
     * be public, static and named CREATOR.
     */
    public static final Creator<MouldTrack> CREATOR = new Creator<MouldTrack>() {
        @Override
        public MouldTrack createFromParcel(Parcel in) {
            return new MouldTrack(in);
        }

        @Override
        public MouldTrack[] newArray(int size) {
            return new MouldTrack[size];
        }
    };
}
