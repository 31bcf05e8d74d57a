/*
 * Gson maps the JSON keys code, message and data onto code, msg and rocketGoods, and inside data
 * the goods and accumulations arrays become the two lists of GoodsData. All fields are private
 * with getters only, so they are filled through the constructor or by Gson.
 */
package com.bytedance.ttgame.rocketapi.pay;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The goods server's answer: code 0 and the goods with their accumulation activities. */
@Keep
public class RocketGoods {
    private Integer code;
    @SerializedName("message")
    private String msg;
    @SerializedName("data")
    private GoodsData rocketGoods;

    public RocketGoods(Integer code, String msg, GoodsData rocketGoods) {
        this.code = code;
        this.msg = msg;
        this.rocketGoods = rocketGoods;
    }

    /**
     * A null code, as when the key is missing, counts as failure, and checking for null first
     * avoids a NullPointerException from unboxing. Code 0 succeeds, and any other value fails.
     */
    public boolean isSuccess() {
        return code != null && code == 0;
    }

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public GoodsData getRocketGoods() {
        return rocketGoods;
    }

    @Keep
    public static class GoodsData {
        private List<Goods> goods;
        @SerializedName("accumulations")
        private List<AccumulAtion> accumulAtions;

        public List<Goods> getGoods() {
            return goods;
        }

        public List<AccumulAtion> getAccumulAtions() {
            return accumulAtions;
        }
    }

    @Override
    public String toString() {
        // Prints only code and msg; the goods payload is left out.
        return "RocketGoods{code=" + code + ", msg='" + msg + "'}";
    }
}
