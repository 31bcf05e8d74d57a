/*
 * Converts a list of ConnectInfoData to and from one semicolon-separated string for a Room column.
 * Each item becomes Gson JSON passed through AesCbcUtils, and the items are joined after an
 * encrypted marker. Decoding also accepts unmarked plain JSON pieces.
 */
package com.bytedance.ttgame.module.database.api;

import android.text.TextUtils;

import androidx.room.TypeConverter;

import com.bytedance.ttgame.sdk.module.utils.AesCbcUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class ConnectListConverter {



    @TypeConverter
    public static List<ConnectInfoData> stringToconnectInfoDataList(String data){
        if (TextUtils.isEmpty(data)){
            return new ArrayList<>();
        }
        List<ConnectInfoData> listData = new ArrayList<>();
        // For input encrypted;A;B, the split gives three parts and start becomes 1, so index 0 is
        // skipped and A and B are decrypted before parsing. Without the marker, every part is
        // parsed as JSON as it stands.
        String[] split = data.split(";");
        int start = 0;
        if (split.length > 0 && split[0].equals("encrypted")){
            start = 1;
        }
        for (int i = 0; i < split.length; i++) {
            try {
                if (start == 0 || i != 0) {
                    String value = split[i];
                    if (start != 0) {
                        value = AesCbcUtils.decrypt(value);
                    }
                    listData.add(new Gson().fromJson(value, ConnectInfoData.class));
                }
            }catch (Exception e){
                Timber.tag("gsdk_converter").d(e);
            }
        }

        return listData;
    }


    @TypeConverter
    public static String connectInfoDataListToString(List<ConnectInfoData> listData){
        // A null or empty list is stored as an empty string, which the decoder turns back into an
        // empty list.
        if (null == listData || listData.size() < 1){
            return "";
        }
        StringBuilder linkedList = new StringBuilder();
        linkedList.append("encrypted;");
        try {
            for (int i = 0; i < listData.size(); i++) {
                if (i == listData.size() - 1) {
                    linkedList.append(AesCbcUtils.encrypt(new Gson().toJson(listData.get(i))));
                } else {
                    linkedList.append(AesCbcUtils.encrypt(new Gson().toJson(listData.get(i)))).append(";");
                }
            }
        }catch (Exception e){
            Timber.tag("gsdk_converter").d(e);
        }
        return linkedList.toString();
    }
}
