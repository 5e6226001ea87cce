/* Stand-in for the telecom pay SDK's exit listener: not the real SDK. */
package cn.egame.terminal.paysdk;

public interface EgameExitListener {
    void exit();

    void cancel();
}
