package com.bytedance.ttgame.module.marketing.api.info;

/** A points task, as the marketing service answers it; the bridge sends its fields as they are. */
public class TaskInfo {
}
