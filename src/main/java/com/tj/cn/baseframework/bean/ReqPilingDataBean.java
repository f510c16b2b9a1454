/*
 * Carries one piling record and makes it Parcelable so Android can pass it between components. The
 * record holds the current X, Y and height, pile name, an identifier, a timestamp, an order
 * number, three free text fields, X and Y offsets, and tamping and filling figures. Serialization
 * is positional: the Parcel constructor and writeToParcel walk all seventeen fields in the same
 * order with matching read and write types. CREATOR rebuilds instances from that stream.
 */
package com.tj.cn.baseframework.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ReqPilingDataBean implements Parcelable {

    /**
     * Parcelable hook: createFromParcel calls the protected constructor, and newArray allocates an
     * empty array of the requested size.
     */
    public static final Creator<ReqPilingDataBean> CREATOR = new Creator<ReqPilingDataBean>() {
        @Override
        public ReqPilingDataBean createFromParcel(Parcel source) {
            return new ReqPilingDataBean(source);
        }

        @Override
        public ReqPilingDataBean[] newArray(int size) {
            return new ReqPilingDataBean[size];
        }
    };

    /**
     * Position and offsets are doubles, while tamping energy, settlement and fall distance are
     * floats. The Parcel code uses the same widths, so changing a field's type needs matching
     * edits in both the constructor and writeToParcel.
     */
    private double CurrentX;
    private double CurrentY;
    private double CurrentH;
    private String PileName;
    private String UUID;
    private String TimeStamp;
    private int OrderNumber;
    private String Freedom1;
    private String Freedom2;
    private String Freedom3;
    private double OffsetX;
    private double OffsetY;
    private float TampingEnergy;
    private int FillingNumber;
    private int TampingNumber;
    private float TampingSettlement;
    private float FallDistance;
    /**
     * Leaves numbers at 0 and strings at null until the setters are called.
     */
    public ReqPilingDataBean() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. The tamping energy, settlement and fall
     * distance use readFloat, and reading any of them with readDouble instead would misalign every
     * value after it.
     */
    protected ReqPilingDataBean(Parcel in) {
        this.CurrentX = in.readDouble();
        this.CurrentY = in.readDouble();
        this.CurrentH = in.readDouble();
        this.PileName = in.readString();
        this.UUID = in.readString();
        this.TimeStamp = in.readString();
        this.OrderNumber = in.readInt();
        this.Freedom1 = in.readString();
        this.Freedom2 = in.readString();
        this.Freedom3 = in.readString();
        this.OffsetX = in.readDouble();
        this.OffsetY = in.readDouble();
        this.TampingEnergy = in.readFloat();
        this.FillingNumber = in.readInt();
        this.TampingNumber = in.readInt();
        this.TampingSettlement = in.readFloat();
        this.FallDistance = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.CurrentX);
        dest.writeDouble(this.CurrentY);
        dest.writeDouble(this.CurrentH);
        dest.writeString(this.PileName);
        dest.writeString(this.UUID);
        dest.writeString(this.TimeStamp);
        dest.writeInt(this.OrderNumber);
        dest.writeString(this.Freedom1);
        dest.writeString(this.Freedom2);
        dest.writeString(this.Freedom3);
        dest.writeDouble(this.OffsetX);
        dest.writeDouble(this.OffsetY);
        dest.writeFloat(this.TampingEnergy);
        dest.writeInt(this.FillingNumber);
        dest.writeInt(this.TampingNumber);
        dest.writeFloat(this.TampingSettlement);
        dest.writeFloat(this.FallDistance);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public double getCurrentX() {
        return CurrentX;
    }

    public void setCurrentX(double CurrentX) {
        this.CurrentX = CurrentX;
    }

    public double getCurrentY() {
        return CurrentY;
    }

    public void setCurrentY(double CurrentY) {
        this.CurrentY = CurrentY;
    }

    /**
     * Returns the stored height unchanged; it travels as a double in the Parcel.
     */
    public double  getCurrentH() {
        return CurrentH;
    }

    public void setCurrentH(double CurrentH) {
        this.CurrentH = CurrentH;
    }

    public String getPileName() {
        return PileName;
    }

    public void setPileName(String PileName) {
        this.PileName = PileName;
    }

    public String getUUID() {
        return UUID;
    }

    /**
     * Stores the text as given, null included; no format check is made.
     */
    public void setUUID(String UUID) {
        this.UUID = UUID;
    }

    public String getTimeStamp() {
        return TimeStamp;
    }

    public void setTimeStamp(String TimeStamp) {
        this.TimeStamp = TimeStamp;
    }

    public int getOrderNumber() {
        return OrderNumber;
    }

    public void setOrderNumber(int OrderNumber) {
        this.OrderNumber = OrderNumber;
    }

    public String getFreedom1() {
        return Freedom1;
    }

    public void setFreedom1(String Freedom1) {
        this.Freedom1 = Freedom1;
    }

    public String getFreedom2() {
        return Freedom2;
    }

    public void setFreedom2(String Freedom2) {
        this.Freedom2 = Freedom2;
    }

    public String getFreedom3() {
        return Freedom3;
    }

    public void setFreedom3(String Freedom3) {
        this.Freedom3 = Freedom3;
    }

    public double getOffsetX() {
        return OffsetX;
    }

    public void setOffsetX(double OffsetX) {
        this.OffsetX = OffsetX;
    }

    public double getOffsetY() {
        return OffsetY;
    }

    public void setOffsetY(double OffsetY) {
        this.OffsetY = OffsetY;
    }

    public float getTampingEnergy() {
        return TampingEnergy;
    }

    /**
     * Takes a float to match the field and its writeFloat slot, so a double from a caller must be
     * narrowed first.
     */
    public void setTampingEnergy(float TampingEnergy) {
        this.TampingEnergy = TampingEnergy;
    }

    public int getFillingNumber() {
        return FillingNumber;
    }

    public void setFillingNumber(int FillingNumber) {
        this.FillingNumber = FillingNumber;
    }

    public int getTampingNumber() {
        return TampingNumber;
    }

    public void setTampingNumber(int TampingNumber) {
        this.TampingNumber = TampingNumber;
    }

    public float getTampingSettlement() {
        return TampingSettlement;
    }

    public void setTampingSettlement(float TampingSettlement) {
        this.TampingSettlement = TampingSettlement;
    }

    public float getFallDistance() {
        return FallDistance;
    }

    /**
     * Last field written and read, so any field added later must go after it in both Parcel
     * methods to keep the existing order.
     */
    public void setFallDistance(float FallDistance) {
        this.FallDistance = FallDistance;
    }
}
