// Stand-in for the Tapsell ad SDK's show options (see Tapsell).
package ir.tapsell.sdk;

public class TapsellShowOptions {
    private boolean showDialog;
    private int rotationMode;

    public void setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
    }

    public void setRotationMode(int rotationMode) {
        this.rotationMode = rotationMode;
    }
}
