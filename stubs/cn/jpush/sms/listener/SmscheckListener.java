// Stand-in for the JPush SMS SDK's SmscheckListener (result of checking a verification code).
package cn.jpush.sms.listener;

public interface SmscheckListener {
    void checkCodeSuccess(String result);

    void checkCodeFail(int errCode, String errMsg);
}
