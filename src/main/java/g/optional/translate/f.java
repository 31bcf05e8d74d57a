package g.optional.translate;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The translation server's answer to a translation (c): code (0 is success), message, and the
 * translated texts in the order they were sent.
 */
public class f {
    @SerializedName("code")
    private int code;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private Data data;

    public int a() {
        return code;
    }

    public String b() {
        return message;
    }

    public Data c() {
        return data;
    }

    public static class Data {
        @SerializedName("translations")
        private List<Translation> translations;

        public List<Translation> a() {
            return translations;
        }
    }

    public static class Translation {
        @SerializedName("origin_text")
        private String originText;
        @SerializedName("target_text")
        private String targetText;

        public String a() {
            return originText;
        }

        public String b() {
            return targetText;
        }
    }
}
