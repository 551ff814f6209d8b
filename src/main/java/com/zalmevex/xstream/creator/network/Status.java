/*
 * Three view states carried by Resource: finished with data, failed, or in progress.
 */
package com.zalmevex.xstream.creator.network;

public enum  Status {
    SUCCESS,
    ERROR,
    LOADING
}
