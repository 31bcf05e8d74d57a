/*
 * Fetches a UDP probing strategy over HTTP, then on each poll tick starts a send-and-receive
 * session for each target while the clock is inside the strategy's time window. init runs the
 * background flow, and startManually runs the game flow for one address and battle id. Each job is
 * kept in a field, so a repeat call or endManually can cancel it. Sessions run as children of that
 * job, so cancelling it stops their sending and closes them.
 */
package com.bytedance.ttgame.module.udp

import com.bytedance.ttgame.framework.module.network.IRetrofitService
import com.bytedance.melbevia.framework.module.spi.ServiceManager
import com.bytedance.melbevia.module.udp.api.IUdpService
import com.bytedance.ttgame.module.udp.net.UdpApi
import com.bytedance.ttgame.sdk.module.core.internal.monitor.SdkMonitorManager
import optional.udp.StrategyConfig
import optional.udp.StrategyData
import optional.udp.UdpSession
import optional.udp.UdpTarget
import optional.udp.report
import kotlin.time.ExperimentalTime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.ObsoleteCoroutinesApi
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.ticker
import timber.log.Timber

class UdpService : IUdpService {

    /**
     * These fields hold the jobs of the game flow and the background flow, so that a later start
     * or endManually can cancel the running one.
     */
    var mJobManually: Job? = null
    var mJobAuto: Job? = null
    private val baseUrl by lazy(BaseUrlProvider.instance)


    /**
     * 后台自动请求策略的时机
     */
    @ExperimentalCoroutinesApi
    @ObsoleteCoroutinesApi
    @ExperimentalTime
    override fun init() {
        if (mJobAuto?.isActive == true) {
            mJobAuto?.cancel()
        }
        // The handler on this root launch receives failures from fetchConfig, such as a network
        // error thrown by execute, and from the send coroutines; any such failure ends the whole
        // flow.
        mJobAuto = CoroutineScope(Dispatchers.Main).launch(CommonExceptionHandler) {
            Timber.tag("UdpService").i("start common fetchConfig")
            SdkMonitorManager.report("start common fetchConfig")
            val strategyData = fetchConfig(GET_COMMON) ?: return@launch
            Timber.tag("UdpService").d("strategyData:$strategyData")
            SdkMonitorManager.report("strategyData:$strategyData")
            // The first tick arrives at once, then one comes every pollIntervalMillis. Rounds
            // overlap when a round outlasts the interval: with count 10 and sendInterval 100, a
            // round takes about 1000 ms plus finalDelay.
            val delayChannel =
                ticker(delayMillis = strategyData.config().pollIntervalMillis(), initialDelayMillis = 0)
            // The ticker's producer is not a child of this job, so it is cancelled here when the
            // job ends or is cancelled.
            coroutineContext[Job]?.invokeOnCompletion { delayChannel.cancel() }
            while (!delayChannel.isClosedForReceive) {
                delayChannel.receive()
                // The strategy is fetched only once, so every tick checks the same window. A tick
                // before startTime ends polling just as a tick after endTime does.
                if (validConfig(strategyData.config())) {
                    strategyData.targets().indices.forEach { index ->
                        start(
                            scope = this,
                            config = strategyData.config(),
                            target = strategyData.targets()[index]
                        )
                    }
                } else {
                    Timber.tag("UdpService").i("Config is not valid")
                    SdkMonitorManager.report("Config is not valid")
                    delayChannel.cancel()
                    return@launch
                }
            }
        }

    }

    /**
     * 游戏接口调用的时机
     */
    @ExperimentalCoroutinesApi
    @ObsoleteCoroutinesApi
    override fun startManually(address: String, battleId: String) {
        // The previous game job is cancelled before the blank check, so a call with a blank
        // address or battleId still stops the running session.
        mJobManually?.cancel()
        mJobManually = CoroutineScope(Dispatchers.Main).launch(GameExceptionHandler) {
            Timber.tag("UdpService").i("start game fetchConfig")
            SdkMonitorManager.report("start game fetchConfig")
            if (address.isBlank() || battleId.isBlank()) {
                Timber.tag("UdpService").e("address is null or battleId is null")
                return@launch
            }
            val strategyData = fetchConfig(GET_GAME, address) ?: return@launch
            Timber.tag("UdpService").i("strategyData:$strategyData")
            SdkMonitorManager.report("strategyData:$strategyData")
            val delayChannel =
                ticker(delayMillis = strategyData.config().pollIntervalMillis(), initialDelayMillis = 0)
            coroutineContext[Job]?.invokeOnCompletion { delayChannel.cancel() }
            while (!delayChannel.isClosedForReceive) {
                delayChannel.receive()
                if (validConfig(strategyData.config())) {
                    strategyData.targets().indices.forEach { index ->
                        start(
                            scope = this,
                            config = strategyData.config(),
                            target = strategyData.targets()[index],
                            battleId = battleId
                        )
                    }
                } else {
                    Timber.tag("UdpService").i("Config is not valid")
                    SdkMonitorManager.report("Config is not valid")
                    delayChannel.cancel()
                    return@launch
                }
            }
        }
    }

    /**
     * Only the game job is cancelled; its send coroutines are children of that job, and their
     * finally blocks close each session.
     */
    override fun endManually() {
        mJobManually?.cancel()
    }

    @ObsoleteCoroutinesApi
    private fun start(
        scope: CoroutineScope,
        config: StrategyConfig,
        target: UdpTarget,
        battleId: String = ""
    ) {
        // Receiving starts before the first send is scheduled; battleId is empty for the
        // background flow.
        val session = UdpSession(config, target, battleId)
        Timber.tag("UdpService").i("${session.label()}:startReceive")
        SdkMonitorManager.report("${session.label()}:startReceive")
        session.startReceive()
        Timber.tag("UdpService").i("${session.label()}:startSend")
        SdkMonitorManager.report("${session.label()}:startSend")
        // This coroutine is launched in the polling job's scope, so it runs alongside later ticks
        // and is cancelled together with that job.
        scope.launch {
            val sendChannel = ticker(delayMillis = config.sendInterval(), initialDelayMillis = 0)
            try {
                // seq runs from 0 to count minus 1, with one send per sendInterval and the first
                // at once: count 3 and sendInterval 500 send at about 0, 500 and 1000 ms. A count
                // of zero or below sends nothing.
                repeat(config.count()) { seq ->// 发送次数
                    sendChannel.receive()
                    Timber.tag("UdpService").d("${session.label()}:send---> $seq")
                    SdkMonitorManager.report("${session.label()}:send---> $seq")
                    session.send(
                        target.host(),
                        target.port(),
                        config.payload() ?: "",
                        seq
                    )
                }
                sendChannel.cancel()

                // The initial delay defaults to delayMillis, so the first tick comes after
                // finalDelay; this only waits that long, for example 2000 ms, before the session
                // closes.
                val endChannel = ticker(delayMillis = config.finalDelay())
                try {
                    endChannel.receive()
                } finally {
                    endChannel.cancel()
                }
                Timber.tag("UdpService").i("${session.label()} endSend")
                SdkMonitorManager.report("${session.label()} endSend")
            } finally {
                sendChannel.cancel()
                session.close()
            }
        }
    }

    /**
     * Both bounds are inclusive and compared in epoch milliseconds: with startTime 1000 and
     * endTime 2000, times from 1000 through 2000 pass.
     */
    private fun validConfig(config: StrategyConfig): Boolean {
        return System.currentTimeMillis() >= config.startTime().toLong() &&
                System.currentTimeMillis() <= config.endTime().toLong()
    }

    /**
     * The blocking Retrofit execute call runs on the IO dispatcher, and the data of the response
     * body is returned. GET_COMMON selects the common mode, and any other value selects the game
     * mode.
     */
    private suspend fun fetchConfig(mode: Int, address: String = ""): StrategyData? {
        return withContext(Dispatchers.IO) {
            val retrofitService = ServiceManager.get()
                .getService(IRetrofitService::class.java) as IRetrofitService
            val judgeApi =
                retrofitService.createNewRetrofit(baseUrl).create(UdpApi::class.java)
            val response = if (mode == GET_COMMON) {
                judgeApi.getStrategy(MODE_COMMON, address).execute().body()
            } else {
                judgeApi.getStrategy(MODE_GAME, address).execute().body()
            }
            SdkMonitorManager.report("getConfig: code is ${response.code()},message is ${response.message()}")
            response.data()
        }
    }

    /**
     * The GET values choose the branch in fetchConfig; the MODE strings are passed to getStrategy.
     */
    companion object {
        const val GET_COMMON = 0
        const val GET_GAME = 1
        const val MODE_COMMON = "common"
        const val MODE_GAME = "game"
    }

}
