/*
 * Gson response adding a "data" field of SuccessionCodeData to the fields inherited from
 * BaseResponse.
 */
package account.tt_sdk_account;

import com.bytedance.ttgame.base.BaseResponse;
import com.bytedance.melbevia.rocketapi.account.internal.SuccessionCodeData;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SuccessionCodeResponse extends BaseResponse implements Serializable {
    @SerializedName("data")
    public SuccessionCodeData data;

   public boolean isSharkProcessingError(){
    // True only for codes -30001 and -30002; every other code gives false.
    return code == -30001 || code == -30002;
   }

}
