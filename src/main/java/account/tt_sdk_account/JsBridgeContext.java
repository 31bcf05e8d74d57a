package account.tt_sdk_account;

// 内嵌H5验证码网页与容器间的通信交互接口类
public interface JsBridgeContext {

    // 隐藏SDK弹出的对话框资源
    void clearDialogResource();

    // 设置验证码网页弹出对话框尺寸
    void onSetDialogSize(int width, int height);

    // 验证码网页加载成功
    void onLoadPageSuccess();

    // 验证码网页加载失败
    void onLoadPageFail(int errorCode, String errorMsg);

    // 验证结果返回
    void onVerifyResult(int result, String ticket, String mode, String code, String privateData);
}
