/*
 * A service contract for initializing the database and obtaining the user info, fusion user info
 * and request cloud DAOs.
 */
package com.bytedance.melbevia.module.database.api;

import com.bytedance.melbevia.framework.module.spi.IService;

public interface IDatabaseService extends IService {

    void init();

    FusionUserInfoDao loadFusionUserInfoDao();

    UserInfoDao getUserInfoDao();

    FusionUserInfoDao getFusionUserInfoDao();

    RequestCloudDao requestCloudDao();

}
