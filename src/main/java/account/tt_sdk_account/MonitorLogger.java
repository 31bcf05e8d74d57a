package account.tt_sdk_account;

/** The other name under which the account module reaches LoginMonitor2's monitors. */
public class MonitorLogger extends LoginMonitor2 {
}
