/*
 * Forwards role lifecycle reports (entering the game, creating a role, levelling up, exiting) from
 * bridge calls to RocketCn, after converting the request JSON into a CpUploadInfo.
 * createCpUploadInfo runs a fixed list of key names through two helpers: setCpUploadInfoListItem
 * for keys whose value is a JSON array and becomes a list of strings, and setCpUploadInfoItem for
 * keys whose value becomes a single string. Each helper maps the key name to one builder setter
 * through a string switch. The list helper stages its parsed values in the itemArray field and
 * sets the field back to null at the end of each call, so nothing carries over from one key to the
 * next. getBridgeTunnel reports the tunnel name given at construction.
 */
package com.bytedance.ttgame.gbridge.module;

import android.app.Activity;

import com.bytedance.ttgame.rocketapi.RocketCn;
import com.bytedance.ttgame.rocketapi.account.CpUploadInfo;
import com.bytedance.ttgame.gbridge.common.IApplicationProvider;
import com.bytedance.ttgame.gbridge.plugin.SdkLog;
import com.bytedance.gbridge.annotation.GBridgeMethod;
import com.bytedance.gbridge.annotation.GBridgeParam;

import java.util.Arrays;

import org.json.JSONObject;

public class UploadUserInfoModule implements BaseModule {
    /**
     * Tunnel name passed in by the creator and returned unchanged from getBridgeTunnel.
     */
    private final String mTunnel;

    private static final String TAG = "UploadUserInfoModule";
    private IApplicationProvider mGameApplication;

    /**
     * Scratch array for setCpUploadInfoListItem; it is non-null only while that method runs.
     */
    private String[] itemArray = null;


    public UploadUserInfoModule(String tunnel, IApplicationProvider gameApplication) {
        mTunnel = tunnel;
        mGameApplication = gameApplication;
    }

    /**
     * All four handlers follow the same pattern: log the call, take the current activity, build a
     * CpUploadInfo from the "cpUploadInfo" parameter and pass both to the matching RocketCn
     * method. None of them returns a result to the caller.
     */
    @GBridgeMethod(callName = "requestEnterGameUpload")
    public void enterGameUpload(@GBridgeParam("cpUploadInfo") JSONObject jsonObject) {
        SdkLog.i(TAG, "requestEnterGameUpload");
        Activity activity = mGameApplication.getCurrentActivity();
        RocketCn.getInstance().enterGame(activity, createCpUploadInfo(jsonObject));
    }

    @GBridgeMethod(callName = "requestCreateNewRoleUpload")
    public void createNewRoleGameUpload(@GBridgeParam("cpUploadInfo") JSONObject jsonObject) {
        SdkLog.i(TAG, "requestCreateNewRoleUpload");
        Activity activity = mGameApplication.getCurrentActivity();
        RocketCn.getInstance().createNewRole(activity, createCpUploadInfo(jsonObject));
    }

    @GBridgeMethod(callName = "requestRoleLevelUp")
    public void roleLevelUpUpload(@GBridgeParam("cpUploadInfo") JSONObject jsonObject) {
        SdkLog.i(TAG, "requestRoleLevelUp");
        Activity activity = mGameApplication.getCurrentActivity();
        RocketCn.getInstance().roleLevelUp(activity, createCpUploadInfo(jsonObject));
    }

    @GBridgeMethod(callName = "requestRoleExitUp")
    public void roleExitUpload(@GBridgeParam("cpUploadInfo") JSONObject jsonObject) {
        SdkLog.i(TAG, "requestRoleExitUp");
        Activity activity = mGameApplication.getCurrentActivity();
        RocketCn.getInstance().roleExit(activity, createCpUploadInfo(jsonObject));
    }

    /**
     * Every field is read through optString, so a key missing from the request becomes an empty
     * string or an empty list rather than an error. The key names here must match the case labels
     * in the two helpers exactly; a name with no matching case only writes a log line and leaves
     * the builder unchanged.
     */
    private CpUploadInfo createCpUploadInfo(JSONObject jsonObject) {

        CpUploadInfo.Builder builder = new CpUploadInfo.Builder();

        setCpUploadInfoListItem("balanceids", builder, jsonObject);

        setCpUploadInfoListItem("balancenames", builder, jsonObject);

        setCpUploadInfoListItem("balancenums", builder, jsonObject);

        setCpUploadInfoListItem("roleids", builder, jsonObject);

        setCpUploadInfoListItem("intimacys", builder, jsonObject);

        setCpUploadInfoListItem("nexusids", builder, jsonObject);

        setCpUploadInfoListItem("nexusnames", builder, jsonObject);

        setCpUploadInfoListItem("listids", builder, jsonObject);

        setCpUploadInfoListItem("listnames", builder, jsonObject);

        setCpUploadInfoListItem("nums", builder, jsonObject);

        setCpUploadInfoListItem("coins", builder, jsonObject);

        setCpUploadInfoListItem("costs", builder, jsonObject);

        // Scalar fields follow; each value is taken as one string with no further parsing.
        setCpUploadInfoItem("type", builder, jsonObject);

        setCpUploadInfoItem("zoneid", builder, jsonObject);

        setCpUploadInfoItem("zonename", builder, jsonObject);

        setCpUploadInfoItem("roleid", builder, jsonObject);

        setCpUploadInfoItem("rolename", builder, jsonObject);

        setCpUploadInfoItem("professionid", builder, jsonObject);

        setCpUploadInfoItem("profession", builder, jsonObject);

        setCpUploadInfoItem("gender", builder, jsonObject);

        setCpUploadInfoItem("professionroleid", builder, jsonObject);

        setCpUploadInfoItem("professionrolename", builder, jsonObject);

        setCpUploadInfoItem("professionrolename", builder, jsonObject);

        setCpUploadInfoItem("rolelevel", builder, jsonObject);

        setCpUploadInfoItem("power", builder, jsonObject);

        setCpUploadInfoItem("vip", builder, jsonObject);

        setCpUploadInfoItem("balance", builder, jsonObject);

        setCpUploadInfoItem("partyid", builder, jsonObject);

        setCpUploadInfoItem("partyname", builder, jsonObject);

        setCpUploadInfoItem("partyroleid", builder, jsonObject);

        setCpUploadInfoItem("partyrolename", builder, jsonObject);

        setCpUploadInfoItem("friendlist", builder, jsonObject);

        setCpUploadInfoItem("ranking", builder, jsonObject);

        setCpUploadInfoItem("chapter", builder, jsonObject);

        setCpUploadInfoItem("serverId", builder, jsonObject);

        setCpUploadInfoItem("serverName", builder, jsonObject);

        return builder.build();
    }

    private void setCpUploadInfoItem(String itemName, CpUploadInfo.Builder builder, JSONObject jsonObject) {
        // optString also converts non-string values, so a numeric rolelevel of 30 arrives as "30"
        // and a missing key arrives as an empty string.
        String item = jsonObject.optString(itemName);
        switch (itemName) {
            case "zoneid": {
                builder.setZoneid(item);
                break;
            }
            case "zonename": {
                builder.setZonename(item);
                break;
            }
            case "roleid": {
                builder.setRoleid(item);
                break;
            }
            case "rolename": {
                builder.setRolename(item);
                break;
            }
            case "professionid": {
                builder.setProfessionid(item);
                break;
            }
            case "profession": {
                builder.setProfession(item);
                break;
            }
            case "gender": {
                builder.setGender(item);
                break;
            }
            case "professionroleid": {
                builder.setProfessionroleid(item);
                break;
            }
            case "professionrolename": {
                builder.setProfessionrolename(item);
                break;
            }
            case "rolelevel": {
                builder.setRolelevel(item);
                break;
            }
            case "power": {
                builder.setPower(item);
                break;
            }
            case "vip": {
                builder.setVip(item);
                break;
            }
            case "balance": {
                builder.setBalance(item);
                break;
            }
            case "partyid": {
                builder.setPartyid(item);
                break;
            }
            case "partyname": {
                builder.setPartyname(item);
                break;
            }
            case "partyroleid": {
                builder.setPartyroleid(item);
                break;
            }
            case "partyrolename": {
                builder.setPartyrolename(item);
                break;
            }
            case "friendlist": {
                builder.setFriendlist(item);
                break;
            }
            case "ranking": {
                builder.setRanking(item);
                break;
            }
            case "chapter": {
                builder.setChapter(item);
                break;
            }
            case "serverId": {
                builder.setServerId(item);
                break;
            }
            case "serverName": {
                builder.setServerName(item);
                break;
            }
            case "type": {
                builder.setType(item);
                break;
            }
            // An unmatched name leaves the builder untouched; the only trace is this log line.
            default: {
                SdkLog.i(TAG, "set unkown Item");
            }
        }
    }

    private void setCpUploadInfoListItem(String itemName, CpUploadInfo.Builder builder, JSONObject jsonObject) {
        // For an array value, optString returns the array's JSON text, for example ["a","b"].
        String itemArrayString = jsonObject.optString(itemName);
        // An empty string (missing key) and "[]" (length 2) both take the else branch and produce
        // an empty list.
        if (itemArrayString != null && itemArrayString.length() > 2) {
            // strips the leading [" and trailing "] of a JSON string array
            itemArrayString = itemArrayString.substring(2, itemArrayString.length() - 2);
            // Example: ["a","b"] is cut to a","b, splitting on commas gives a" and "b, and the
            // loop below strips the remaining quotes to leave a and b.
            itemArray = itemArrayString.split(",");
            if (itemArray != null) {
                for (int i = 0; i < itemArray.length; i++) {
                    // Removes the quote characters that remain at each element boundary after the
                    // split.
                    itemArray[i] = itemArray[i].replaceAll("\"", "");
                }
            }
        } else {
            itemArray = new String[0];
        }

        // Each case hands the builder a fixed-size list backed by itemArray.
        switch (itemName) {
            case "balanceids": {
                builder.setBalanceids(Arrays.asList(itemArray));
                break;
            }
            case "balancenames": {
                builder.setBalancenames(Arrays.asList(itemArray));
                break;
            }
            case "balancenums": {
                builder.setBalancenums(Arrays.asList(itemArray));
                break;
            }
            case "intimacys": {
                builder.setIntimacys(Arrays.asList(itemArray));
                break;
            }
            case "nexusids": {
                builder.setNexusids(Arrays.asList(itemArray));
                break;
            }
            case "nexusnames": {
                builder.setNexusnames(Arrays.asList(itemArray));
                break;
            }
            case "listids": {
                builder.setListids(Arrays.asList(itemArray));
                break;
            }
            case "listnames": {
                builder.setListnames(Arrays.asList(itemArray));
                break;
            }
            case "nums": {
                builder.setNums(Arrays.asList(itemArray));
                break;
            }
            case "coins": {
                builder.setCoins(Arrays.asList(itemArray));
                break;
            }
            case "costs": {
                builder.setCosts(Arrays.asList(itemArray));
                break;
            }
            case "roleids": {
                builder.setRoleids(Arrays.asList(itemArray));
                break;
            }
            default: {
                SdkLog.i(TAG, "set unkown ListItem");
            }
        }
        // Clearing the field drops only this object's reference; the list already given to the
        // builder keeps its own reference to the array.
        itemArray = null;
    }

    /**
     * Returns the tunnel name that was passed to the constructor.
     */
    @Override
    public String getBridgeTunnel() {
        return mTunnel;
    }
}
