/*
 * Holds one pile's work record (area, pile name, sinking times, positions, tamping and backfill
 * figures) and moves it between Android components as a Parcelable. writeToParcel flattens all 25
 * fields in a fixed order, and the Parcel constructor reads them back in that same order. CREATOR
 * hands that constructor to the framework. After creation the record is plain mutable state, read
 * and changed through the getters and setters.
 */
package com.tj.cn.baseframework.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Every field is a primitive or a String, so the parcel format is just the field values in
 * sequence, with no nested objects or lists.
 */
public class ReqResultDataBean implements Parcelable {

    private String uuid; //表主键

    private String PileAreaId; //桩区Id

    private String PileName; //桩号

    private double PileDiameter; //桩直径 单位厘米

    private String SinksTime; //入土开始时间

    private String SinkeTime; //入土结束时间

    /**
     * Nothing in this class derives this value from SinksTime and SinkeTime; it holds whatever a
     * setter or the parcel supplied.
     */
    private long SinkaTime; //入土耗时

    private int ProcessCount; //机器处理次数

    private int MachineId; //机器id

    private int Row; //行数

    private int Sequence; //序列

    private double OffsetX; //桩偏移X单位：厘米

    private double OffsetY; //桩偏移Y单位：厘米

    private double CurrentX; //入土起始纵向坐标X

    private double CurrentY; //入土起始横向坐标Y

    private double CurrentH; //入土起始深度

    private double DesignX; //设计纵向坐标X

    private double DesignY; //设计横向坐标Y

    private double DesignH; //设计深度

    private float TampingSettlement; //夯击下沉量

    private float FallDistance; //落锤距离

    private int TampingNumber; //夯击次数

    private int FillingNumber; //回填次数

    private float RammerQuality; //夯锤质量

    private int PileTag; //成桩标识

    /**
     * Leaves every String null and every number zero; Parcel.writeString accepts null and
     * readString returns it, so an empty record still round-trips.
     */
    public ReqResultDataBean(){}


    /**
     * Each read must match the type and position of the matching write in writeToParcel, because a
     * Parcel has no field names. Adding a field means inserting it at the same spot in both
     * methods, or every later field is read from the wrong bytes.
     */
    protected ReqResultDataBean(Parcel in) {
        uuid = in.readString();
        PileAreaId = in.readString();
        PileName = in.readString();
        PileDiameter = in.readDouble();
        SinksTime = in.readString();
        SinkeTime = in.readString();
        SinkaTime = in.readLong();
        ProcessCount = in.readInt();
        MachineId = in.readInt();
        Row = in.readInt();
        Sequence = in.readInt();
        OffsetX = in.readDouble();
        OffsetY = in.readDouble();
        CurrentX = in.readDouble();
        CurrentY = in.readDouble();
        CurrentH = in.readDouble();
        DesignX = in.readDouble();
        DesignY = in.readDouble();
        DesignH = in.readDouble();
        // The three float fields must be read with readFloat, not readDouble, because a float is
        // written as 4 bytes and a double as 8.
        TampingSettlement = in.readFloat();
        FallDistance = in.readFloat();
        TampingNumber = in.readInt();
        FillingNumber = in.readInt();
        RammerQuality = in.readFloat();
        PileTag = in.readInt();
    }


    /**
     * Android finds this object by reflection, so it must stay public, static and named CREATOR,
     * or unparceling this type fails.
     */
    public static final Creator<ReqResultDataBean> CREATOR = new Creator<ReqResultDataBean>() {
        @Override
        public ReqResultDataBean createFromParcel(Parcel in) {
            return new ReqResultDataBean(in);
        }

        @Override
        public ReqResultDataBean[] newArray(int size) {
            // Returns an array of nulls of the requested size; the framework fills the slots.
            return new ReqResultDataBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero says the parcel holds no file descriptors, which is true because every field is a
        // String or a primitive.
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uuid);
        dest.writeString(PileAreaId);
        dest.writeString(PileName);
        dest.writeDouble(PileDiameter);
        dest.writeString(SinksTime);
        dest.writeString(SinkeTime);
        // The one long in the record, written as 8 bytes and read back with readLong.
        dest.writeLong(SinkaTime);
        dest.writeInt(ProcessCount);
        dest.writeInt(MachineId);
        dest.writeInt(Row);
        dest.writeInt(Sequence);
        dest.writeDouble(OffsetX);
        dest.writeDouble(OffsetY);
        dest.writeDouble(CurrentX);
        dest.writeDouble(CurrentY);
        dest.writeDouble(CurrentH);
        dest.writeDouble(DesignX);
        dest.writeDouble(DesignY);
        dest.writeDouble(DesignH);
        dest.writeFloat(TampingSettlement);
        dest.writeFloat(FallDistance);
        dest.writeInt(TampingNumber);
        dest.writeInt(FillingNumber);
        dest.writeFloat(RammerQuality);
        dest.writeInt(PileTag);
    }

    /**
     * None of the setters checks its input, so null names or negative counts are stored exactly as
     * given.
     */
    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getPileAreaId() {
        return PileAreaId;
    }

    public void setPileAreaId(String pileAreaId) {
        PileAreaId = pileAreaId;
    }

    public String getPileName() {
        return PileName;
    }

    public void setPileName(String pileName) {
        PileName = pileName;
    }

    public double getPileDiameter() {
        return PileDiameter;
    }

    public void setPileDiameter(double pileDiameter) {
        PileDiameter = pileDiameter;
    }

    public String getSinksTime() {
        return SinksTime;
    }

    public void setSinksTime(String sinksTime) {
        SinksTime = sinksTime;
    }

    public String getSinkeTime() {
        return SinkeTime;
    }

    public void setSinkeTime(String sinkeTime) {
        SinkeTime = sinkeTime;
    }

    public long getSinkaTime() {
        return SinkaTime;
    }

    public void setSinkaTime(long sinkaTime) {
        SinkaTime = sinkaTime;
    }

    public int getProcessCount() {
        return ProcessCount;
    }

    public void setProcessCount(int processCount) {
        ProcessCount = processCount;
    }

    public int getMachineId() {
        return MachineId;
    }

    public void setMachineId(int machineId) {
        MachineId = machineId;
    }

    public int getRow() {
        return Row;
    }

    public void setRow(int row) {
        Row = row;
    }

    public int getSequence() {
        return Sequence;
    }

    public void setSequence(int sequence) {
        Sequence = sequence;
    }

    public double getOffsetX() {
        return OffsetX;
    }

    public void setOffsetX(double offsetX) {
        OffsetX = offsetX;
    }

    public double getOffsetY() {
        return OffsetY;
    }

    public void setOffsetY(double offsetY) {
        OffsetY = offsetY;
    }

    public double getCurrentX() {
        return CurrentX;
    }

    public void setCurrentX(double currentX) {
        CurrentX = currentX;
    }

    public double getCurrentY() {
        return CurrentY;
    }

    public void setCurrentY(double currentY) {
        CurrentY = currentY;
    }

    public double getCurrentH() {
        return CurrentH;
    }

    public void setCurrentH(double currentH) {
        CurrentH = currentH;
    }

    public double getDesignX() {
        return DesignX;
    }

    public void setDesignX(double designX) {
        DesignX = designX;
    }

    public double getDesignY() {
        return DesignY;
    }

    public void setDesignY(double designY) {
        DesignY = designY;
    }

    public double getDesignH() {
        return DesignH;
    }

    public void setDesignH(double designH) {
        DesignH = designH;
    }

    public float getTampingSettlement() {
        return TampingSettlement;
    }

    public void setTampingSettlement(float tampingSettlement) {
        TampingSettlement = tampingSettlement;
    }

    public float getFallDistance() {
        return FallDistance;
    }

    public void setFallDistance(float fallDistance) {
        FallDistance = fallDistance;
    }

    public int getTampingNumber() {
        return TampingNumber;
    }

    public void setTampingNumber(int tampingNumber) {
        TampingNumber = tampingNumber;
    }

    public int getFillingNumber() {
        return FillingNumber;
    }

    public void setFillingNumber(int fillingNumber) {
        FillingNumber = fillingNumber;
    }

    public float getRammerQuality() {
        return RammerQuality;
    }

    public void setRammerQuality(float rammerQuality) {
        RammerQuality = rammerQuality;
    }

    public int getPileTag() {
        return PileTag;
    }

    public void setPileTag(int pileTag) {
        PileTag = pileTag;
    }
}
