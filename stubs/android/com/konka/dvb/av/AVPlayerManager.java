/*
 * Stand-in for the box's AV output service (a device): it keeps the output mode in a plain field.
 */
package android.com.konka.dvb.av;

public class AVPlayerManager {
    private static AVPlayerManager instance = null;

    private int resolutionMode = 0;

    public static synchronized AVPlayerManager getInstance() {
        if (instance == null) {
            instance = new AVPlayerManager();
        }
        return instance;
    }

    public int getResolutionMode() {
        return resolutionMode;
    }

    public void setResolutionMode(int mode) {
        resolutionMode = mode;
    }
}
