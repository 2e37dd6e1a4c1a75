// Stand-in for the JPush SMS SDK's SmscodeListener (result of sending a verification code).
package cn.jpush.sms.listener;

public interface SmscodeListener {
    void getCodeSuccess(String uuid);

    void getCodeFail(int errCode, String errMsg);
}
