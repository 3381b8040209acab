/*
 * Shows the end-of-round result panel for a shop level: it reads the round's coins and customer
 * counts from the current stage, works out stars and a gem bonus, saves everything to the game
 * data, then animates the panel and its stars into view. The constructor computes the totals,
 * builds the menu, retry, next, upgrade and ad buttons, then calls createResult and saveData in
 * that order. Reads that depend on stored values, such as isFirstWin and the firstDay check, run
 * before saveData overwrites them. The ad button can later call ad(), which adds the gem bonus
 * again and updates the gem labels.
 */
package ir.valdarix.asghari.Super;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import ir.valdarix.asghari.Main.ChallengeButton;
import ir.valdarix.asghari.Main.MainScreen;
import ir.valdarix.asghari.MyGdxGame;
import ir.valdarix.asghari.OperatorListener;
import ir.valdarix.asghari.Sandwich.FoodStage;
import ir.valdarix.asghari.base.BaseScreen;
import ir.valdarix.asghari.base.ButtonSprite;
import ir.valdarix.asghari.base.LoadingDialog;
import ir.valdarix.asghari.base.OkDialog;
import ir.valdarix.asghari.base.ParticleEffectActor;
import ir.valdarix.asghari.base.Sprite2;
import ir.valdarix.asghari.base.YesNoDialog2;
import ir.valdarix.asghari.tools.Farsi;

import java.util.Random;

public class ResultDialog extends Dialog {
	/**
	 * Level just played; it is also the key suffix for the per-shop "star" entry.
	 */
	private int level;
	private String shopName;
	/**
	 * coin is the amount earned this round; coins is the stored total plus coin, shown and saved
	 * as the new total.
	 */
	private int coin,coins;
	private Label lblCoin,lblCoins;
	private Label lblGem,lblGems;
	private int dissatisfied,satisfied;
	/**
	 * gem is this round's bonus and stays 0 when neither bonus case applies; gems is the stored
	 * total plus that bonus.
	 */
	private int gem,gems;
	private ButtonSprite btnAds;

	public ResultDialog(String shopName, int coin, int level) {
		super("", MyGdxGame.game.asset.skin);
		this.level = level;
		this.shopName = shopName;
		this.coin = coin;

		setClip(false);
		setTransform(false);
		setKeepWithinStage(false);
		setMovable(false);
		setModal(true);
		setRound(true);
		setSize(700, 600);
		// Anchored by its bottom edge 30 units above the visible height, so the dialog starts off
		// screen and createResult slides it down.
		setPosition(MyGdxGame.V_WIDTH / 2, MyGdxGame.V_HEIGHT 	+ 30, Align.bottom);

		Image bg = new Image(MyGdxGame.game.asset.skin.getAtlas().findRegion("result"));
		bg.setPosition(getWidth() / 2,  getHeight() / 2+ 60, Align.center);
		addActor(bg);

		satisfied = BaseScreen.inc.stage.satisfied;
		dissatisfied = BaseScreen.inc.stage.dissatisfied;
		// The total is computed here, before saveData writes it back, so the stored value is read
		// only once.
		coins = MyGdxGame.game.gameData.getUserInt("coin")+ coin;

		// first win of a level gives a random gem bonus; the very first game gives a fixed one
		if(isFirstWin())
			gem = new Random().nextInt(10)+1;
		else if(MyGdxGame.game.gameData.getUserInt("firstDay")==0)
			gem = 5;
		// The sum uses the stored gem count from before saveData runs, so the bonus is counted
		// only once.
		gems = MyGdxGame.game.gameData.getUserInt("gem") + gem;

		ButtonSprite buttonSprite = new ButtonSprite(
				getWidth() / 2 - 225,
				50,
			Farsi.Text("سر خیابون           "),
				MyGdxGame.game.asset.skin.getRegion("back_red"), new Sprite2.TouchListener() {
			@Override
			public void onTouch(InputEvent event, float x, float y, int pointer, Sprite2 button) {
				if (event.getType() == InputEvent.Type.touchUp) {
					// The 0.2 second delay lets the loading dialog be drawn before the current
					// screen is disposed and replaced by MainScreen.
					ResultDialog.this.getStage().addActor(new LoadingDialog());
					ResultDialog.this.addAction(Actions.delay(0.2f, Actions.run(new Runnable() {
						@Override
						public void run() {
							MyGdxGame.game.getScreen().dispose();
							MyGdxGame.game.setScreen(new MainScreen());
						}
					})));

				}
			}
		});
		addActor(buttonSprite);
		buttonSprite.setName("mainMenu");
		ButtonSprite btnAgain = new ButtonSprite(getWidth() / 2,50, Farsi.Text("دوباره"),
				MyGdxGame.game.asset.skin.getRegion("again_orange"), new Sprite2.TouchListener() {
			@Override
			public void onTouch(InputEvent event, float x, float y, int pointer, Sprite2 button) {
				if (event.getType() == InputEvent.Type.touchDown) {
					button.setTransform(true);
				}
				if (event.getType() == InputEvent.Type.touchUp) {
					// Restarts the same level on the current stage.
					BaseScreen.inc.stage.startNewGame(level);
				}
			}
		});
		addActor(btnAgain);

		final ButtonSprite btnNext = new ButtonSprite(getWidth() / 2 + 225,50,
			Farsi.Text("           مرحله بعد"),
			MyGdxGame.game.asset.skin.getRegion("next_blue"), new Sprite2.TouchListener() {
			@Override
			public void onTouch(InputEvent event, float x, float y, int pointer, Sprite2 button) {
				if (event.getType() == InputEvent.Type.touchDown) {
					button.setTransform(true);
				}
				if (event.getType() == InputEvent.Type.touchUp) {
					// Starts the following level; this button is disabled at the end of the
					// constructor when that level is not reachable.
					BaseScreen.inc.stage.startNewGame(level + 1);
				}
			}
		});
		addActor(btnNext);

		ButtonSprite btnUpgrade = new ButtonSprite(getWidth() / 2,130, Farsi.Text("ارتقا"),
				MyGdxGame.game.asset.skin.getRegion("upgrade_button"), new Sprite2.TouchListener() {
			@Override
			public void onTouch(InputEvent event, float x, float y, int pointer, Sprite2 button) {
				if (event.getType() == InputEvent.Type.touchDown) {
					// Reacts on touchDown, unlike the other buttons, which act on touchUp.
					BaseScreen.inc.stage.upgrade();
				}
			}
		});
		btnUpgrade.setName("btnUpgrade");
		addActor(btnUpgrade);
		// createResult must come after the gem and total fields are set, because its labels show
		// them.
		createResult();

		saveData();

		Image tab1 = new Image(MyGdxGame.game.asset.textureAtlas.findRegion("tab"));
		tab1.setRotation(90);
		tab1.setPosition(25.5f,140);
		addActor(tab1);

		ChallengeButton challengeButton = new ChallengeButton(-10,200);
		challengeButton.setLabelUp();
		addActor(challengeButton);
		Image tab2 = new Image(MyGdxGame.game.asset.textureAtlas.findRegion("tab"));
		tab2.setRotation(-90);
		tab2.setPosition(673.5f,310);
		addActor(tab2);

		btnAds = new ButtonSprite(710,215, MyGdxGame.game.asset.textureAtlas.findRegion("ads") ) {
			@Override
			protected boolean onTouch(InputEvent event, float x, float y, int pointer) {
				if (InputEvent.Type.touchDown == event.getType()) {
					if (!MyGdxGame.game.operator.isNetworkConnected()) {
						OkDialog dialog = new OkDialog(
							Farsi.Text("اینترنت را وصل کنید"),Farsi.Text("خب"),null
						);
						dialog.enableBg = true;
						dialog.showDialog(getStage());
						return true;
					}
					ResultDialog.this.ad();
				}
				return true;
			}
		};
		btnAds.setName("ads");
		addActor(btnAds);
		// The ad reward only repeats the gem bonus, so the button is active only when there is a
		// bonus to repeat.
		if (gem > 0)
			btnAds.registerTouchArea();
		else
			btnAds.setColor(1, 1, 1, 0.5f);

		System.out.println("level:" + level + "  levelCount:" + BaseScreen.inc.stage.levelCount+"  isLevelOpen:"+
			isLevelOpen(level + 1));
			// This check runs after saveData, so a first win that just unlocked the next level
			// already counts as open and leaves Next enabled.
			if (level == BaseScreen.inc.stage.levelCount || !isLevelOpen(level + 1)) {
			btnNext.setTouchable(Touchable.disabled);
			btnNext.setTransform(true);
			btnNext.setColor(1, 1, 1, 0.5f);
		}
	}
	/**
	 * Shows a rewarded ad and, on success, grants this round's gem bonus a second time. The
	 * loading dialog is removed either by the 3 second delay or by the result callback, whichever
	 * comes first. On failure, the returned message is offered with a retry choice that calls ad()
	 * again.
	 */
	private void ad() {
		final LoadingDialog loadingDialog = new LoadingDialog();
		getStage().addActor(loadingDialog);
		addAction(Actions.delay(3f, Actions.run(new Runnable() {
			@Override
			public void run() {
				loadingDialog.remove();
			}
		})));

		MyGdxGame.game.operator.requestAndShowAd(BaseScreen.levelZone, new OperatorListener() {
			@Override
			public void onResult(boolean status, String value1) {
				loadingDialog.remove();
				if (status) {
					float s = MyGdxGame.game.gameData.getUserFloat("sound");
					MyGdxGame.game.asset.sounds.get("gems.mp3").play(s);

					// watching the ad doubles the gem bonus
					int gem = MyGdxGame.game.gameData.getUserInt("gem");
					// The stored total already includes the first bonus from saveData, so adding
					// it again gives the doubled amount; for example, a stored 20 with a bonus of
					// 4 becomes 24 and the label shows 8.
					gem = gem + ResultDialog.this.gem;
					MyGdxGame.game.gameData.putUser("gem", gem, true);
					lblGem.setText(Farsi.num2farsi(""+(ResultDialog.this.gem*2)));
					lblGems.setText(Farsi.num2farsi(""+gem));

					ParticleEffectActor p = new ParticleEffectActor(new ParticleEffect(MyGdxGame.game.asset.gemEffect));
					p.setPosition(MyGdxGame.V_WIDTH / 2f, MyGdxGame.V_HEIGHT / 2f);
					BaseScreen.inc.hud.addActor(p);
					p.removeAfter(3);
					// Disabled after one successful reward, so the bonus can be doubled only once
					// per dialog.
					btnAds.setTouchable(Touchable.disabled);
					btnAds.setColor(1, 1, 1, 0.5f);
				} else {
					new YesNoDialog2(
						Farsi.Text(value1),
						Farsi.Text("دوباره"), Farsi.Text("انصراف"),
						new YesNoDialog2.Listener() {
							@Override
							public void onClick(int which, String text) {
								// Choice 1 is the retry button; any other choice just closes the
								// prompt.
								if (1 == which)
									ad();
							}
						}
					).showDialog(BaseScreen.inc.hud);
				}
			}

		});
	}

	/**
	 * Left empty so that calls to toFront do not change this dialog's order among its siblings.
	 */
	@Override
	public void toFront() {

	}

	/**
	 * Plays the win or fail sound, slides the panel down to y 60, schedules the three stars and
	 * adds the value labels.
	 */
	private void createResult() {
		// Reaching the one-star goal counts as a win; below it the fail sound plays.
		if (coin >= BaseScreen.inc.getGoalByStar(level, 1)) {
			float s = MyGdxGame.game.gameData.getUserFloat("sound");
			MyGdxGame.game.asset.sounds.get("win.mp3").play(s);
		} else {
			float s = MyGdxGame.game.gameData.getUserFloat("sound");
			MyGdxGame.game.asset.sounds.get("failed.mp3").play(s);
		}


		addAction(Actions.moveToAligned(getX(Align.bottom), 60,Align.bottom,1f, Interpolation.elasticOut));

		// Every star sits on this row, 80 units below the panel top; only their x offsets differ.
		final float y = getHeight() - 80;
		// The stars are checked at 0.7, 1.2 and 1.7 seconds, so they pop in one by one while the
		// slide-in animation settles. Each one appears only if coin reaches that star's goal, and
		// it grows from scale 0 while rotating from 90 degrees to 0.
		addAction(Actions.delay(0.7f, Actions.run(new Runnable() {
			@Override
			public void run() {
				if(ResultDialog.this.coin >= BaseScreen.inc.getGoalByStar(level, 1)) {
					Image image = new Image(MyGdxGame.game.asset.skin.getRegion("star1"));
					image.setPosition(
						getWidth() / 2 - 208, y, Align.center);
					image.setOrigin(Align.center);
					image.setScale(0);
					image.setRotation(90);
					image.addAction(Actions.scaleTo(1, 1, 1, Interpolation.elasticOut));
					image.addAction(Actions.rotateTo(0, 1, Interpolation.elasticOut));
					ResultDialog.this.addActor(image);

					float s = MyGdxGame.game.gameData.getUserFloat("sound");
					MyGdxGame.game.asset.sounds.get("star1.mp3").play(s);
				}
			}
		})));
		addAction(Actions.delay(1.2f, Actions.run(new Runnable() {
			@Override
			public void run() {
				if(ResultDialog.this.coin >= BaseScreen.inc.getGoalByStar(level, 2)) {
					Image image = new Image(MyGdxGame.game.asset.skin.getRegion("star1"));
					image.setPosition(getWidth() / 2 + 2, y, Align.center);
					image.setOrigin(Align.center);
					image.setScale(0);
					image.setRotation(90);
					image.addAction(Actions.scaleTo(1, 1, 1, Interpolation.elasticOut));
					image.addAction(Actions.rotateTo(0, 1, Interpolation.elasticOut));
					ResultDialog.this.addActor(image);

					float s = MyGdxGame.game.gameData.getUserFloat("sound");
					MyGdxGame.game.asset.sounds.get("star2.mp3").play(s);
				}
			}
		})));
		addAction(Actions.delay(1.7f, Actions.run(new Runnable() {
			@Override
			public void run() {
				if(ResultDialog.this.coin >= BaseScreen.inc.getGoalByStar(level, 3)) {
					Image image = new Image(MyGdxGame.game.asset.skin.getRegion("star1"));
					image.setPosition(getWidth() / 2 + 217, y, Align.center);
					image.setOrigin(Align.center);
					image.setScale(0);
					image.setRotation(90);
					image.addAction(Actions.scaleTo(1, 1, 1, Interpolation.elasticOut));
					image.addAction(Actions.rotateTo(0, 1, Interpolation.elasticOut));
					ResultDialog.this.addActor(image);

					float s = MyGdxGame.game.gameData.getUserFloat("sound");
					MyGdxGame.game.asset.sounds.get("star3.mp3").play(s);
				}
			}
		})));

		// The four numeric labels form a two-by-two grid: coin on the left, gem on the right,
		// round values at y 300 and new totals at y 180. The customer counts sit in the middle
		// column.
		Label.LabelStyle style = new Label.LabelStyle(MyGdxGame.game.asset.font30, Color.WHITE);

		lblCoin = new Label(Farsi.num2farsi("" + coin), style);
		lblCoin.setAlignment(Align.center);
		lblCoin.setPosition(140,  300, Align.center);
		addActor(lblCoin);


		lblGem = new Label(Farsi.num2farsi("" + gem), style);
		lblGem.setAlignment(Align.center);
		lblGem.setPosition(565, 300, Align.center);
		addActor(lblGem);

		lblCoins = new Label(Farsi.num2farsi("" + coins), style);
		lblCoins.setAlignment(Align.center);
		lblCoins.setPosition(140, 180, Align.center);
		addActor(lblCoins);

		lblGems = new Label(Farsi.num2farsi("" + gems), style);
		lblGems.setAlignment(Align.center);
		lblGems.setPosition(565,180, Align.center);
		addActor(lblGems);

		Label lblSatisfied = new Label(Farsi.num2farsi("" + satisfied), style);
		lblSatisfied.setPosition(355,  335,Align.center);
		addActor(lblSatisfied);

		Label lblDissatisfied = new Label(Farsi.num2farsi("" + dissatisfied), style);
		lblDissatisfied.setPosition(355, 225,Align.center);
		addActor(lblDissatisfied);

	}

	/**
	 * Checks whether three stars were reached on a level not yet stored with three stars.
	 */
	private boolean isFirst3Start() {
		return coin >= BaseScreen.inc.getGoalByStar(level, 3)
			&& MyGdxGame.game.gameData.getShopInt(shopName, "star" + level) < 3;
	}
	/**
	 * Reads the stored star count from before this round, so it must be called before saveData
	 * raises it.
	 */
	private boolean isFirstWin() {
		return MyGdxGame.game.gameData.getShopInt(shopName, "star" + level) < 1
			&& coin >= BaseScreen.inc.getGoalByStar(level, 1);
	}

	/**
	 * A level counts as open when the shop's stored "level" value is at least that number.
	 */
	private boolean isLevelOpen(int level) {
		return MyGdxGame.game.gameData.getShopInt(shopName, "level") >= level;
	}


	/**
	 * Writes this round into the game data: flags that a game has been played, adds the burn and
	 * customer counters, raises the level's star record and unlocks the next level. It then writes
	 * the new coin and gem totals. Every value is written with false as the last argument, and one
	 * dataToStorage call at the end persists them.
	 */
	private void saveData() {
		MyGdxGame.game.gameData.putUser("firstDay",1,false);

		int burn = MyGdxGame.game.gameData.getUserInt("burn") + BaseScreen.inc.stage.burn;
		MyGdxGame.game.gameData.putUser("burn", burn,false);
		// noBurnDay grows only for food stages that finished with zero burn.
		if (BaseScreen.inc.stage instanceof FoodStage && BaseScreen.inc.stage.burn == 0) {
			int noBurnDay = MyGdxGame.game.gameData.getUserInt("noBurnDay") + 1;
			MyGdxGame.game.gameData.putUser("noBurnDay",noBurnDay,false);
		}

		int star1 = MyGdxGame.game.gameData.getShopInt(shopName, "star" + level);
		int star2 = getStar(level, coin);
		// The star record only goes up; a worse replay keeps the earlier best.
		if (star2 > star1) {
			MyGdxGame.game.gameData.putShop(shopName, "star" + level, star2,false);
		}

		// The next level unlocks only when this is the shop's highest open level, it is not the
		// last level and at least one star was earned.
		if (MyGdxGame.game.gameData.getShopInt(shopName, "level") == level
			&& level < BaseScreen.inc.stage.levelCount
			&& star2 > 0) {
			MyGdxGame.game.gameData.putShop(shopName, "level", level + 1,false);
			MyGdxGame.game.gameData.putUser(shopName + "Level", level + 1,false);
		}
		MyGdxGame.game.gameData.putUser("satisfied",
			satisfied + MyGdxGame.game.gameData.getUserInt("satisfied"),false);
		MyGdxGame.game.gameData.putUser("dissatisfied",
			dissatisfied + MyGdxGame.game.gameData.getUserInt("dissatisfied"),false);

		// roozRazi is incremented only for rounds with no dissatisfied customers.
		if (dissatisfied == 0)
			MyGdxGame.game.gameData.putUser("roozRazi",
				MyGdxGame.game.gameData.getUserInt("roozRazi") + 1,false);

		MyGdxGame.game.gameData.putUser("coin", coins,false);
		MyGdxGame.game.gameData.putUser("gem", gems,false);

		MyGdxGame.game.gameData.dataToStorage();
	}


	/**
	 * Each goal check overwrites the previous one, so the highest goal reached wins. With goals of
	 * 100, 200 and 300, a score of 250 gives 2 stars and a score of 99 gives 0.
	 */
	private int getStar(int level, int score) {
		int star = 0;
		if (score >= BaseScreen.inc.getGoalByStar(level, 1))
			star = 1;
		if (score >= BaseScreen.inc.getGoalByStar(level, 2))
			star = 2;
		if (score >= BaseScreen.inc.getGoalByStar(level, 3))
			star = 3;

		return star;
	}

	/**
	 * Updates only the displayed total; the stored value is not changed here.
	 */
	public void setCoins(int coins) {
		lblCoins.setText(Farsi.num2farsi("" + coins));

	}
	/**
	 * Updates only the displayed total; the stored value is not changed here.
	 */
	public void setGems(int gems) {
		lblGems.setText(Farsi.num2farsi("" + gems));

	}

}
