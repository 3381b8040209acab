/*
 * Instruction panel: an 800 by 620 dialog. Its upper part shows looping animations, with an arrow
 * and a hand swiping beside one image and a blinking mark over another. Below them is a message
 * box holding a right-aligned text label and a table image. It is shown through showDialog,
 * optionally over a dim background, and closes itself from a corner button; remove() takes the
 * background along.
 */
package ir.valdarix.asghari.corona;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.utils.Align;

import ir.valdarix.asghari.MyGdxGame;
import ir.valdarix.asghari.base.Sprite2;
import ir.valdarix.asghari.tools.Farsi;

public class HelpDialog extends Dialog {
    private Dialog bgDialog;

    private Sprite2 sptClose;

    public HelpDialog() {
        super("", MyGdxGame.game.asset.skin);
        setClip(false);
        setMovable(false);
        setTransform(false);
        setKeepWithinStage(false);
        setSize(800, 620);
        setPosition(MyGdxGame.V_WIDTH / 2f, MyGdxGame.V_HEIGHT / 2f, Align.center);


        Image img;

        // The left illustration is centered at (190, 530), mirrored on the right by the sprite at
        // width minus 190.
        img = new Image(CoronaScreen.ins.atlas.findRegion("virus0"));
        img.setPosition(190, 530, Align.center);
        addActor(img);


        Image arrow = new Image(CoronaScreen.ins.atlas.findRegion("arrow2"));
        // The arrow is anchored and scaled from its right edge, so growing scaleX from 0 to 1 over
        // 0.5 s draws it leftward. After a 1 s hold it snaps back to 0, and the loop repeats.
        arrow.setPosition(360, 530, Align.right);
        arrow.setOrigin(Align.right);
        arrow.setScaleX(0);
        arrow.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1, 1, .5f), Actions.delay(1, Actions.scaleTo(0, 1)))));
        addActor(arrow);

        // the hand starts at the arrow's tip and swipes along it
        img = new Image(MyGdxGame.game.asset.textureAtlas.findRegion("hand_touch"));
        img.setPosition(arrow.getX(Align.right), arrow.getY(Align.right), Align.topLeft);
        addActor(img);
        // Each loop moves the hand's top-left to x 0 in 0.5 s, in step with the arrow's growth.
        // After 1 s it jumps back to the start point captured here.
        img.addAction(Actions.forever(Actions.sequence(Actions.moveToAligned(0, img.getY(Align.topLeft), Align.topLeft, .5f), Actions.delay(1, Actions.moveToAligned(img.getX(Align.topLeft), img.getY(Align.topLeft), Align.topLeft)))));


        // This Sprite2 is built without a listener argument, unlike the close sprite.
        Sprite2 spt = new Sprite2(getWidth() - 190, 530, CoronaScreen.ins.atlas.findRegion("whitebloodcell"));
        spt.setTransform(false);
        addActor(spt);

        img = new Image(CoronaScreen.ins.atlas.findRegion("no"));
        img.setPosition(spt.getWidth()*.5f, spt.getHeight()*.5f, Align.center);
        // The mark over the sprite blinks forever: 1 s fade out, then 1 s fade in.
        img.addAction(Actions.forever(Actions.sequence(Actions.fadeOut(1), Actions.fadeIn(1))));
        spt.addActor(img);


        Window msgBg = new Window("", MyGdxGame.game.asset.skin, "msg");
        msgBg.setMovable(false);

        msgBg.setTransform(false);
        msgBg.setSize(getWidth() - 30, 400);
        // The message box spans the dialog width less 30 px, is 400 px tall and sits 15 px above
        // the bottom.
        msgBg.setPosition(getWidth() / 2, 15, Align.bottom);
        addActor(msgBg);

        Label label = new Label(Farsi.Text("- مطابق جدول زیر با کشتن ویروسها الماس بدست میارید" + "\n" +
                "- به گلبولهای سفید آسیب نرسونید وگرنه قلب از دست میدین" + "\n" +
                "- اگه ویروسی از دستتون در بره یک قلب از دست میدی" + "\n" +
                "- مانند راهنمای بالا باید ویروسها را نابود کنید")
                , CoronaScreen.ins.style24White);
        label.setAlignment(Align.right, Align.right);
        // The label is anchored by its top-right corner, 10 px inside the box.
        label.setPosition(msgBg.getWidth()-10, msgBg.getHeight()-10, Align.right | Align.top);
        label.setColor(Color.DARK_GRAY);
        msgBg.addActor(label);


        img = new Image(CoronaScreen.ins.atlas.findRegion("table"));
        img.setPosition(msgBg.getWidth()/2, 10, Align.bottom);
        msgBg.addActor(img);

        createCloseButton();

    }

    /**
     * The dim background is optional. It is a half-transparent black dialog 50 px larger than the
     * stage, centered so it covers the stage edges.
     */
    public void showDialog(Stage stage, boolean showBackground){
        if(showBackground){
            bgDialog = new Dialog("", MyGdxGame.game.asset.skin);
            bgDialog.setSize(stage.getWidth() + 50, stage.getHeight() + 50);
            bgDialog.setPosition(stage.getWidth() / 2, stage.getHeight() / 2, Align.center);
            bgDialog.setColor(0, 0, 0, .5f);
            bgDialog.setTransform(false);
            stage.addActor(bgDialog);
        }

        stage.addActor(this);
    }

    public void createCloseButton(){
        if(sptClose != null)
            sptClose.remove();

        // Touching the close sprite removes the dialog on touchDown, and remove() also takes the
        // background away.
        sptClose = new Sprite2(getWidth(), getHeight(), MyGdxGame.game.asset.skin.getRegion("close"), new Sprite2.TouchListener() {
            @Override
            public void onTouch(InputEvent event, float x, float y, int pointer, Sprite2 actor) {
                if(InputEvent.Type.touchDown == event.getType()) {
                    HelpDialog.this.remove();
                }
            }
        });
        addActor(sptClose);
    }

    @Override
    public boolean remove() {
        // The background is removed first, so closing leaves no dim layer behind.
        if(bgDialog != null)
            bgDialog.remove();

        return super.remove();
    }
}
