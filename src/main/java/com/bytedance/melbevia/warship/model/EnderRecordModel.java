/*
 * Pairs a received and a sent transfer model, stored as one JSON line per record.
 */
package com.bytedance.melbevia.warship.model;

import com.bytedance.melbevia.ender.model.TransDataModel;

import java.io.Serializable;

public class EnderRecordModel implements Serializable {
    public TransDataModel mReceivedModel;
    public TransDataModel mSentModel;
}
