/*
 * Turns a notice-list ResponseData into a GMBulletin. It copies the three paging counters and
 * builds one GMBulletinItem per non-null Notice, keeping the list order. The filters map is left
 * at its default.
 */
package com.bytedance.melbevia.unity.data.mapper;

import com.bytedance.melbevia.module.notice.api.Notice;
import com.bytedance.melbevia.module.notice.api.ResponseData;
import com.bytedance.melbevia.unity.data.model.GMBulletin;

import java.util.ArrayList;
import java.util.List;

/**
 * 接口数据转换为模型的 mapper
 */

public class GMBulletinMapper {

    /**
     * Private so the class is used only through its static convert method.
     */
    private GMBulletinMapper() {

    }

    /**
     * 将 ResponseData 转换为 {@link GMBulletin}
     *
     * @param responseData 接口返回数据
     * @return {@link GMBulletin}
     */
    public static GMBulletin convert(ResponseData responseData) {
        GMBulletin gmBulletin = new GMBulletin();
        // A null response gives an empty GMBulletin whose counters are 0 and whose bulletinItems
        // is null, rather than an exception.
        if (responseData == null) {
            return gmBulletin;
        }
        gmBulletin.totalPage = responseData.getTotalPage();
        gmBulletin.currentPage = responseData.getCurrentPage();
        gmBulletin.pageSize = responseData.getPageSize();

        List<Notice> datas = responseData.getData();
        // Created for every non-null response, so bulletinItems is an empty list, not null, when
        // the response has no notices.
        List<GMBulletin.GMBulletinItem> items = new ArrayList<>();
        if (datas != null && !datas.isEmpty()) {
            for (Notice notice : datas) {
                // Null notices are skipped, so the item count can be lower than the data size. For
                // example, three notices with one null give two items.
                if (notice == null) {
                    continue;
                }
                GMBulletin.GMBulletinItem item = new GMBulletin.GMBulletinItem();

                item.bID = notice.getAnnouncementId();
                item.language = notice.getLanguage();
                item.scene = notice.getScene();
                item.title = notice.getTitle();
                item.content = notice.getContent();
                item.targetURL = notice.getTargetUrl();
                item.priority = notice.getPriority();
                item.imageURL = notice.getImage();
                item.encoding = notice.getEncoding();
                item.buttonText = notice.getButtonText();
                item.startTime = notice.getStartTime();
                item.expireTime = notice.getExpireTime();
                item.times = notice.getTimes();
                item.frequency = notice.getFrequency();
                // Only the value 1 maps to true; 0, 2 or any other number gives false.
                item.stick = notice.getStick() == 1;
                item.tab = notice.getTab();
                item.extra = notice.getExtra();
                item.imageInfoJson = notice.getImageInfoJson();

                items.add(item);
            }
        }
        gmBulletin.bulletinItems = items;
        return gmBulletin;
    }
}
