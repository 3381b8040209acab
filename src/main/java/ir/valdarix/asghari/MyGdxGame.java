/*
 * The libGDX Game entry point that holds the shared sprite batch, assets, game data and platform
 * Operator, and exposes itself through the static game field. create publishes that instance, fits
 * the virtual width to the device's aspect ratio at a fixed height of 720, and opens the
 * SplashScreen. dispose releases the current screen and the assets before the base class.
 */
package ir.valdarix.asghari;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import ir.valdarix.asghari.Splash.SplashScreen;
import ir.valdarix.asghari.tools.Asset;

import java.util.concurrent.TimeUnit;

public class MyGdxGame extends Game {

	public SpriteBatch batch;
	public Asset asset;
	/**
	 * Only a starting value, because create overwrites it from the real screen ratio.
	 */
	public static int V_WIDTH = 1280;
	public static int V_HEIGHT = 720;
	public static MyGdxGame game;
	public GameData gameData;
	public Operator operator;

	public MyGdxGame(Operator operator) {
		this.operator = operator;
	}

	@Override
	public void create () {
		game = this;
		// With a 1920x1080 display the ratio is 1.777..., giving 1280, while 2400x1080 gives 1600,
		// which is capped to 1580.
		V_WIDTH = getWidthByHeight(V_HEIGHT);
		batch = new SpriteBatch();
		setScreen(new SplashScreen());
		// nanoTime counts from an arbitrary origin, so this number is elapsed seconds since that
		// origin and not wall-clock time.
		long seconds = System.nanoTime() / 1000000000;
		System.out.println("time: " + seconds);
	}

	/**
	 * Splits milliseconds into zero-padded hours, minutes and seconds, e.g. 3725000 ms gives
	 * "01:02:05".
	 */
	private String getHMS(long mili) {
		return String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(mili),
				TimeUnit.MILLISECONDS.toMinutes(mili) % TimeUnit.HOURS.toMinutes(1),
				TimeUnit.MILLISECONDS.toSeconds(mili) % TimeUnit.MINUTES.toSeconds(1));
	}

	private static int getWidthByHeight(int height) {
		float ratio = (float)Gdx.graphics.getWidth()/Gdx.graphics.getHeight();
		int wid = Math.round(height*ratio);
		if (wid > 1580)
			return 1580;
		return (wid);
	}

	@Override
	public void dispose () {
		getScreen().dispose();
		asset.dispose();
		super.dispose();
	}
}
