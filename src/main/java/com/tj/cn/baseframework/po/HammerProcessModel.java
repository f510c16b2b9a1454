/*
 * Carries one record of hammer process values and moves it between three forms: a ContentValues
 * map for writing rows, a Cursor row for reading them, and an Android Parcel for passing the
 * object between components. Each form has its own fixed field order, and the write and read sides
 * of each form must be changed together. Id travels through the Parcel and is read from the
 * cursor, but it is never put into ContentValues.
 */
package com.tj.cn.baseframework.po;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.tj.cn.commonutils.utils.dbhelper.DatabaseModel;

public class HammerProcessModel extends DatabaseModel implements Parcelable {

    /**
     * Filled from cursor column 0 and carried in the Parcel; getContentValues leaves it out, so an
     * inserted row does not take its id from this field.
     */
    private int Id;
    private String UUID;
    private long Time;
    private int Hammer;
    private float Penetration;
    private int RaiseTime;
    private int DropTime;
    private int RTT;
    private int AllTime;
    private int PipeOrder;
    private float Surplus;
    private float DropHeight;
    private float TampingEnergy;

    public HammerProcessModel() {
    }

    /**
     * Reads values in exactly the order writeToParcel writes them: Id, UUID, Time, Hammer,
     * Penetration, RaiseTime, DropTime, RTT, AllTime, PipeOrder, Surplus, DropHeight,
     * TampingEnergy. A Parcel has no field tags, so adding or reordering a field on only one side
     * shifts every later value.
     */
    protected HammerProcessModel(Parcel in) {
        Id = in.readInt();
        UUID = in.readString();
        Time = in.readLong();
        Hammer = in.readInt();
        Penetration = in.readFloat();
        RaiseTime = in.readInt();
        DropTime = in.readInt();
        RTT = in.readInt();
        AllTime = in.readInt();
        PipeOrder = in.readInt();
        Surplus = in.readFloat();
        DropHeight = in.readFloat();
        TampingEnergy = in.readFloat();

    }

    /**
     * Android rebuilds the object from a Parcel through this static field, and createFromParcel
     * hands off to the Parcel constructor.
     */
    public static final Creator<HammerProcessModel> CREATOR = new Creator<HammerProcessModel>() {
        @Override
        public HammerProcessModel createFromParcel(Parcel in) {
            return new HammerProcessModel(in);
        }

        @Override
        public HammerProcessModel[] newArray(int size) {
            return new HammerProcessModel[size];
        }
    };

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getUUID() {
        return UUID;
    }

    public void setUUID(String UUID) {
        this.UUID = UUID;
    }

    public long getTime() {
        return Time;
    }

    public void setTime(long time) {
        Time = time;
    }

    public int getHammer() {
        return Hammer;
    }

    public void setHammer(int number) {
        Hammer = number;
    }

    public float getPenetration() {
        return Penetration;
    }

    public void setPenetration(float penetration) {
        Penetration = penetration;
    }

    public int getRaiseTime() {
        return RaiseTime;
    }

    public void setRaiseTime(int raiseTime) {
        RaiseTime = raiseTime;
    }

    public int getDropTime() {
        return DropTime;
    }

    public void setDropTime(int dropTime) {
        DropTime = dropTime;
    }

    public int getRTT() {
        return RTT;
    }

    public void setRTT(int RTT) {
        this.RTT = RTT;
    }

    public int getAllTime() {
        return AllTime;
    }

    public void setAllTime(int allTime) {
        AllTime = allTime;
    }

    public int getPipeOrder() {
        return PipeOrder;
    }

    public void setPipeOrder(int pipeOrder) {
        PipeOrder = pipeOrder;
    }

    public float getSurplus() {
        return Surplus;
    }

    public void setSurplus(float surplus) {
        Surplus = surplus;
    }

    public float getDropHeight() {
        return DropHeight;
    }

    public void setDropHeight(float dropHeight) {
        DropHeight = dropHeight;
    }

    public float getTampingEnergy() {
        return TampingEnergy;
    }

    public void setTampingEnergy(float tampingEnergy) {
        TampingEnergy = tampingEnergy;
    }

    @Override
    public ContentValues getContentValues() {
        // The map keys are the column names. Twelve values are put, which is every field except
        // Id.
        ContentValues contentValues = new ContentValues();
        contentValues.put("UUID", UUID);
        contentValues.put("Time", Time);
        contentValues.put("Hammer", Hammer);
        contentValues.put("Penetration", Penetration);
        contentValues.put("RaiseTime", RaiseTime);
        contentValues.put("DropTime", DropTime);
        contentValues.put("RTT", RTT);
        contentValues.put("AllTime", AllTime);
        contentValues.put("PipeOrder", PipeOrder);
        contentValues.put("Surplus", Surplus);
        contentValues.put("DropHeight", DropHeight);
        contentValues.put("TampingEnergy", TampingEnergy);
        return contentValues;
    }

    @Override
    public void fromDdCursor(Cursor cur) {
        // Reads by column index, not by name. The cursor must list Id at 0 and then the other
        // twelve fields at 1 to 12 in the order shown, for example Hammer at 3 and TampingEnergy
        // at 12.
        Id = cur.getInt(0);
        UUID = cur.getString(1);
        Time = cur.getLong(2);
        Hammer = cur.getInt(3);
        Penetration = cur.getFloat(4);
        RaiseTime = cur.getInt(5);
        DropTime = cur.getInt(6);
        RTT = cur.getInt(7);
        AllTime = cur.getInt(8);
        PipeOrder = cur.getInt(9);
        Surplus = cur.getFloat(10);
        DropHeight = cur.getFloat(11);
        TampingEnergy = cur.getFloat(12);

    }

    @Override
    public int describeContents() {
        // Zero means the Parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order and types here must mirror the Parcel constructor. Time is the only long and is
        // written with writeLong; reading it with readInt would misalign every value after it.
        dest.writeInt(Id);
        dest.writeString(UUID);
        dest.writeLong(Time);
        dest.writeInt(Hammer);
        dest.writeFloat(Penetration);
        dest.writeInt(RaiseTime);
        dest.writeInt(DropTime);
        dest.writeInt(RTT);
        dest.writeInt(AllTime);
        dest.writeInt(PipeOrder);
        dest.writeFloat(Surplus);
        dest.writeFloat(DropHeight);
        dest.writeFloat(TampingEnergy);
    }
}
