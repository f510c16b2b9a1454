package com.tj.cn.baseframework.po;

import android.content.ContentValues;
import android.database.Cursor;

import com.tj.cn.commonutils.utils.dbhelper.DatabaseModel;

/**
 * A pile zone; Type is a PilingZoneTypeEnum type.
 */
public class PilingZoneModel extends DatabaseModel {
    private String SiteIntervalId;
    private String SiteId;
    private String StartMile;
    private String EndMile;
    private float Length;
    private int PileType;
    private float MinLength;
    private float MaxLength;
    private float VSpacing;
    private float HSpacing;
    private int MakeType;
    private int PileDiameter;
    private int DesignNum;
    private int Type;
    private String PilingZoneName;

    public PilingZoneModel() {
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues cv = new ContentValues();
        cv.put("SiteIntervalId", SiteIntervalId);
        cv.put("SiteId", SiteId);
        cv.put("StartMile", StartMile);
        cv.put("EndMile", EndMile);
        cv.put("Length", Length);
        cv.put("PileType", PileType);
        cv.put("MinLength", MinLength);
        cv.put("MaxLength", MaxLength);
        cv.put("VSpacing", VSpacing);
        cv.put("HSpacing", HSpacing);
        cv.put("MakeType", MakeType);
        cv.put("PileDiameter", PileDiameter);
        cv.put("DesignNum", DesignNum);
        cv.put("Type", Type);
        cv.put("PilingZoneName", PilingZoneName);
        return cv;
    }

    /**
     * Columns in CREATE TABLE order.
     */
    @Override
    public void fromDdCursor(Cursor cur) {
        SiteIntervalId = cur.getString(0);
        SiteId = cur.getString(1);
        StartMile = cur.getString(2);
        EndMile = cur.getString(3);
        Length = cur.getFloat(4);
        PileType = cur.getInt(5);
        MinLength = cur.getFloat(6);
        MaxLength = cur.getFloat(7);
        VSpacing = cur.getFloat(8);
        HSpacing = cur.getFloat(9);
        MakeType = cur.getInt(10);
        PileDiameter = cur.getInt(11);
        DesignNum = cur.getInt(12);
        Type = cur.getInt(13);
        PilingZoneName = cur.getString(14);
    }

    public String getSiteIntervalId() {
        return SiteIntervalId;
    }

    public void setSiteIntervalId(String siteIntervalId) {
        SiteIntervalId = siteIntervalId;
    }

    public String getSiteId() {
        return SiteId;
    }

    public void setSiteId(String siteId) {
        SiteId = siteId;
    }

    public String getStartMile() {
        return StartMile;
    }

    public void setStartMile(String startMile) {
        StartMile = startMile;
    }

    public String getEndMile() {
        return EndMile;
    }

    public void setEndMile(String endMile) {
        EndMile = endMile;
    }

    public float getLength() {
        return Length;
    }

    public void setLength(float length) {
        Length = length;
    }

    public int getPileType() {
        return PileType;
    }

    public void setPileType(int pileType) {
        PileType = pileType;
    }

    public float getMinLength() {
        return MinLength;
    }

    public void setMinLength(float minLength) {
        MinLength = minLength;
    }

    public float getMaxLength() {
        return MaxLength;
    }

    public void setMaxLength(float maxLength) {
        MaxLength = maxLength;
    }

    public float getVSpacing() {
        return VSpacing;
    }

    public void setVSpacing(float vSpacing) {
        VSpacing = vSpacing;
    }

    public float getHSpacing() {
        return HSpacing;
    }

    public void setHSpacing(float hSpacing) {
        HSpacing = hSpacing;
    }

    public int getMakeType() {
        return MakeType;
    }

    public void setMakeType(int makeType) {
        MakeType = makeType;
    }

    public int getPileDiameter() {
        return PileDiameter;
    }

    public void setPileDiameter(int pileDiameter) {
        PileDiameter = pileDiameter;
    }

    public int getDesignNum() {
        return DesignNum;
    }

    public void setDesignNum(int designNum) {
        DesignNum = designNum;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public String getPilingZoneName() {
        return PilingZoneName;
    }

    public void setPilingZoneName(String pilingZoneName) {
        PilingZoneName = pilingZoneName;
    }
}
