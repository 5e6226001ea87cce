/* Stand-in for the telecom login SDK's listener: not the real SDK. */
package egame.terminal.usersdk;

public interface CallBackListener {
    void onSuccess(String token);

    void onFailed(int code);

    void onCancel();
}
