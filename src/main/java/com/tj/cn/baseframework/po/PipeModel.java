/*
 * Holds one pipe segment's record and carries it three ways: into a database row
 * (getContentValues, keyed by column name), out of a database row (fromDdCursor, read by column
 * position) and across Android components as a Parcelable. The same thirteen fields appear in the
 * same order in the Parcel constructor, writeToParcel, getContentValues and fromDdCursor. That
 * shared order is what keeps the formats in step. Adding, removing or reordering a field means
 * changing all four together.
 */
package com.tj.cn.baseframework.po;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.tj.cn.commonutils.utils.dbhelper.DatabaseModel;

public class PipeModel extends DatabaseModel implements Parcelable{
    private String UUID;//UDID
    /**
     * Set to 0 explicitly, which is the value the other numeric fields also get by Java default,
     * so a freshly built model persists zeros rather than nulls.
     */
    private float PipeLen=0;//管节长度
    private int PipeOrder;//工法、打桩顺序
    private int PipeState;//管节状态
    private float PipeDepthed;//管节已打入长度
    private float PipeUnDepthed;//剩余未打入长度
    private float Perigee;//最小角度
    private float Apogee;//最大角度
    private int AllHammer;//总锤击数
    private long StartWork;//开始施工
    private long EndWork;//结束施工
    private long StartWeld;//开始焊接
    private long EndWeld;//结束焊接

    public PipeModel() {
    }

    /**
     * Reads must follow writeToParcel's order exactly, because a Parcel has no field names.
     * Swapping two reads, for example PipeOrder and PipeState, silently exchanges their values,
     * and a type mismatch shifts every later field.
     */
    protected PipeModel(Parcel in) {
        UUID = in.readString();
        PipeLen = in.readFloat();
        PipeOrder = in.readInt();
        PipeState = in.readInt();
        PipeDepthed = in.readFloat();
        PipeUnDepthed = in.readFloat();
        Perigee = in.readFloat();
        Apogee = in.readFloat();
        AllHammer = in.readInt();
        StartWork = in.readLong();
        EndWork = in.readLong();
        StartWeld = in.readLong();
        EndWeld = in.readLong();
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances. newArray only
     * allocates slots, which stay null until filled.
     */
    public static final Creator<PipeModel> CREATOR = new Creator<PipeModel>() {
        @Override
        public PipeModel createFromParcel(Parcel in) {
            return new PipeModel(in);
        }

        @Override
        public PipeModel[] newArray(int size) {
            return new PipeModel[size];
        }
    };

    public String getUUID() {
        return UUID;
    }

    public void setUUID(String UUID) {
        this.UUID = UUID;
    }

    public float getPipeLen() {
        return PipeLen;
    }

    public void setPipeLen(float pipeLen) {
        PipeLen = pipeLen;
    }

    public int getPipeOrder() {
        return PipeOrder;
    }

    public void setPipeOrder(int pipeOrder) {
        PipeOrder = pipeOrder;
    }

    public int getPipeState() {
        return PipeState;
    }

    public void setPipeState(int pipeState) {
        PipeState = pipeState;
    }

    public float getPipeDepthed() {
        return PipeDepthed;
    }

    public void setPipeDepthed(float pipeDepthed) {
        PipeDepthed = pipeDepthed;
    }

    public float getPipeUnDepthed() {
        return PipeUnDepthed;
    }

    public void setPipeUnDepthed(float pipeUnDepthed) {
        PipeUnDepthed = pipeUnDepthed;
    }

    public float getPerigee() {
        return Perigee;
    }

    public void setPerigee(float perigee) {
        Perigee = perigee;
    }

    public float getApogee() {
        return Apogee;
    }

    public void setApogee(float apogee) {
        Apogee = apogee;
    }

    public int getAllHammer() {
        return AllHammer;
    }

    public void setAllHammer(int allHammer) {
        AllHammer = allHammer;
    }

    public long getStartWork() {
        return StartWork;
    }

    public void setStartWork(long startWork) {
        StartWork = startWork;
    }

    public long getEndWork() {
        return EndWork;
    }

    public void setEndWork(long endWork) {
        EndWork = endWork;
    }

    public long getStartWeld() {
        return StartWeld;
    }

    public void setStartWeld(long startWeld) {
        StartWeld = startWeld;
    }

    public long getEndWeld() {
        return EndWeld;
    }

    public void setEndWeld(long endWeld) {
        EndWeld = endWeld;
    }

    @Override
    public ContentValues getContentValues() {
        // Column names are the field names verbatim, so they must match the table schema. A null
        // UUID is stored as a SQL NULL, while the numeric fields always carry a value, at least 0.
        ContentValues cv=new ContentValues();
        cv.put("UUID", UUID);
        cv.put("PipeLen", PipeLen);
        cv.put("PipeOrder", PipeOrder);
        cv.put("PipeState", PipeState);
        cv.put("PipeDepthed", PipeDepthed);
        cv.put("PipeUnDepthed", PipeUnDepthed);
        cv.put("Perigee", Perigee);
        cv.put("Apogee", Apogee);
        cv.put("AllHammer", AllHammer);
        cv.put("StartWork", StartWork);
        cv.put("EndWork", EndWork);
        cv.put("StartWeld", StartWeld);
        cv.put("EndWeld", EndWeld);
        return cv;
    }

    @Override
    public void fromDdCursor(Cursor cur) {
        // Reads by position, not name, so it works only when the query returns columns in exactly
        // this order. For example, index 9 must be StartWork; a projection that omits or reorders
        // columns misassigns values or fails on a missing index.
        UUID=cur.getString(0);
        PipeLen=cur.getFloat(1);
        PipeOrder=cur.getInt(2);
        PipeState=cur.getInt(3);
        PipeDepthed=cur.getFloat(4);
        PipeUnDepthed=cur.getFloat(5);
        Perigee=cur.getFloat(6);
        Apogee=cur.getFloat(7);
        AllHammer=cur.getInt(8);
        StartWork=cur.getLong(9);
        EndWork=cur.getLong(10);
        StartWeld=cur.getLong(11);
        EndWeld=cur.getLong(12);
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts a null UUID, and readString in the Parcel constructor then gives
        // null back.
        dest.writeString(UUID);
        dest.writeFloat(PipeLen);
        dest.writeInt(PipeOrder);
        dest.writeInt(PipeState);
        dest.writeFloat(PipeDepthed);
        dest.writeFloat(PipeUnDepthed);
        dest.writeFloat(Perigee);
        dest.writeFloat(Apogee);
        dest.writeInt(AllHammer);
        dest.writeLong(StartWork);
        dest.writeLong(EndWork);
        dest.writeLong(StartWeld);
        dest.writeLong(EndWeld);
    }
}
