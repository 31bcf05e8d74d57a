/*
 * Wraps the "latest `request_cloud` row" query as observable data that is recomputed whenever that
 * table changes. `ComputableLiveData` runs `compute` on the executor from the constructor and
 * publishes its result. On the first run, `compute` registers an invalidation observer whose
 * callback calls `invalidate`, which triggers another `compute`. Each run opens a fresh cursor
 * from the shared statement, maps the first row to a `RequestCloudData` or yields null, and closes
 * the cursor. The statement itself lives as long as this object and is released in `finalize`.
 */
package com.bytedance.melbevia.module.database.api;

import android.database.Cursor;

import androidx.lifecycle.ComputableLiveData;
import androidx.room.InvalidationTracker;
import androidx.room.RoomSQLiteQuery;

import java.util.Set;
import java.util.concurrent.Executor;

class RequestCloudLiveData extends ComputableLiveData<RequestCloudData> {
    /**
     * Held in a field because the tracker keeps only a weak reference; without this strong
     * reference, the observer could be collected and change notifications would stop.
     */
    private InvalidationTracker.Observer _observer;

    /**
     * The DAO gives access to its `__db` for both querying and invalidation tracking.
     */
    final RequestCloudDao_Impl dao;

    /**
     * Reused by every recomputation, so it must not be released until this object is finalized.
     */
    final RoomSQLiteQuery statement;

    RequestCloudLiveData(RequestCloudDao_Impl dao, Executor executor, RoomSQLiteQuery statement) {
        // `ComputableLiveData` runs `compute` on this executor; `RequestCloudDao_Impl` passes the
        // database's query executor.
        super(executor);
        this.dao = dao;
        this.statement = statement;
    }

    @Override
    protected RequestCloudData compute() {
        // The observer is created only on the first `compute`. The null check keeps later
        // recomputations from registering duplicate observers.
        if (_observer == null) {
            // Recompute whenever the request_cloud table changes
            _observer = new InvalidationTracker.Observer("request_cloud") {
                @Override
                public void onInvalidated(Set<String> tables) {
                    // Marks the current value stale. `ComputableLiveData` then schedules `compute`
                    // again, so every write to `request_cloud` produces a fresh value.
                    invalidate();
                }
            };
            // Registered before the first query runs, so a change made while that query is
            // executing still causes a recompute.
            dao.__db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // The same statement is queried on each call, giving a new cursor each time.
        final Cursor _cursor = dao.__db.query(statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfLogoUrl = _cursor.getColumnIndexOrThrow("logo_url");
            final int _cursorIndexOfProtocolUrl = _cursor.getColumnIndexOrThrow("protocol");
            final int _cursorIndexOfPolicyUrl = _cursor.getColumnIndexOrThrow("policy_url");
            final int _cursorIndexOfProtocolCheck = _cursor.getColumnIndexOrThrow("protocol_check");
            final int _cursorIndexOfIdentityType = _cursor.getColumnIndexOrThrow("identity_type");
            final int _cursorIndexOfLittleHelper = _cursor.getColumnIndexOrThrow("little_helper");
            final int _cursorIndexOfDisplayVisitor = _cursor.getColumnIndexOrThrow("display_visitor");
            final int _cursorIndexOfHideLoginWay = _cursor.getColumnIndexOrThrow("hide_login_way");
            final int _cursorIndexOfLoginList = _cursor.getColumnIndexOrThrow("login_list");
            final int _cursorIndexOfOneKeyConf = _cursor.getColumnIndexOrThrow("one_key_conf");
            final int _cursorIndexOfUnlimitedVisitorStatus = _cursor.getColumnIndexOrThrow("unlimited_visitor_status");
            final int _cursorIndexOfMultiBindStatus = _cursor.getColumnIndexOrThrow("multi_bind_status");
            final int _cursorIndexOfToResolveDomains = _cursor.getColumnIndexOrThrow("to_resolve_domains");
            final int _cursorIndexOfGameNetQualityReport = _cursor.getColumnIndexOrThrow("game_net_quality_report");
            final int _cursorIndexOfZbProtocolUrl = _cursor.getColumnIndexOrThrow("zb_protocol_url");
            final int _cursorIndexOfPassEmulator = _cursor.getColumnIndexOrThrow("pass_emulator");
            final int _cursorIndexOfIsCanUnbind = _cursor.getColumnIndexOrThrow("is_can_unbind");
            final int _cursorIndexOfBindLimit = _cursor.getColumnIndexOrThrow("bind_limit");
            final int _cursorIndexOfGateType = _cursor.getColumnIndexOrThrow("gate_type");
            final int _cursorIndexOfAgeLimit = _cursor.getColumnIndexOrThrow("age_limit");
            final int _cursorIndexOfDisplayVisitorConf = _cursor.getColumnIndexOrThrow("display_visitor_conf");
            final RequestCloudData _result;
            // No rows yields null, which becomes the published value; observers must handle null
            // when the table is empty.
            if(_cursor.moveToFirst()) {
                _result = new RequestCloudData();
                _result.id = _cursor.getInt(_cursorIndexOfId);
                _result.logoUrl = _cursor.getString(_cursorIndexOfLogoUrl);
                _result.protocolUrl = _cursor.getString(_cursorIndexOfProtocolUrl);
                _result.policyUrl = _cursor.getString(_cursorIndexOfPolicyUrl);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfProtocolCheck);
                _result.protocolCheck = _tmp != 0;
                _result.identityType = _cursor.getInt(_cursorIndexOfIdentityType);
                _result.little_helper = _cursor.getString(_cursorIndexOfLittleHelper);
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfDisplayVisitor);
                _result.display_visitor = _tmp_1 != 0;
                final String _tmp_2;
                _tmp_2 = _cursor.getString(_cursorIndexOfHideLoginWay);
                // Both list columns use the integer-list converter, matching how
                // `RequestCloudDao_Impl` wrote them.
                _result.hide_login_way = ListConverter.stringToIntegerList(_tmp_2);
                final String _tmp_3;
                _tmp_3 = _cursor.getString(_cursorIndexOfLoginList);
                _result.loginList = ListConverter.stringToIntegerList(_tmp_3);
                _result.oneKeyConf = _cursor.getString(_cursorIndexOfOneKeyConf);
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfUnlimitedVisitorStatus);
                _result.unlimited_visitor_status = _tmp_4 != 0;
                final int _tmp_5;
                _tmp_5 = _cursor.getInt(_cursorIndexOfMultiBindStatus);
                _result.multi_bind_status = _tmp_5 != 0;
                final String _tmp_6;
                _tmp_6 = _cursor.getString(_cursorIndexOfToResolveDomains);
                _result.to_resolve_domains = ListConverter.stringToStringList(_tmp_6);
                final int _tmp_7;
                _tmp_7 = _cursor.getInt(_cursorIndexOfGameNetQualityReport);
                _result.game_net_quality_report = _tmp_7 != 0;
                _result.zbProtocolUrl = _cursor.getString(_cursorIndexOfZbProtocolUrl);
                final int _tmp_8;
                _tmp_8 = _cursor.getInt(_cursorIndexOfPassEmulator);
                _result.pass_emulator = _tmp_8 != 0;
                final int _tmp_9;
                _tmp_9 = _cursor.getInt(_cursorIndexOfIsCanUnbind);
                _result.isCanUnbind = _tmp_9 != 0;
                _result.bindLimit = _cursor.getInt(_cursorIndexOfBindLimit);
                _result.gateType = _cursor.getInt(_cursorIndexOfGateType);
                _result.ageLimit = _cursor.getInt(_cursorIndexOfAgeLimit);
                final int _tmp_10;
                _tmp_10 = _cursor.getInt(_cursorIndexOfDisplayVisitorConf);
                _result.display_visitor_conf = _tmp_10 != 0;
            }  else  {
                _result = null;
            }
            return _result;
        } finally {
            // Only the cursor is closed here. The statement stays open for the next recomputation
            // triggered by `invalidate`.
            _cursor.close();
        }
    }

    @Override
    protected void finalize() {
        // Releasing at finalization ties the statement's lifetime to this object, since `compute`
        // may run again at any time while it is reachable.
        statement.release();
    }
}
