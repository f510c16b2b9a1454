package com.tj.cn.baseframework.po;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.tj.cn.commonutils.utils.dbhelper.DatabaseModel;

/**
 * A design pile point of a zone, with its progress. DesignX/InfactX are north, DesignY/InfactY
 * east, in metres; Rid is the grid cell (CutToRid).
 */
public class PilePointModel extends DatabaseModel implements Parcelable, Cloneable {
    private String UUID;
    private String PileName;
    private double DesignX;
    private double DesignY;
    private float DesignH;
    private float DesignLength;
    private int IsFinish;
    private double InfactX;
    private double InfactY;
    private float InfactH;
    private int PileDiameter;
    private String Material;
    private int Row;
    private int Sequence;
    private String SiteIntervalId;
    private float MileValue;
    private float DpLength;
    private float CpLength;
    private int IsFirst;
    private String OldUUID;
    private float CooileTop;
    private float TopHeight;
    private String SiteId;
    private String AreaId;
    private String PilingZoneName;
    private long Rid;

    public PilePointModel() {
    }

    protected PilePointModel(Parcel in) {
        UUID = in.readString();
        PileName = in.readString();
        DesignX = in.readDouble();
        DesignY = in.readDouble();
        DesignH = in.readFloat();
        DesignLength = in.readFloat();
        IsFinish = in.readInt();
        InfactX = in.readDouble();
        InfactY = in.readDouble();
        InfactH = in.readFloat();
        PileDiameter = in.readInt();
        Material = in.readString();
        Row = in.readInt();
        Sequence = in.readInt();
        SiteIntervalId = in.readString();
        MileValue = in.readFloat();
        DpLength = in.readFloat();
        CpLength = in.readFloat();
        IsFirst = in.readInt();
        OldUUID = in.readString();
        CooileTop = in.readFloat();
        TopHeight = in.readFloat();
        SiteId = in.readString();
        AreaId = in.readString();
        PilingZoneName = in.readString();
        Rid = in.readLong();
    }

    public static final Creator<PilePointModel> CREATOR = new Creator<PilePointModel>() {
        @Override
        public PilePointModel createFromParcel(Parcel in) {
            return new PilePointModel(in);
        }

        @Override
        public PilePointModel[] newArray(int size) {
            return new PilePointModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(UUID);
        dest.writeString(PileName);
        dest.writeDouble(DesignX);
        dest.writeDouble(DesignY);
        dest.writeFloat(DesignH);
        dest.writeFloat(DesignLength);
        dest.writeInt(IsFinish);
        dest.writeDouble(InfactX);
        dest.writeDouble(InfactY);
        dest.writeFloat(InfactH);
        dest.writeInt(PileDiameter);
        dest.writeString(Material);
        dest.writeInt(Row);
        dest.writeInt(Sequence);
        dest.writeString(SiteIntervalId);
        dest.writeFloat(MileValue);
        dest.writeFloat(DpLength);
        dest.writeFloat(CpLength);
        dest.writeInt(IsFirst);
        dest.writeString(OldUUID);
        dest.writeFloat(CooileTop);
        dest.writeFloat(TopHeight);
        dest.writeString(SiteId);
        dest.writeString(AreaId);
        dest.writeString(PilingZoneName);
        dest.writeLong(Rid);
    }

    @Override
    public PilePointModel clone() {
        try {
            return (PilePointModel) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues cv = new ContentValues();
        cv.put("UUID", UUID);
        cv.put("PileName", PileName);
        cv.put("DesignX", DesignX);
        cv.put("DesignY", DesignY);
        cv.put("DesignH", DesignH);
        cv.put("DesignLength", DesignLength);
        cv.put("IsFinish", IsFinish);
        cv.put("InfactX", InfactX);
        cv.put("InfactY", InfactY);
        cv.put("InfactH", InfactH);
        cv.put("PileDiameter", PileDiameter);
        cv.put("Material", Material);
        cv.put("Row", Row);
        cv.put("Sequence", Sequence);
        cv.put("SiteIntervalId", SiteIntervalId);
        cv.put("MileValue", MileValue);
        cv.put("DpLength", DpLength);
        cv.put("CpLength", CpLength);
        cv.put("IsFirst", IsFirst);
        cv.put("OldUUID", OldUUID);
        cv.put("CooileTop", CooileTop);
        cv.put("TopHeight", TopHeight);
        cv.put("SiteId", SiteId);
        cv.put("AreaId", AreaId);
        cv.put("PilingZoneName", PilingZoneName);
        cv.put("Rid", Rid);
        return cv;
    }

    /**
     * Columns in CREATE TABLE order.
     */
    @Override
    public void fromDdCursor(Cursor cur) {
        UUID = cur.getString(0);
        PileName = cur.getString(1);
        DesignX = cur.getDouble(2);
        DesignY = cur.getDouble(3);
        DesignH = cur.getFloat(4);
        DesignLength = cur.getFloat(5);
        IsFinish = cur.getInt(6);
        InfactX = cur.getDouble(7);
        InfactY = cur.getDouble(8);
        InfactH = cur.getFloat(9);
        PileDiameter = cur.getInt(10);
        Material = cur.getString(11);
        Row = cur.getInt(12);
        Sequence = cur.getInt(13);
        SiteIntervalId = cur.getString(14);
        MileValue = cur.getFloat(15);
        DpLength = cur.getFloat(16);
        CpLength = cur.getFloat(17);
        IsFirst = cur.getInt(18);
        OldUUID = cur.getString(19);
        CooileTop = cur.getFloat(20);
        TopHeight = cur.getFloat(21);
        SiteId = cur.getString(22);
        AreaId = cur.getString(23);
        PilingZoneName = cur.getString(24);
        Rid = cur.getLong(25);
    }

    public String getUUID() {
        return UUID;
    }

    public void setUUID(String uuid) {
        UUID = uuid;
    }

    public String getPileName() {
        return PileName;
    }

    public void setPileName(String pileName) {
        PileName = pileName;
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

    public float getDesignH() {
        return DesignH;
    }

    public void setDesignH(float designH) {
        DesignH = designH;
    }

    public float getDesignLength() {
        return DesignLength;
    }

    public void setDesignLength(float designLength) {
        DesignLength = designLength;
    }

    public int getIsFinish() {
        return IsFinish;
    }

    public void setIsFinish(int isFinish) {
        IsFinish = isFinish;
    }

    public double getInfactX() {
        return InfactX;
    }

    public void setInfactX(double infactX) {
        InfactX = infactX;
    }

    public double getInfactY() {
        return InfactY;
    }

    public void setInfactY(double infactY) {
        InfactY = infactY;
    }

    public float getInfactH() {
        return InfactH;
    }

    public void setInfactH(float infactH) {
        InfactH = infactH;
    }

    public int getPileDiameter() {
        return PileDiameter;
    }

    public void setPileDiameter(int pileDiameter) {
        PileDiameter = pileDiameter;
    }

    public String getMaterial() {
        return Material;
    }

    public void setMaterial(String material) {
        Material = material;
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

    public String getSiteIntervalId() {
        return SiteIntervalId;
    }

    public void setSiteIntervalId(String siteIntervalId) {
        SiteIntervalId = siteIntervalId;
    }

    public float getMileValue() {
        return MileValue;
    }

    public void setMileValue(float mileValue) {
        MileValue = mileValue;
    }

    public float getDpLength() {
        return DpLength;
    }

    public void setDpLength(float dpLength) {
        DpLength = dpLength;
    }

    public float getCpLength() {
        return CpLength;
    }

    public void setCpLength(float cpLength) {
        CpLength = cpLength;
    }

    public int getIsFirst() {
        return IsFirst;
    }

    public void setIsFirst(int isFirst) {
        IsFirst = isFirst;
    }

    public String getOldUUID() {
        return OldUUID;
    }

    public void setOldUUID(String oldUUID) {
        OldUUID = oldUUID;
    }

    public float getCooileTop() {
        return CooileTop;
    }

    public void setCooileTop(float cooileTop) {
        CooileTop = cooileTop;
    }

    public float getTopHeight() {
        return TopHeight;
    }

    public void setTopHeight(float topHeight) {
        TopHeight = topHeight;
    }

    public String getSiteId() {
        return SiteId;
    }

    public void setSiteId(String siteId) {
        SiteId = siteId;
    }

    public String getAreaId() {
        return AreaId;
    }

    public void setAreaId(String areaId) {
        AreaId = areaId;
    }

    public String getPilingZoneName() {
        return PilingZoneName;
    }

    public void setPilingZoneName(String pilingZoneName) {
        PilingZoneName = pilingZoneName;
    }

    public long getRid() {
        return Rid;
    }

    public void setRid(long rid) {
        Rid = rid;
    }
}
