/*
 * Models one page of bulletins: paging counters, a filters map and a list of items. Each item
 * holds its text, links, display rules and time window.
 */
package com.bytedance.melbevia.unity.data.model;

import java.util.List;
import java.util.Map;

public class GMBulletin {

    public int totalPage;
    public int currentPage;
    public int pageSize;

    public Map<String, String> filters;

    public List<GMBulletinItem> bulletinItems;

    public static class GMBulletinItem {

        public String bID;
        public String language;
        public int scene;
        public String title;
        public String content;
        public String targetURL;
        public int priority;
        /**
         * Set by GMBulletinMapper to true only when the notice's stick value is 1.
         */
        public boolean stick;
        public double startTime;
        public double expireTime;
        public int frequency;
        public String imageURL;
        public String encoding;
        public int times;
        public String buttonText;
        public String tab;
        public String extra;
        public String imageInfoJson;

    }

}
