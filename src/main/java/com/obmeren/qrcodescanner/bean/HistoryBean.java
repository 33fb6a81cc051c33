/*
 * Holds one history entry (id, scanner type, result text, creation time, collected flag and create
 * type) and carries it between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must handle the fields in the same order. CREATOR rebuilds entries through that
 * constructor.
 */
package com.obmeren.qrcodescanner.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class HistoryBean implements Parcelable {


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The id is boxed so it can be null; writeValue and readValue carry a null id through the
     * parcel.
     */
    private Long id;
    @ScannerType
    private int scannerType;
    private String result;
    private long createTime;
    private boolean isCollected; // 是否已收藏
    @CreateType
    private int createType; // 类型

    public HistoryBean(Long id, @ScannerType int scannerType, String result, long createTime, boolean isCollected, @CreateType int createType) {
        this.id = id;
        this.scannerType = scannerType;
        this.result = result;
        this.createTime = createTime;
        this.isCollected = isCollected;
        this.createType = createType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getCreateType() {
        return createType;
    }

    public Long getId() {
        return id;
    }

    /**
     * getIsCollected and isCollected read the same field, and setCollected and setIsCollected both
     * write it.
     */
    public boolean getIsCollected() {
        return this.isCollected;
    }

    public String getResult() {
        return result;
    }

    @ScannerType
    public int getScannerType() {
        return scannerType;
    }

    public boolean isCollected() {
        return this.isCollected;
    }

    public void setCollected(boolean isCollected) {
        this.isCollected = isCollected;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setCreateType(@CreateType int createType) {
        this.createType = createType;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsCollected(boolean isCollected) {
        this.isCollected = isCollected;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setScannerType(@ScannerType int scannerType) {
        this.scannerType = scannerType;
    }

    /**
     * The no-arg constructor leaves id and result null, the numeric fields at zero and the flag
     * false.
     */
    public HistoryBean() {
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue stores a type tag with the value, so a null id is read back as null.
        dest.writeValue(this.id);
        dest.writeInt(this.scannerType);
        dest.writeString(this.result);
        dest.writeLong(this.createTime);
        // The flag is written as one byte, 1 for true and 0 for false; reading treats any nonzero
        // byte as true.
        dest.writeByte(this.isCollected ? (byte) 1 : (byte) 0);
        dest.writeInt(this.createType);
    }

    /**
     * Reads must match the write order exactly; swapping the two int reads would silently exchange
     * scannerType and createType.
     */
    protected HistoryBean(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.scannerType = in.readInt();
        this.result = in.readString();
        this.createTime = in.readLong();
        this.isCollected = in.readByte() != 0;
        this.createType = in.readInt();
    }

    public static final Parcelable.Creator<HistoryBean> CREATOR = new Parcelable.Creator<HistoryBean>() {
        @Override
        public HistoryBean createFromParcel(Parcel source) {
            return new HistoryBean(source);
        }

        @Override
        public HistoryBean[] newArray(int size) {
            return new HistoryBean[size];
        }
    };
}
