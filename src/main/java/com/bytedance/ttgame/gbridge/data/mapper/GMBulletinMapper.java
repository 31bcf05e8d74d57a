/*
 * Turns a paged notice response from the notice module into the GMBulletin model. Page counters
 * are copied, the request parameters become a filter map with renamed keys, and each notice
 * becomes one bulletin item. A null response gives an empty GMBulletin whose fields keep their
 * defaults.
 */
package com.bytedance.ttgame.gbridge.data.mapper;

import com.bytedance.melbevia.unity.data.model.GMBulletin;
import com.bytedance.ttgame.module.notice.api.Notice;
import com.bytedance.ttgame.module.notice.api.ResponseData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GMBulletinMapper {
    private GMBulletinMapper(){}

    public static GMBulletin convert(ResponseData responseData, JSONObject param){
        GMBulletin gmBulletin=new GMBulletin();

        if(responseData!=null){
            gmBulletin.totalPage=responseData.getTotalPage();
            gmBulletin.currentPage=responseData.getCurrentPage();
            gmBulletin.pageSize=responseData.getPageSize();
            // Filters echo the query parameters that produced this page, so they are built only
            // when a response exists.
            gmBulletin.filters=convertParamToMap(param);
            List<Notice> datas=responseData.getData();
            List<GMBulletin.GMBulletinItem>items=new ArrayList<>();
            // A null or empty notice list still yields an empty, non-null item list. Null entries
            // are skipped, so the item count can be lower than the list size.
            if(datas!=null&&!datas.isEmpty()){
                for(Notice notice:datas){
                    if(notice==null){
                        continue;
                    }
                    GMBulletin.GMBulletinItem item=new GMBulletin.GMBulletinItem();
                    item.bID=notice.getAnnouncementId();
                    item.language=notice.getLanguage();
                    item.scene=notice.getScene();
                    item.title=notice.getTitle();
                    item.content=notice.getContent();
                    item.targetURL=notice.getTargetUrl();
                    item.priority=notice.getPriority();
                    item.imageURL=notice.getImage();
                    item.encoding=notice.getEncoding();
                    item.buttonText=notice.getButtonText();
                    item.startTime=notice.getStartTime();
                    item.expireTime=notice.getExpireTime();
                    item.times=notice.getTimes();
                    item.frequency=notice.getFrequency();
                    // Only a stick value of exactly 1 marks the item as stuck; 0, 2 or any other
                    // value gives false.
                    item.stick=notice.getStick()==1;
                    item.tab=notice.getTab();
                    item.extra=notice.getExtra();
                    item.imageInfoJson=notice.getImageInfoJson();
                    items.add(item);
                }
            }

            gmBulletin.bulletinItems=items;
        }

        return gmBulletin;
    }

    /**
     * Renames the camelCase request keys to snake_case filter keys and leaves zoneId unchanged.
     * Missing string keys become empty strings through optString, and a missing scene becomes "0"
     * because optInt defaults to 0 before String.valueOf.
     */
    private static Map<String,String>convertParamToMap(JSONObject param){
        Map<String,String>map=new HashMap<>();

        map.put("server_id",param.optString("serverId"));
        map.put("game_language",param.optString("language"));
        map.put("game_region",param.optString("region"));
        map.put("scene",String.valueOf(param.optInt("scene")));
        map.put("sdk_open_id",param.optString("openId"));
        map.put("zoneId",param.optString("zoneId"));
        map.put("role_id",param.optString("roleId"));
        map.put("extra_info",param.optString("extraInfo"));
        return map;
    }
}
