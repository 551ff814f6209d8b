package com.lanteza.gocoder.sdk.api.data;

/**
 * Stand-in for the streaming SDK's data values (the SDK is not served): a value that knows its
 * type.
 */
public abstract class WOWZData {

    public enum DataType {
        INTEGER, LONG, SHORT, BOOLEAN, DOUBLE, FLOAT, STRING, DATE, DATA_MAP, DATA_LIST
    }

    public abstract DataType getDataType();
}
