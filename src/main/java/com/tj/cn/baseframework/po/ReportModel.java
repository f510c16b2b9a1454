/*
 * Holds a steel pipe pile report as plain fields behind getters and setters, with no database,
 * parceling or calculation code of its own. Setters store whatever they are given, without range
 * or null checks, so negative counts, inverted times or null text pass straight through. An unset
 * object reports 0 for every numeric field and null for every String field. Times are kept as long
 * values and diameters and offsets as int, so callers must convert to and from those types
 * themselves.
 */
package com.tj.cn.baseframework.po;

/**
 * 钢管桩报告
 */

public class ReportModel {
    /**
     * Free text, not an enumeration, so any string, including null, is accepted.
     */
    private String Status;//状态
    private float AvgPenetration;//平均进尺速度
    /**
     * The start/end pair is stored as two independent longs; nothing here keeps the end at or
     * after the start.
     */
    private long SinkeTime;//下钻结束时间
    private long SinksTime;//下钻开始时间
    private float PerfusionV;//注浆总量
    private String Conclusion;//报告结论
    /**
     * Row and Sequence sit beside PileId as separate ints, and the class never derives one from
     * another.
     */
    private int PileId;//井id
    private int Row;//行id
    private int Sequence;//序列id
    private String GeoCondition;//地质情况
    private int DrillDiameter;//钻杆直径 单位mm
    /**
     * Both heights are floats set independently; the class does not compute one from the other or
     * from DesignLength.
     */
    private float TopHeight;//顶部标高
    private float CooileTop;//剪裁顶部标高
    private float DesignLength;//设计长度
    private int PileDiameter;//桩直径
    /**
     * X and Y are kept as separate ints, so any combined offset has to be computed by the caller.
     */
    private int HoleDeviationX;//井位偏移
    private int HoleDeviationY;//井位偏移
    private int PipeNum;//钢管桩的节类
    private int ProcessCount;//工序节数
    /**
     * Has no comment of its own; it is stored and returned unchanged like the other time fields.
     */
    private long LiftaTime;
    private long LifteTime;//上钻结束时间
    /**
     * Has no comment of its own; it pairs with getSinkaTime/setSinkaTime only.
     */
    private long SinkaTime;
    private long LiftsTime;//开钻时间
    private float PileDrillDepth;//桩平均入土深度
    private float Avliftspd;//平均拔出速度
    /**
     * Shares its name with PipeModel's hammer count, but the class holds its own copy and never
     * sums values from any pipe models.
     */
    private int AllHammer;//锤击数
    private String Remarks;//备注
    private float AvgDisplacement;//平均贯入度
    private float TampingEnergy;//单锤夯击能量
    /**
     * Stored as a long like the other time fields, with no value filled in automatically on
     * construction.
     */
    private long TimesTamp;//添加时间
    /**
     * The two people and two phone fields are plain Strings with no format validation.
     */
    private String HolePeople;//成孔负责人
    private String PilePeople;//打桩负责人
    private String HolePhone;//成孔负责人电话
    private String PilePhone;//打桩负责电话

    /**
     * Getters return stored values as is; nothing is recalculated on read.
     */
    public float getTopHeight() {
        return TopHeight;
    }

    public void setTopHeight(float topHeight) {
        TopHeight = topHeight;
    }

    public float getCooileTop() {
        return CooileTop;
    }

    public void setCooileTop(float cooileTop) {
        CooileTop = cooileTop;
    }

    public float getDesignLength() {
        return DesignLength;
    }

    public void setDesignLength(float designLength) {
        DesignLength = designLength;
    }

    public int getPileDiameter() {
        return PileDiameter;
    }

    public void setPileDiameter(int pileDiameter) {
        PileDiameter = pileDiameter;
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

    public float getPerfusionV() {
        return PerfusionV;
    }

    public void setPerfusionV(float perfusionV) {
        PerfusionV = perfusionV;
    }

    /**
     * SinksTime and SinkeTime differ by one letter, so check which accessor is meant when wiring
     * start and end times.
     */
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

    /**
     * Overwrites any earlier value; the class never sets this field itself.
     */
    public void setTimesTamp(long timesTamp) {
        TimesTamp = timesTamp;
    }

    public float getAvliftspd() {
        return Avliftspd;
    }

    public void setAvliftspd(float avliftspd) {
        Avliftspd = avliftspd;
    }

    public float getAvgPenetration() {
        return AvgPenetration;
    }

    public void setAvgPenetration(float avgPenetration) {
        AvgPenetration = avgPenetration;
    }

    public float getPileDrillDepth() {
        return PileDrillDepth;
    }

    public void setPileDrillDepth(float pileDrillDepth) {
        PileDrillDepth = pileDrillDepth;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }

    public float getTampingEnergy() {
        return TampingEnergy;
    }

    public void setTampingEnergy(float tampingEnergy) {
        TampingEnergy = tampingEnergy;
    }

    public String getHolePeople() {
        return HolePeople;
    }

    public void setHolePeople(String holePeople) {
        HolePeople = holePeople;
    }

    public String getPilePeople() {
        return PilePeople;
    }

    public void setPilePeople(String pilePeople) {
        PilePeople = pilePeople;
    }

    public int getProcessCount() {
        return ProcessCount;
    }

    public void setProcessCount(int processCount) {
        ProcessCount = processCount;
    }

    public int getAllHammer() {
        return AllHammer;
    }

    public void setAllHammer(int allHammer) {
        AllHammer = allHammer;
    }

    public float getAvgDisplacement() {
        return AvgDisplacement;
    }

    public void setAvgDisplacement(float avgDisplacement) {
        AvgDisplacement = avgDisplacement;
    }

    public int getPileId() {
        return PileId;
    }

    public void setPileId(int pileId) {
        PileId = pileId;
    }

    public String getStatus() {
        return Status;
    }

    /**
     * Accepts null, and getStatus then returns null.
     */
    public void setStatus(String status) {
        Status = status;
    }

    public String getConclusion() {
        return Conclusion;
    }

    public void setConclusion(String conclusion) {
        Conclusion = conclusion;
    }

    public String getHolePhone() {
        return HolePhone;
    }

    public void setHolePhone(String holePhone) {
        HolePhone = holePhone;
    }

    public String getPilePhone() {
        return PilePhone;
    }

    public void setPilePhone(String pilePhone) {
        PilePhone = pilePhone;
    }

    public int getDrillDiameter() {
        return DrillDiameter;
    }

    /**
     * Takes an int, so a fractional diameter must be rounded by the caller before it is stored.
     */
    public void setDrillDiameter(int drillDiameter) {
        DrillDiameter = drillDiameter;
    }

    public String getGeoCondition() {
        return GeoCondition;
    }

    public void setGeoCondition(String geoCondition) {
        GeoCondition = geoCondition;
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

    public int getPipeNum() {
        return PipeNum;
    }

    /**
     * Stores the count as given; nothing here checks it against ProcessCount or any list of pipe
     * segments.
     */
    public void setPipeNum(int pipeNum) {
        PipeNum = pipeNum;
    }
}
