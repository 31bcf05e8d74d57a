/*
 * Lets a task report a Priority level and an int sequence number.
 */
package account.tt_sdk_account;

/**
 * 带优先级的任务
 */
public interface PrioritizedTask {

    /**
     * Constants run from lowest to highest priority.
     */
    enum Priority {
        /**
         * 低优先级
         */
        LOW,
        /**
         * 普通优先级
         */
        NORMAL,
        /**
         * 高优先级
         */
        HIGH,
        /**
         * 最高优先级
         */
        IMMEDIATE
    }

    /**
     * 获得优先级
     */
    Priority getPriority();

    /**
     * 获得序号
     */
    int getSequence();
}
