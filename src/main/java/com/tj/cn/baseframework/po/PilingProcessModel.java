/*
 * Holds one piling process record and converts it among ContentValues for writes, a Cursor row for
 * reads, and an Android Parcel. The three forms use two different orders. The cursor and
 * ContentValues follow one sequence, while the Parcel follows another that moves UUID, the offsets
 * and several counters ahead of DrillingHeight and Timetemp. Each pair of write and read methods
 * must therefore be kept in step on its own.
 */
package com.tj.cn.baseframework.po;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.tj.cn.commonutils.utils.dbhelper.DatabaseModel;
import com.tj.cn.commonutils.utils.dbhelper.db.Table;

/**
 * Table name given to the dbhelper annotation; it matches the class name.
 */
@Table(name = "PilingProcessModel")
public class PilingProcessModel extends DatabaseModel implements Parcelable {

    /**
     * 自增主键ID
     */
    private int Id;
    /**
     * 桩名称
     */
    private String PileName;

    /**
     * 钻头当前圆心坐标
     */
    private double CurrentX;

    /**
     * 钻头当前圆心坐标
     */
    private double CurrentY;

    /**
     * 钻头当前圆心坐标
     */
    private float CurrentH;

    /**
     * 钻头打入深度
     */
    private float DrillingDepth;

    /**
     * 桩类型
     */
    private int PileType;

    /**
     * 钻头高度
     */
    private float DrillingHeight;

    /**
     * 第几根管桩
     */
    private int PipeOrder;

    /**
     * 时间戳
     */
    private long Timetemp;

    /**
     * x 方向倾角
     */
    private float DegreeX;

    /**
     * y 方向倾角
     */
    private float DegreeY;
    /**
     * 夯击能
     */
    private float TampingEnergy;


    /**
     * The fields from UUID to Hammer, and PipeLen below, have no descriptions. In the cursor row
     * they sit at indices 14 to 20, after PipeLen, which is at 13.
     */
    private String UUID;
    private double OffsetX;
    private double OffsetY;
    private float Penetration;
    private int DataType;
    private int OrderNumber;
    private int Hammer;
    //管桩长度
    private float PipeLen;

    public PilingProcessModel() {
    }

    /**
     * Reads in writeToParcel order, which differs from both declaration order and cursor order.
     * After PileType come UUID, OffsetX, OffsetY, OrderNumber, Penetration and DataType, and only
     * then PipeOrder, Timetemp, DegreeX, DegreeY, TampingEnergy, DrillingHeight, PipeLen and
     * Hammer. A Parcel carries no field names, so each read must match its write in position and
     * type; a readFloat where a writeDouble stood would leave the following values misaligned.
     */
    protected PilingProcessModel(Parcel in) {
        Id = in.readInt();
        PileName = in.readString();
        CurrentX = in.readDouble();
        CurrentY = in.readDouble();
        CurrentH = in.readFloat();
        DrillingDepth = in.readFloat();
        PileType = in.readInt();
        UUID = in.readString();
        OffsetX = in.readDouble();
        OffsetY = in.readDouble();
        OrderNumber = in.readInt();
        Penetration = in.readFloat();
        DataType = in.readInt();
        PipeOrder = in.readInt();
        Timetemp = in.readLong();
        DegreeX = in.readFloat();
        DegreeY = in.readFloat();
        TampingEnergy = in.readFloat();
        DrillingHeight = in.readFloat();
        PipeLen = in.readFloat();
        Hammer = in.readInt();
    }

    /**
     * Used by Android to rebuild instances from a Parcel; it delegates to the protected Parcel
     * constructor.
     */
    public static final Creator<PilingProcessModel> CREATOR = new Creator<PilingProcessModel>() {
        @Override
        public PilingProcessModel createFromParcel(Parcel in) {
            return new PilingProcessModel(in);
        }

        @Override
        public PilingProcessModel[] newArray(int size) {
            return new PilingProcessModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes all 21 fields: four doubles, two strings, one long, six ints and eight floats.
        // Any change here needs the same change at the same position in the Parcel constructor.
        dest.writeInt(Id);
        dest.writeString(PileName);
        dest.writeDouble(CurrentX);
        dest.writeDouble(CurrentY);
        dest.writeFloat(CurrentH);
        dest.writeFloat(DrillingDepth);
        dest.writeInt(PileType);
        dest.writeString(UUID);
        dest.writeDouble(OffsetX);
        dest.writeDouble(OffsetY);
        dest.writeInt(OrderNumber);
        dest.writeFloat(Penetration);
        dest.writeInt(DataType);
        dest.writeInt(PipeOrder);
        dest.writeLong(Timetemp);
        dest.writeFloat(DegreeX);
        dest.writeFloat(DegreeY);
        dest.writeFloat(TampingEnergy);
        dest.writeFloat(DrillingHeight);
        dest.writeFloat(PipeLen);
        dest.writeInt(Hammer);
    }

    @Override
    public int describeContents() {
        // No file descriptors or other special objects are written, so 0 is returned.
        return 0;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getPileName() {
        return PileName;
    }

    public void setPileName(String pileName) {
        PileName = pileName;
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

    public float getCurrentH() {
        return CurrentH;
    }

    public void setCurrentH(float currentH) {
        CurrentH = currentH;
    }

    public float getDrillingDepth() {
        return DrillingDepth;
    }

    public void setDrillingDepth(float drillingDepth) {
        DrillingDepth = drillingDepth;
    }

    public int getPileType() {
        return PileType;
    }

    public void setPileType(int pileType) {
        PileType = pileType;
    }

    public float getDrillingHeight() {
        return DrillingHeight;
    }

    public void setDrillingHeight(float drillingHeight) {
        DrillingHeight = drillingHeight;
    }

    public int getPipeOrder() {
        return PipeOrder;
    }

    public void setPipeOrder(int pipeOrder) {
        PipeOrder = pipeOrder;
    }

    public long getTimetemp() {
        return Timetemp;
    }

    public void setTimetemp(long timetemp) {
        Timetemp = timetemp;
    }

    public float getDegreeX() {
        return DegreeX;
    }

    public void setDegreeX(float degreeX) {
        DegreeX = degreeX;
    }

    public float getDegreeY() {
        return DegreeY;
    }

    public void setDegreeY(float degreeY) {
        DegreeY = degreeY;
    }

    public float getTampingEnergy() {
        return TampingEnergy;
    }

    public void setTampingEnergy(float tampingEnergy) {
        TampingEnergy = tampingEnergy;
    }

    public float getPipeLen() {
        return PipeLen;
    }

    public void setPipeLen(float pipeLen) {
        PipeLen = pipeLen;
    }

    public String getUUID() {
        return UUID;
    }

    public void setUUID(String UUID) {
        this.UUID = UUID;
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

    public float getPenetration() {
        return Penetration;
    }

    public void setPenetration(float penetration) {
        Penetration = penetration;
    }

    public int getDataType() {
        return DataType;
    }

    public void setDataType(int dataType) {
        DataType = dataType;
    }

    public int getOrderNumber() {
        return OrderNumber;
    }

    public void setOrderNumber(int orderNumber) {
        OrderNumber = orderNumber;
    }

    public int getHammer() {
        return Hammer;
    }

    public void setHammer(int number) {
        Hammer = number;
    }

    @Override
    public ContentValues getContentValues() {

        // Puts twenty keys, one for each field except Id. The map itself is unordered, but the
        // keys are listed in the same sequence as the cursor indices 1 to 20 that fromDdCursor
        // reads.
        ContentValues cvs = new ContentValues();

        cvs.put("PileName", PileName);
        cvs.put("CurrentX", CurrentX);
        cvs.put("CurrentY", CurrentY);
        cvs.put("CurrentH", CurrentH);
        cvs.put("DrillingDepth", DrillingDepth);
        cvs.put("PileType", PileType);
        cvs.put("DrillingHeight", DrillingHeight);
        cvs.put("PipeOrder", PipeOrder);
        // Timetemp is the one long value. CurrentX, CurrentY, OffsetX and OffsetY go in as
        // doubles, keeping more precision than the float fields.
        cvs.put("Timetemp", Timetemp);
        cvs.put("DegreeX", DegreeX);
        cvs.put("DegreeY", DegreeY);
        cvs.put("TampingEnergy", TampingEnergy);
        cvs.put("PipeLen", PipeLen);
        cvs.put("UUID", UUID);
        cvs.put("OffsetX", OffsetX);
        cvs.put("OffsetY", OffsetY);
        cvs.put("OrderNumber", OrderNumber);
        cvs.put("Penetration", Penetration);
        cvs.put("DataType", DataType);
        cvs.put("Hammer", Hammer);
        return cvs;
    }

    @Override
    public void fromDdCursor(Cursor cur) {

        // Reads purely by index, so a query must return Id at 0 and then the columns in the order
        // of getContentValues. For instance, a SELECT that lists UUID before PipeLen would make
        // getFloat at index 13 read the wrong column into PipeLen.
        Id = cur.getInt(0);
        PileName = cur.getString(1);
        CurrentX = cur.getDouble(2);
        CurrentY = cur.getDouble(3);
        CurrentH = cur.getFloat(4);
        DrillingDepth = cur.getFloat(5);
        PileType = cur.getInt(6);
        DrillingHeight = cur.getFloat(7);
        PipeOrder = cur.getInt(8);
        // getLong matches the long field; getInt would truncate values beyond the int range.
        Timetemp = cur.getLong(9);
        DegreeX = cur.getFloat(10);
        DegreeY = cur.getFloat(11);
        TampingEnergy = cur.getFloat(12);
        PipeLen = cur.getFloat(13);
        // UUID, the first of the undocumented fields, starts at index 14, after PipeLen at 13,
        // although the Parcel places it right after PileType.
        UUID = cur.getString(14);
        OffsetX = cur.getDouble(15);
        OffsetY = cur.getDouble(16);
        OrderNumber = cur.getInt(17);
        Penetration = cur.getFloat(18);
        DataType = cur.getInt(19);
        Hammer = cur.getInt(20);
    }
}
