package com.lanteza.gocoder.sdk.api.data;

import java.util.Date;

/**
 * Stand-in for the streaming SDK's scalar data value (the SDK is not served).
 */
public class WOWZDataItem extends WOWZData {
    private final Object value;
    private final DataType dataType;

    public WOWZDataItem(String value) {
        this(value, DataType.STRING);
    }

    public WOWZDataItem(boolean value) {
        this(value, DataType.BOOLEAN);
    }

    public WOWZDataItem(int value) {
        this(value, DataType.INTEGER);
    }

    public WOWZDataItem(double value) {
        this(value, DataType.DOUBLE);
    }

    private WOWZDataItem(Object value, DataType dataType) {
        this.value = value;
        this.dataType = dataType;
    }

    @Override
    public DataType getDataType() {
        return dataType;
    }

    public int intValue() {
        return ((Number) value).intValue();
    }

    public long longValue() {
        return ((Number) value).longValue();
    }

    public short shortValue() {
        return ((Number) value).shortValue();
    }

    public boolean booleanValue() {
        return (Boolean) value;
    }

    public double doubleValue() {
        return ((Number) value).doubleValue();
    }

    public float floatValue() {
        return ((Number) value).floatValue();
    }

    public String stringValue() {
        return String.valueOf(value);
    }

    public Date dateValue() {
        return (Date) value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
