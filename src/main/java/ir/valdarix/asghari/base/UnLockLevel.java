/*
 * A dialog shown after a level is unlocked that offers a gem reward, which starts at 10 and
 * becomes 20 if the player watches an ad via the ad button. The reward is credited only when the
 * close sprite is touched: the stored gem count is increased by the current reward, the HUD's
 * result dialog gets the coin and gem totals, a gem particle effect is added to the HUD and the
 * dialog removes itself. The ad callback and the close button share the gem field, so the ad must
 * succeed before closing for the doubled amount to count.
 */
package ir.valdarix.asghari.base;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import ir.valdarix.asghari.MyGdxGame;
import ir.valdarix.asghari.OperatorListener;
import ir.valdarix.asghari.tools.Farsi;
import ir.valdarix.asghari.tools.Int;

public class UnLockLevel extends Dialog {

    private Sprite2 sptClose;
    private Label lblGem;
    /**
     * Current reward; shown through lblGem and added to the stored gems on close.
     */
    private Int gem;

    public UnLockLevel(int level) {
        super("", MyGdxGame.game.asset.skin);
        setClip(false);
        setMovable(false);
        setTransform(false);
        setKeepWithinStage(false);

        // gem reward
        gem = new Int(10);

        // layout
        Label.LabelStyle labelStyle = new Label.LabelStyle(MyGdxGame.game.asset.font30, Color.BROWN);
        // The level number, padded with spaces and passed through Farsi.num2farsi, is placed
        // between two Farsi.Text pieces.
        Label lblDescription = new Label(Farsi.Text("باز شد") + Farsi.num2farsi(" " + level + " ") +
                Farsi.Text("مرحله"), labelStyle);
        setSize(300f, 250);
        setPosition(MyGdxGame.V_WIDTH / 2, MyGdxGame.V_HEIGHT / 2, Align.center);
        lblDescription.setPosition(getWidth() / 2, 200, Align.center);
        addActor(lblDescription);
        Image imgGem = new Image(MyGdxGame.game.asset.skin.getAtlas().findRegion("gem_big"));
        imgGem.setPosition(80, 65,Align.center);
        addActor(imgGem);
        lblGem = new Label("+" + gem.get(), new Label.LabelStyle(MyGdxGame.game.asset.font40, Color.valueOf("16ACD6")));
        lblGem.setAlignment(Align.center);
        lblGem.setPosition(80, 120,Align.center);
        addActor(lblGem);
        Label add = new Label(Farsi.Text("دوبرابر کن") , new Label.LabelStyle(MyGdxGame.game.asset.font20, Color.valueOf("16ACD6")));
        add.setPosition(215, 120,Align.center);
        addActor(add);
        ButtonSprite buttonSprite = new ButtonSprite(215, 65, "", MyGdxGame.game.asset.skin.getRegion("ads"), new Sprite2.TouchListener() {
            @Override
            public void onTouch(InputEvent event, float x, float y, int pointer, Sprite2 sprite2) {
                // Acts on touchDown, so the ad request starts as soon as the button is pressed.
                if (InputEvent.Type.touchDown == event.getType()) {
                    MyGdxGame.game.operator.requestAndShowAd(BaseScreen.levelZone, new OperatorListener() {
                        @Override
                        public void onResult(boolean success, String message) {
                            if (success) {
                                // Sets rather than adds, so a second successful ad still leaves
                                // the reward at 20.
                                gem.set(20);
                                lblGem.setText("+" + gem.get());
                            } else
                                BaseScreen.inc.hud.addActor(new OkDialog(Farsi.Text(message), Farsi.Text("خب"), null));
                        }
                    });
                }
            }
        });
        addActor(buttonSprite);
        // create close button
        createCloseButton();
    }

    public void createCloseButton() {
        // Removing an existing close sprite first keeps repeated calls from leaving two close
        // buttons on the dialog.
        if (sptClose != null) sptClose.remove();
        // Passing the dialog's width and height as the centre places the close button on the
        // dialog's top-right corner.
        sptClose = new Sprite2(getWidth(), getHeight(), MyGdxGame.game.asset.skin.getRegion("close"), new Sprite2.TouchListener() {

            @Override
            public void onTouch(InputEvent event, float x, float y, int pointer, Sprite2 sprite2) {
                if (InputEvent.Type.touchDown == event.getType()) {
                    // Coins are read only to refresh the result dialog; this dialog does not
                    // change them.
                    int coin = MyGdxGame.game.gameData.getUserInt("coin");
                    // New total is the stored gems plus the reward, e.g. 35 stored plus 10 gives
                    // 45, which is both saved and shown.
                    int gem = MyGdxGame.game.gameData.getUserInt("gem") + UnLockLevel.this.gem.get();
                    MyGdxGame.game.gameData.putUser("gem", gem, true);

                    BaseScreen.inc.hud.resultDialog.setCoins(coin);
                    BaseScreen.inc.hud.resultDialog.setGems(gem);
                    ParticleEffectActor gemEffect = new ParticleEffectActor(MyGdxGame.game.asset.gemEffect);
                    gemEffect.setPosition(MyGdxGame.V_WIDTH / 2, MyGdxGame.V_HEIGHT / 2);
                    BaseScreen.inc.hud.addActor(gemEffect);
                    // Inside the listener this resolves to the dialog's remove, so the whole
                    // unlock dialog leaves the HUD.
                    remove();
                }
            }
        });
        sptClose.setTransform(false);
        addActor(sptClose);
    }

}
