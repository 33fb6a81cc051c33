package com.obmeren.qrcodescanner.bean;

/**
 * One entry of the create list: its name, icon and the scanner type its form creates.
 */
public class QrType {
    private String name;
    private int resId;
    @ScannerType
    private int scannerType;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    @ScannerType
    public int getScannerType() {
        return scannerType;
    }

    public void setScannerType(@ScannerType int scannerType) {
        this.scannerType = scannerType;
    }
}
