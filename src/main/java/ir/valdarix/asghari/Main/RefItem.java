/*
 * Renders one referral entry showing the installed game name, a description and a gem amount, with
 * a reward button. On touchUp the button plays a gem particle effect at screen center, adds the
 * gem amount to the saved gem count, and refreshes the HUD counter. It then asks the owning
 * RefListView to remove this row, identified by its tag. Label styles come from the list view, so
 * all rows share them.
 */
package ir.valdarix.asghari.Main;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputEvent.Type;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import ir.valdarix.asghari.MyGdxGame;
import ir.valdarix.asghari.base.BaseScreen;
import ir.valdarix.asghari.base.ButtonSprite;
import ir.valdarix.asghari.base.ParticleEffectActor;
import ir.valdarix.asghari.base.Sprite2;
import ir.valdarix.asghari.tools.Farsi;

public class RefItem extends Sprite2 {
    private ButtonSprite btnGetReward;
    public float percent;

    public RefItem(String game, String desc, final int gem, final RefListView refListView) {
        super(0, 0, MyGdxGame.game.asset.textureAtlas.findRegion("ref_item"));
        setTransform(false);

        // The button is placed 130 units in from the right edge of the item texture and acts only
        // on touchUp.
        btnGetReward = new ButtonSprite(getWidth() - 130, 40, Farsi.Text("جایزه بگیر"), MyGdxGame.game.asset.skin.getAtlas().findRegion("upgrade_button"), new TouchListener() {
            @Override
            public void onTouch(InputEvent event, float x, float y, int pointer, Sprite2 sprite) {
                if (Type.touchUp == event.getType()) {
                    ParticleEffectActor particleEffectActor = new ParticleEffectActor(new ParticleEffect(MyGdxGame.game.asset.gemEffect));
                    particleEffectActor.setPosition(MyGdxGame.V_WIDTH / 2, MyGdxGame.V_HEIGHT / 2);
                    BaseScreen.inc.hud.addActor(particleEffectActor);
                    particleEffectActor.removeAfter(2.5f);

                    // The amount is added to the current saved total; for example, a stored 100
                    // gems with gem = 25 saves 125.
                    int gems = MyGdxGame.game.gameData.getUserInt("gem") + gem;
                    MyGdxGame.game.gameData.putUser("gem", gems, false);

                    ((MainHud) getStage()).gems.setDisplayGem(gems);

                    // The list view removes the row by this item's tag, so the reward cannot be
                    // claimed again from this row.
                    refListView.removeItem(getTag());
                }
            }
        });

        addActor(btnGetReward);

        // The game name is appended after the fixed phrase, and both are passed through Farsi.Text
        // separately.
        Label lblGameName = new Label(Farsi.Text(" بازی را نصب کرد") + Farsi.Text(game), refListView.style1);
        lblGameName.setPosition(330, 140, Align.right);
        addActor(lblGameName);
        Label lblDesc = new Label(desc, refListView.style2);
        lblDesc.setPosition(330, 100, Align.right);
        addActor(lblDesc);
        Label lblGem = new Label(""+gem, refListView.style2);
        lblGem.setPosition(70, 30, Align.left);
        addActor(lblGem);
    }
}
