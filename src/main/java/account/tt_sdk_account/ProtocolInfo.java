/*
 * Serializable pair of a protocol's title and its link URL.
 */
package account.tt_sdk_account;

import java.io.Serializable;

public class ProtocolInfo implements Serializable {
    //协议标题
    public String protocolTitle;
    //协议链接
    public String protocolUrl;

}
