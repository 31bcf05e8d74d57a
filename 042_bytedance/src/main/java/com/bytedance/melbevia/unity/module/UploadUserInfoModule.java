/*
 * Reports four player events from the Unity side to the RocketCn singleton: entering the game,
 * creating a role, levelling up and leaving. Each bridge call logs its name and takes the Activity
 * that is current at that moment. It then converts its JSON argument into a CpUploadInfo through
 * createCpUploadInfo. That conversion passes a fixed set of keys to one of two helpers: one for
 * list-valued keys, which takes the text of a JSON array apart into strings, and one for plain
 * string keys. Keys missing from the JSON still reach the builder, as empty strings or empty
 * lists.
 */
package com.bytedance.melbevia.unity.module;

import android.app.Activity;

import com.bytedance.ttgame.rocketapi.RocketCn;
import com.bytedance.melbevia.rocketapi.account.CpUploadInfo;
import com.bytedance.ttgame.unity.plugin.GameApplication;
import com.bytedance.ttgame.gbridge.plugin.SdkLog;
import com.bytedance.unbridge.annotation.UNBridgeMethod;
import com.bytedance.unbridge.annotation.UNBridgeParam;

import java.util.Arrays;

import org.json.JSONObject;

/**
 * UNBridge注册事件，进入游戏上传玩家，创建游戏角色上传，角色等级上传，流失统计
 */
public class UploadUserInfoModule implements BaseModule {
    /**
     * Used only to look up the current Activity on each bridge call, so the upload goes to
     * whatever screen is in front at that time, not one captured at construction.
     */
    private GameApplication mGameApplication;
    private static final String TAG = "UploadUserInfoModule";
    /**
     * Scratch buffer for setCpUploadInfoListItem, filled and handed to the builder within a single
     * call.
     */
    private String [] itemArray = null;

    public UploadUserInfoModule(GameApplication application) {
        mGameApplication = application;
    }

    /**
     * The callName, not the Java method name, is what the Unity side invokes, and the JSON arrives
     * under the cpUploadInfo parameter key.
     */
    @UNBridgeMethod (callName = "requestEnterGameUpload")
    public void enterGameUpload(@UNBridgeParam(value = "cpUploadInfo") JSONObject param) {
        // Logs the bridge call name, so log lines match what the Unity side asked for.
        SdkLog.i(TAG, "requestEnterGameUpload");
        Activity activity = mGameApplication.getCurrentActivity();
        // The CpUploadInfo is fully built before enterGame runs, and all four calls go through the
        // same RocketCn.getInstance() instance.
        RocketCn.getInstance().enterGame(activity, createCpUploadInfo(param));
    }

    @UNBridgeMethod (callName = "requestCreateNewRoleUpload")
    public void createNewRoleGameUpload(@UNBridgeParam(value = "cpUploadInfo") JSONObject param) {
        SdkLog.i(TAG, "requestCreateNewRoleUpload");
        Activity activity = mGameApplication.getCurrentActivity();
        RocketCn.getInstance().createNewRole(activity, createCpUploadInfo(param));
    }

    @UNBridgeMethod (callName = "requestRoleLevelUp")
    public void roleLevelUpUpload(@UNBridgeParam(value = "cpUploadInfo") JSONObject param) {
        SdkLog.i(TAG, "requestRoleLevelUp");
        Activity activity = mGameApplication.getCurrentActivity();
        RocketCn.getInstance().roleLevelUp(activity, createCpUploadInfo(param));
    }

    /**
     * Same flow as the other three calls; only the RocketCn method differs, here roleExit.
     */
    @UNBridgeMethod (callName = "requestRoleExitUp")
    public void roleExitUpload(@UNBridgeParam(value = "cpUploadInfo") JSONObject param) {
        SdkLog.i(TAG, "requestRoleExitUp");
        Activity activity = mGameApplication.getCurrentActivity();
        RocketCn.getInstance().roleExit(activity, createCpUploadInfo(param));
    }

    /**
     * A new builder is made on every call, so no field from an earlier upload carries over. Each
     * helper call touches a different setter, so running the list keys before the string keys does
     * not change the result.
     */
    private CpUploadInfo createCpUploadInfo(JSONObject param) {
        CpUploadInfo.Builder cpUploadBuilder = new CpUploadInfo.Builder();

        //cpbuilder设置里面列表
        setCpUploadInfoListItem("balanceids", cpUploadBuilder, param);
        setCpUploadInfoListItem("balancenames", cpUploadBuilder, param);
        setCpUploadInfoListItem("balancenums", cpUploadBuilder, param);
        setCpUploadInfoListItem("roleids", cpUploadBuilder, param);
        setCpUploadInfoListItem("intimacys", cpUploadBuilder, param);
        setCpUploadInfoListItem("nexusids", cpUploadBuilder, param);
        setCpUploadInfoListItem("nexusnames", cpUploadBuilder, param);
        setCpUploadInfoListItem("listids", cpUploadBuilder, param);
        setCpUploadInfoListItem("listnames", cpUploadBuilder, param);
        setCpUploadInfoListItem("nums", cpUploadBuilder, param);
        setCpUploadInfoListItem("coins", cpUploadBuilder, param);
        setCpUploadInfoListItem("costs", cpUploadBuilder, param);

        //cpbuilder设置CpUploadInfo里单个part
        setCpUploadInfoItem("type", cpUploadBuilder, param);
        setCpUploadInfoItem("zoneid", cpUploadBuilder, param);
        setCpUploadInfoItem("zonename", cpUploadBuilder, param);
        setCpUploadInfoItem("roleid", cpUploadBuilder, param);
        setCpUploadInfoItem("rolename", cpUploadBuilder, param);
        setCpUploadInfoItem("professionid", cpUploadBuilder, param);
        setCpUploadInfoItem("profession", cpUploadBuilder, param);
        setCpUploadInfoItem("gender", cpUploadBuilder, param);
        setCpUploadInfoItem("professionroleid", cpUploadBuilder, param);
        setCpUploadInfoItem("professionrolename", cpUploadBuilder, param);
        setCpUploadInfoItem("professionrolename", cpUploadBuilder, param);
        setCpUploadInfoItem("rolelevel", cpUploadBuilder, param);
        setCpUploadInfoItem("power", cpUploadBuilder, param);
        setCpUploadInfoItem("vip", cpUploadBuilder, param);
        setCpUploadInfoItem("balance", cpUploadBuilder, param);
        setCpUploadInfoItem("partyid", cpUploadBuilder, param);
        setCpUploadInfoItem("partyname", cpUploadBuilder, param);
        setCpUploadInfoItem("partyroleid", cpUploadBuilder, param);
        setCpUploadInfoItem("partyrolename", cpUploadBuilder, param);
        setCpUploadInfoItem("friendlist", cpUploadBuilder, param);
        setCpUploadInfoItem("ranking", cpUploadBuilder, param);
        setCpUploadInfoItem("chapter", cpUploadBuilder, param);

        //cpbuilder设置CpUploadInfo里Server
        setCpUploadInfoItem("serverId", cpUploadBuilder, param);
        setCpUploadInfoItem("serverName", cpUploadBuilder, param);

        return cpUploadBuilder.build();
    }

    /**
     * 设置CpUploadInfo里单个 string item
     */
    private void setCpUploadInfoItem(String itemName, CpUploadInfo.Builder cpUploadBuilder, JSONObject param) {
        // optString gives an empty string for a missing key and the text form of other values, so
        // a numeric level of 35 arrives as "35" and every setter receives a non-null String.
        String item = param.optString(itemName);
        // The switch maps each JSON key to its builder setter by exact, case-sensitive match.
        switch (itemName) {
            case "type":
                cpUploadBuilder.setType(item);
                break;
            case "zoneid":
                cpUploadBuilder.setZoneid(item);
                break;
            case "zonename":
                cpUploadBuilder.setZonename(item);
                break;
            case "roleid":
                cpUploadBuilder.setRoleid(item);
                break;
            case "rolename":
                cpUploadBuilder.setRolename(item);
                break;
            case "professionid":
                cpUploadBuilder.setProfessionid(item);
                break;
            case "profession":
                cpUploadBuilder.setProfession(item);
                break;
            case "gender":
                cpUploadBuilder.setGender(item);
                break;
            case "professionroleid":
                cpUploadBuilder.setProfessionroleid(item);
                break;
            case "professionrolename":
                cpUploadBuilder.setProfessionrolename(item);
                break;
            case "rolelevel":
                cpUploadBuilder.setRolelevel(item);
                break;
            case "power":
                cpUploadBuilder.setPower(item);
                break;
            case "vip":
                cpUploadBuilder.setVip(item);
                break;
            case "balance":
                cpUploadBuilder.setBalance(item);
                break;
            case "partyid":
                cpUploadBuilder.setPartyid(item);
                break;
            case "partyname":
                cpUploadBuilder.setPartyname(item);
                break;
            case "partyroleid":
                cpUploadBuilder.setPartyroleid(item);
                break;
            case "partyrolename":
                cpUploadBuilder.setPartyrolename(item);
                break;
            case "friendlist":
                cpUploadBuilder.setFriendlist(item);
                break;
            case "ranking":
                cpUploadBuilder.setRanking(item);
                break;
            case "chapter":
                cpUploadBuilder.setChapter(item);
                break;
            case "serverId":
                cpUploadBuilder.setServerId(item);
                break;
            case "serverName":
                cpUploadBuilder.setServerName(item);
                break;
            // Every name that createCpUploadInfo passes has a case above, so this branch is
            // reached only by some other name; it just logs and leaves the builder untouched.
            default:
                SdkLog.i(TAG, "set unkown Item");
        } 
    }

    /**
     *  设置List<String> itemArray
     */
    private void setCpUploadInfoListItem(String itemName, CpUploadInfo.Builder cpUploadBuilder, JSONObject param) {
        // For an array value, optString returns the array's JSON text, for example ["a","b"],
        // which the steps below take apart as plain text rather than through JSONArray.
        String jsonArray = param.optString(itemName);
        // An absent or empty value, or an empty array [], takes the else branch and becomes an
        // empty list rather than leaving the field unset.
        if (jsonArray != null && jsonArray.length() > 2) {
            // Drops the first two and last two characters, the bracket and the outer quote on each
            // side: ["a","b"] (length 9) becomes a","b.
            jsonArray = jsonArray.substring(2, jsonArray.length() - 2);
            // Splitting on commas gives a" and "b, so the inner quotes are still attached.
            itemArray = jsonArray.split(",");
            if (itemArray != null) {
                for (int i = 0; i < itemArray.length; i++) {
                    // Removes every remaining double quote, leaving a and b.
                    itemArray[i] = itemArray[i].replaceAll("\"", "");
                }
            }
        } else {
            itemArray = new String[0];
        }
        switch (itemName) {
            case "balanceids":
                // Arrays.asList wraps the array in a fixed-size list, and the builder keeps that
                // list even after the field is cleared below.
                cpUploadBuilder.setBalanceids(Arrays.asList(itemArray));
                break;
            case "balancenames":
                cpUploadBuilder.setBalancenames(Arrays.asList(itemArray));
                break;
            case "balancenums":
                cpUploadBuilder.setBalancenums(Arrays.asList(itemArray));
                break;
            case "roleids":
                cpUploadBuilder.setRoleids(Arrays.asList(itemArray));
                break;
            case "intimacys":
                cpUploadBuilder.setIntimacys(Arrays.asList(itemArray));
                break;
            case "nexusids":
                 cpUploadBuilder.setNexusids(Arrays.asList(itemArray));
                 break;
            case "nexusnames":
                cpUploadBuilder.setNexusnames(Arrays.asList(itemArray));
                break;
            case "listids":
                cpUploadBuilder.setListids(Arrays.asList(itemArray));
                break;
            case "listnames":
                cpUploadBuilder.setListnames(Arrays.asList(itemArray));
                break;
            case "nums":
                cpUploadBuilder.setNums(Arrays.asList(itemArray));
                break;
            case "coins":
                cpUploadBuilder.setCoins(Arrays.asList(itemArray));
                break;
            case "costs":
                cpUploadBuilder.setCosts(Arrays.asList(itemArray));
                break;
            default:
                SdkLog.i(TAG, "set unkown ListItem");
        }
        // Clears the field so it holds no array between calls; the next call always assigns it
        // again before reading it.
        itemArray = null;
    }
}
