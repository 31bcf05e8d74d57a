package g.optional.translate;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The translation server's answer to a language detection (TranslationApi): code (0 is success),
 * message, and for each text sent, in order, whether it is already in the asked language.
 */
public class LangDetectResponse {
    @SerializedName("code")
    private int code;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private Data data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        @SerializedName("in_target_lang")
        private List<Boolean> inTargetLang;

        public List<Boolean> getInTargetLang() {
            return inTargetLang;
        }
    }
}
