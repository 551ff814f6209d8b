package com.lanteza.gocoder.sdk.api.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the streaming SDK's data list (the SDK is not served).
 */
public class WOWZDataList extends WOWZData {
    private final List<WOWZData> values = new ArrayList<>();

    @Override
    public DataType getDataType() {
        return DataType.DATA_LIST;
    }

    public void add(String value) {
        values.add(new WOWZDataItem(value));
    }

    public void add(boolean value) {
        values.add(new WOWZDataItem(value));
    }

    public void add(int value) {
        values.add(new WOWZDataItem(value));
    }

    public void add(double value) {
        values.add(new WOWZDataItem(value));
    }

    public int size() {
        return values.size();
    }

    public WOWZData get(int index) {
        return values.get(index);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
