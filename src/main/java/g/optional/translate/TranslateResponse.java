package g.optional.translate;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The translation server's answer to a translation (TranslationApi): code (0 is success), message,
 * and the translated texts in the order they were sent.
 */
public class TranslateResponse {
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
        @SerializedName("translations")
        private List<Translation> translations;

        public List<Translation> getTranslations() {
            return translations;
        }
    }

    public static class Translation {
        @SerializedName("origin_text")
        private String originText;
        @SerializedName("target_text")
        private String targetText;

        public String getOriginText() {
            return originText;
        }

        public String getTargetText() {
            return targetText;
        }
    }
}
