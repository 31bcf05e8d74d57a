// Stand-in for the maker's passport (account) SDK, which is not in the repo: one header of an HTTP response.
package account.tt_sdk_account;

public class HttpHeader {
    private final String name;
    private final String value;

    public HttpHeader(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
