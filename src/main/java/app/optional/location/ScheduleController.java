package app.optional.location;

/**
 * Polled by ScheduleTask. getInterval is read on every tick, so a new value takes effect at the
 * next reschedule.
 */
public interface ScheduleController {

    /**
     * notify controller to do job
     */
    void onTrigger();

    /**
     * get the time interval to run controller
     *
     * @return milliseconds
     */
    long getInterval();

}
