/*
 * Builds a fixed 600x330 dialog, centred on the virtual screen, that shows the player's coin and
 * gem counts from user data and asks whether to open the shop. Its go button hides the window it
 * was opened from, opens a Shop tied to that window on the same stage, and then removes the
 * dialog. The corner button only closes it. Constructing the dialog also plays a sound at the
 * user's stored volume.
 */
package ir.valdarix.asghari.ShopOptions;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.utils.Align;

import ir.valdarix.asghari.Main.Shop;
import ir.valdarix.asghari.MyGdxGame;
import ir.valdarix.asghari.base.ButtonSprite;
import ir.valdarix.asghari.base.Sprite2;
import ir.valdarix.asghari.tools.Farsi;

public class CoinGemLowDialog extends Dialog {
    /**
     * callFrom may be null; then nothing is hidden and Shop receives null.
     */
    public CoinGemLowDialog(final Window callFrom) {
        super("", MyGdxGame.game.asset.skin);

        // Clipping is off so the close button, placed on the corner, still draws where it extends
        // past the dialog's edge.
        setClip(false);
        setMovable(false);
        setSize(600, 330);
        setPosition(MyGdxGame.V_WIDTH / 2f, MyGdxGame.V_HEIGHT / 2f, Align.center);

        Label.LabelStyle buttonLabelStyle = new Label.LabelStyle(MyGdxGame.game.asset.font30, Color.BROWN);
        Label.LabelStyle labelStyle = new Label.LabelStyle(MyGdxGame.game.asset.font24, Color.CYAN);

        Image image = new Image(MyGdxGame.game.asset.textureAtlas.findRegion("low_pad"));
        image.setPosition(getWidth() / 2f, 240f, Align.center);
        image.setColor(1, 1, 1, 0.5f);
        addActor(image);

        Label label = new Label(Farsi.Text("موجودی فعلی شما"), labelStyle);
        label.setPosition(getWidth() / 2f, getHeight() - 50, Align.center);
        addActor(label);

        Image img = new Image(MyGdxGame.game.asset.skin.getAtlas().findRegion("coin"));
        img.setPosition(150f, 215, Align.center);
        addActor(img);

        // Counts are read once at construction, so the labels do not follow coin or gem changes
        // made while the dialog is open; each number goes through Farsi.num2farsi before display.
        int coin = MyGdxGame.game.gameData.getUserInt("coin");
        label = new Label(Farsi.num2farsi("" + coin), buttonLabelStyle);
        label.setPosition(190, 215, Align.left);
        addActor(label);

        img = new Image(MyGdxGame.game.asset.skin.getAtlas().findRegion("gem"));
        img.setPosition(400, 215, Align.center);
        addActor(img);

        int gem = MyGdxGame.game.gameData.getUserInt("gem");
        label = new Label(Farsi.num2farsi("" + gem), buttonLabelStyle);
        label.setPosition(440f, 215, Align.left);
        addActor(label);

        buttonLabelStyle = new Label.LabelStyle(MyGdxGame.game.asset.font30, Color.BROWN);
        label = new Label(Farsi.Text("سکه یا الماس کم دارید، بریم فروشگاه؟"),
                buttonLabelStyle);
        label.setPosition(getWidth() / 2f, getHeight() / 2f - 30, Align.center);
        addActor(label);

        addActor(new ButtonSprite(getWidth() / 2f, getHeight() / 2f - 105, Farsi.Text("بریم"),
                MyGdxGame.game.asset.skin.getRegion("ok_green"),
                new Sprite2.TouchListener() {
                    @Override
                    public void onTouch(InputEvent event, float x, float y, int pointer, Sprite2 actor) {
                        // Acts on touch-up only, while the close button reacts on touch-down.
                        if (event.getType() == InputEvent.Type.touchUp) {
                            if (callFrom != null) {
                                callFrom.setVisible(false);
                            }
                            // The shop must be shown on this dialog's stage before remove runs,
                            // because once the dialog is removed getStage returns null.
                            Shop shop = new Shop(callFrom);
                            shop.showDialog(CoinGemLowDialog.this.getStage());
                            CoinGemLowDialog.this.remove();
                        }
                    }
                }));


        createCloseButton();

        // Volume is read from the user's stored sound setting each time a dialog is built.
        final float volume = MyGdxGame.game.gameData.getUserFloat("sound");
        MyGdxGame.game.asset.sounds.get("s10.mp3").play(volume);
    }

    private void createCloseButton() {
        // Placed at the dialog's top-right corner, (width, height) in its local coordinates.
        addActor(new Sprite2(getWidth(), getHeight(),
                MyGdxGame.game.asset.skin.getRegion("close"), new Sprite2.TouchListener() {
            @Override
            public void onTouch(InputEvent event, float x, float y, int pointer, Sprite2 actor) {
                if (InputEvent.Type.touchDown == event.getType()) {
                    CoinGemLowDialog.this.remove();
                }
            }
        }));
    }

}
