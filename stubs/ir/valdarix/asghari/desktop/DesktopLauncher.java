// Stands in for the phone's start (AndroidLauncher): runs the game in an LWJGL3 desktop window.
// Start it with the working directory at src/main/assets, so internal files resolve.
package ir.valdarix.asghari.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import ir.valdarix.asghari.MyGdxGame;

public class DesktopLauncher {

    /**
     * 1280x720 window. Where OpenAL finds no sound device the backend itself falls back to silent
     * audio, so the game also runs on a machine with no sound card.
     */
    public static Lwjgl3ApplicationConfiguration config() {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Asghari");
        config.setWindowedMode(MyGdxGame.V_WIDTH, MyGdxGame.V_HEIGHT);
        config.setForegroundFPS(60);
        return config;
    }

    public static void main(String[] args) throws Exception {
        GameServer.startAndUse();
        new Lwjgl3Application(new MyGdxGame(new DesktopOperator()), config());
    }
}
