/*
 * Binds BaseStatistics to an ApiResponse carrying StatisticsResponse.Data and adds nothing else.
 */
package account.tt_sdk_account;

public abstract class AbstractStatisticsData extends BaseStatistics<ApiResponse<StatisticsResponse.Data>> {
}
