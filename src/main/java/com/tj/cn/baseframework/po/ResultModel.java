/*
 * Holds one stored result record as plain fields and converts it both ways between those fields
 * and a database row. getContentValues builds the column map for a write, and fromDdCursor fills
 * the fields from the cursor's current row. The field list is the only state the two methods
 * share. getContentValues looks columns up by name, while fromDdCursor reads them by index 0 to
 * 48, so the field order, the key names and the table's column order must stay in step. The
 * getters and setters in between only read and write the fields.
 */
package com.tj.cn.baseframework.po;

import android.content.ContentValues;
import android.database.Cursor;

import com.tj.cn.commonutils.utils.dbhelper.DatabaseModel;

/**
 * The result of a pile, one row per pile and machine.
 */
public class ResultModel extends DatabaseModel {
    /**
     * Every field maps to a column of the same name. Its key in getContentValues is the field name
     * letter for letter, and its declaration position is its cursor index in fromDdCursor, from
     * PileNo at 0 to Designloc at 48. Adding, removing or moving a field means changing all three
     * places, and the table, together.
     */
    private String PileNo;
    /**
     * The seven time fields are long throughout: they are put as Long and read back with getLong,
     * so a value beyond the int range, such as 5000000000, keeps its full width.
     */
    private long SinksTime;
    private long SinkeTime;
    private long LiftsTime;
    private long LifteTime;
    private long SinkaTime;
    private long LiftaTime;
    private long TimesTamp;
    /**
     * Float fields are put as Float and read back with getFloat, so a value makes the round trip
     * at float precision; nothing here rounds it or converts its unit.
     */
    private float Avliftspd;
    private float HoldingI;
    private float PileDepth;
    private float PerfusionV;
    /**
     * Text fields start as null, and getContentValues puts a null String as it is. An unset text
     * field is therefore written as a null column value rather than left out of the map.
     */
    private String Remarks;
    private String Actualloc;
    private float Verticality;
    private String Material;
    private String Status;
    /**
     * PileDiameter and DrillDiameter are int columns, unlike the float fields around them.
     */
    private int PileDiameter;
    private String HolePeople;
    private String HolePhone;
    private String PilePeople;
    private String PilePhone;
    private float DesignH;
    private float TopHeight;
    private float DesignL;
    private float DpLength;
    private float CpLength;
    private float CooileTop;
    /**
     * dkname is the only lower-case column key, and getContentValues writes it under exactly this
     * spelling.
     */
    private String dkname;
    private float MileValue;
    private String UUID;
    /**
     * IsUpload is an int column with no allowed values fixed here; setIsUpload stores whatever
     * number it is given.
     */
    private int IsUpload;
    /**
     * SiteIntervalId is a String here, as in SysModel, so the value can be copied between the two
     * without conversion.
     */
    private String SiteIntervalId;
    private String Conclusion;
    private float SinkAvgCurrent;
    private int PileDepthCount;
    private int CurrentCount;
    private String GeoCondition;
    private String Vendors;
    private String DllVer;
    private int DrillDiameter;
    private String MachineId;
    private int Type;
    private int HoleDeviationX;
    private int HoleDeviationY;
    /**
     * OldUUID and UUID are plain strings with no format check, and both go into every map that
     * getContentValues builds.
     */
    private String OldUUID;
    private int Row;
    private int Sequence;
    private String Designloc;

    /**
     * A new object has null text fields and zero numbers, so calling getContentValues before any
     * setter yields 49 entries, each null or 0.
     */
    public ResultModel() {
    }

    /**
     * Builds a fresh map with all 49 columns on every call, so a write made with it sets every
     * column, not only the ones a caller changed.
     */
    @Override
    public ContentValues getContentValues() {
        ContentValues cv = new ContentValues();
        cv.put("PileNo", PileNo);
        cv.put("SinksTime", SinksTime);
        cv.put("SinkeTime", SinkeTime);
        cv.put("LiftsTime", LiftsTime);
        cv.put("LifteTime", LifteTime);
        cv.put("SinkaTime", SinkaTime);
        cv.put("LiftaTime", LiftaTime);
        cv.put("TimesTamp", TimesTamp);
        cv.put("Avliftspd", Avliftspd);
        cv.put("HoldingI", HoldingI);
        cv.put("PileDepth", PileDepth);
        cv.put("PerfusionV", PerfusionV);
        cv.put("Remarks", Remarks);
        cv.put("Actualloc", Actualloc);
        cv.put("Verticality", Verticality);
        cv.put("Material", Material);
        cv.put("Status", Status);
        cv.put("PileDiameter", PileDiameter);
        cv.put("HolePeople", HolePeople);
        cv.put("HolePhone", HolePhone);
        cv.put("PilePeople", PilePeople);
        cv.put("PilePhone", PilePhone);
        cv.put("DesignH", DesignH);
        cv.put("TopHeight", TopHeight);
        cv.put("DesignL", DesignL);
        cv.put("DpLength", DpLength);
        cv.put("CpLength", CpLength);
        cv.put("CooileTop", CooileTop);
        cv.put("dkname", dkname);
        cv.put("MileValue", MileValue);
        cv.put("UUID", UUID);
        cv.put("IsUpload", IsUpload);
        cv.put("SiteIntervalId", SiteIntervalId);
        cv.put("Conclusion", Conclusion);
        cv.put("SinkAvgCurrent", SinkAvgCurrent);
        cv.put("PileDepthCount", PileDepthCount);
        cv.put("CurrentCount", CurrentCount);
        cv.put("GeoCondition", GeoCondition);
        cv.put("Vendors", Vendors);
        cv.put("DllVer", DllVer);
        cv.put("DrillDiameter", DrillDiameter);
        cv.put("MachineId", MachineId);
        cv.put("Type", Type);
        cv.put("HoleDeviationX", HoleDeviationX);
        cv.put("HoleDeviationY", HoleDeviationY);
        cv.put("OldUUID", OldUUID);
        cv.put("Row", Row);
        cv.put("Sequence", Sequence);
        cv.put("Designloc", Designloc);
        // The map is not kept by this object, so a caller may change or add entries without
        // affecting the fields.
        return cv;
    }

    /**
     * Columns in CREATE TABLE order.
     */
    @Override
    public void fromDdCursor(Cursor cur) {
        // Reads only the row the cursor is on and never moves the cursor, so the caller must
        // position it first. Columns are taken by index, not by name. A projection with fewer
        // columns throws for an index past the end, and one in another order puts values into the
        // wrong fields; for example, index 30 must be UUID and 31 must be IsUpload. Every field is
        // overwritten, so one object can be reused for many rows without values carrying over from
        // the previous row.
        PileNo = cur.getString(0);
        SinksTime = cur.getLong(1);
        SinkeTime = cur.getLong(2);
        LiftsTime = cur.getLong(3);
        LifteTime = cur.getLong(4);
        SinkaTime = cur.getLong(5);
        LiftaTime = cur.getLong(6);
        TimesTamp = cur.getLong(7);
        Avliftspd = cur.getFloat(8);
        HoldingI = cur.getFloat(9);
        PileDepth = cur.getFloat(10);
        PerfusionV = cur.getFloat(11);
        Remarks = cur.getString(12);
        Actualloc = cur.getString(13);
        Verticality = cur.getFloat(14);
        Material = cur.getString(15);
        Status = cur.getString(16);
        PileDiameter = cur.getInt(17);
        HolePeople = cur.getString(18);
        HolePhone = cur.getString(19);
        PilePeople = cur.getString(20);
        PilePhone = cur.getString(21);
        DesignH = cur.getFloat(22);
        TopHeight = cur.getFloat(23);
        DesignL = cur.getFloat(24);
        DpLength = cur.getFloat(25);
        CpLength = cur.getFloat(26);
        CooileTop = cur.getFloat(27);
        dkname = cur.getString(28);
        MileValue = cur.getFloat(29);
        UUID = cur.getString(30);
        IsUpload = cur.getInt(31);
        SiteIntervalId = cur.getString(32);
        Conclusion = cur.getString(33);
        SinkAvgCurrent = cur.getFloat(34);
        PileDepthCount = cur.getInt(35);
        CurrentCount = cur.getInt(36);
        GeoCondition = cur.getString(37);
        Vendors = cur.getString(38);
        DllVer = cur.getString(39);
        DrillDiameter = cur.getInt(40);
        MachineId = cur.getString(41);
        Type = cur.getInt(42);
        HoleDeviationX = cur.getInt(43);
        HoleDeviationY = cur.getInt(44);
        OldUUID = cur.getString(45);
        Row = cur.getInt(46);
        Sequence = cur.getInt(47);
        Designloc = cur.getString(48);
    }

    /**
     * The accessors below neither check, copy nor convert anything, so a value set here is exactly
     * what the next getContentValues writes.
     */
    public String getPileNo() {
        return PileNo;
    }

    public void setPileNo(String pileNo) {
        PileNo = pileNo;
    }

    public long getSinksTime() {
        return SinksTime;
    }

    public void setSinksTime(long sinksTime) {
        SinksTime = sinksTime;
    }

    public long getSinkeTime() {
        return SinkeTime;
    }

    public void setSinkeTime(long sinkeTime) {
        SinkeTime = sinkeTime;
    }

    public long getLiftsTime() {
        return LiftsTime;
    }

    public void setLiftsTime(long liftsTime) {
        LiftsTime = liftsTime;
    }

    public long getLifteTime() {
        return LifteTime;
    }

    public void setLifteTime(long lifteTime) {
        LifteTime = lifteTime;
    }

    public long getSinkaTime() {
        return SinkaTime;
    }

    public void setSinkaTime(long sinkaTime) {
        SinkaTime = sinkaTime;
    }

    public long getLiftaTime() {
        return LiftaTime;
    }

    public void setLiftaTime(long liftaTime) {
        LiftaTime = liftaTime;
    }

    public long getTimesTamp() {
        return TimesTamp;
    }

    public void setTimesTamp(long timesTamp) {
        TimesTamp = timesTamp;
    }

    public float getAvliftspd() {
        return Avliftspd;
    }

    public void setAvliftspd(float avliftspd) {
        Avliftspd = avliftspd;
    }

    public float getHoldingI() {
        return HoldingI;
    }

    public void setHoldingI(float holdingI) {
        HoldingI = holdingI;
    }

    public float getPileDepth() {
        return PileDepth;
    }

    public void setPileDepth(float pileDepth) {
        PileDepth = pileDepth;
    }

    public float getPerfusionV() {
        return PerfusionV;
    }

    public void setPerfusionV(float perfusionV) {
        PerfusionV = perfusionV;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }

    public String getActualloc() {
        return Actualloc;
    }

    public void setActualloc(String actualloc) {
        Actualloc = actualloc;
    }

    public float getVerticality() {
        return Verticality;
    }

    public void setVerticality(float verticality) {
        Verticality = verticality;
    }

    public String getMaterial() {
        return Material;
    }

    public void setMaterial(String material) {
        Material = material;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public int getPileDiameter() {
        return PileDiameter;
    }

    public void setPileDiameter(int pileDiameter) {
        PileDiameter = pileDiameter;
    }

    public String getHolePeople() {
        return HolePeople;
    }

    public void setHolePeople(String holePeople) {
        HolePeople = holePeople;
    }

    public String getHolePhone() {
        return HolePhone;
    }

    public void setHolePhone(String holePhone) {
        HolePhone = holePhone;
    }

    public String getPilePeople() {
        return PilePeople;
    }

    public void setPilePeople(String pilePeople) {
        PilePeople = pilePeople;
    }

    public String getPilePhone() {
        return PilePhone;
    }

    public void setPilePhone(String pilePhone) {
        PilePhone = pilePhone;
    }

    public float getDesignH() {
        return DesignH;
    }

    public void setDesignH(float designH) {
        DesignH = designH;
    }

    public float getTopHeight() {
        return TopHeight;
    }

    public void setTopHeight(float topHeight) {
        TopHeight = topHeight;
    }

    public float getDesignL() {
        return DesignL;
    }

    public void setDesignL(float designL) {
        DesignL = designL;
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

    public float getCooileTop() {
        return CooileTop;
    }

    public void setCooileTop(float cooileTop) {
        CooileTop = cooileTop;
    }

    public String getDkname() {
        return dkname;
    }

    /**
     * The parameter is named dknameValue because a parameter named dkname would hide the field.
     * The assignment would then assign the parameter to itself and leave the field unchanged.
     */
    public void setDkname(String dknameValue) {
        dkname = dknameValue;
    }

    public float getMileValue() {
        return MileValue;
    }

    public void setMileValue(float mileValue) {
        MileValue = mileValue;
    }

    public String getUUID() {
        return UUID;
    }

    public void setUUID(String uuid) {
        UUID = uuid;
    }

    public int getIsUpload() {
        return IsUpload;
    }

    public void setIsUpload(int isUpload) {
        IsUpload = isUpload;
    }

    public String getSiteIntervalId() {
        return SiteIntervalId;
    }

    public void setSiteIntervalId(String siteIntervalId) {
        SiteIntervalId = siteIntervalId;
    }

    public String getConclusion() {
        return Conclusion;
    }

    public void setConclusion(String conclusion) {
        Conclusion = conclusion;
    }

    public float getSinkAvgCurrent() {
        return SinkAvgCurrent;
    }

    public void setSinkAvgCurrent(float sinkAvgCurrent) {
        SinkAvgCurrent = sinkAvgCurrent;
    }

    public int getPileDepthCount() {
        return PileDepthCount;
    }

    public void setPileDepthCount(int pileDepthCount) {
        PileDepthCount = pileDepthCount;
    }

    public int getCurrentCount() {
        return CurrentCount;
    }

    public void setCurrentCount(int currentCount) {
        CurrentCount = currentCount;
    }

    public String getGeoCondition() {
        return GeoCondition;
    }

    public void setGeoCondition(String geoCondition) {
        GeoCondition = geoCondition;
    }

    public String getVendors() {
        return Vendors;
    }

    public void setVendors(String vendors) {
        Vendors = vendors;
    }

    public String getDllVer() {
        return DllVer;
    }

    public void setDllVer(String dllVer) {
        DllVer = dllVer;
    }

    public int getDrillDiameter() {
        return DrillDiameter;
    }

    public void setDrillDiameter(int drillDiameter) {
        DrillDiameter = drillDiameter;
    }

    public String getMachineId() {
        return MachineId;
    }

    public void setMachineId(String machineId) {
        MachineId = machineId;
    }

    public int getType() {
        return Type;
    }

    /**
     * Type is a plain int column, and no values for it are defined in this class.
     */
    public void setType(int type) {
        Type = type;
    }

    public int getHoleDeviationX() {
        return HoleDeviationX;
    }

    public void setHoleDeviationX(int holeDeviationX) {
        HoleDeviationX = holeDeviationX;
    }

    public int getHoleDeviationY() {
        return HoleDeviationY;
    }

    public void setHoleDeviationY(int holeDeviationY) {
        HoleDeviationY = holeDeviationY;
    }

    public String getOldUUID() {
        return OldUUID;
    }

    public void setOldUUID(String oldUUID) {
        OldUUID = oldUUID;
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

    public String getDesignloc() {
        return Designloc;
    }

    public void setDesignloc(String designloc) {
        Designloc = designloc;
    }
}
