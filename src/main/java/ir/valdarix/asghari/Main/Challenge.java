/*
 * Builds the missions dialog: a title, a grey window holding a ListView for mission rows, a close
 * button, and the label styles that rows read when they build themselves. showDialog puts a
 * half-transparent black backdrop on the stage with this dialog above it; setVisible and remove
 * keep the backdrop in step with the dialog. As a Sprite2.TouchListener, it turns short taps on
 * list items into a selection and tints the chosen item.
 */
package ir.valdarix.asghari.Main;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.utils.Align;

import ir.valdarix.asghari.MyGdxGame;
import ir.valdarix.asghari.ShopOptions.Item;
import ir.valdarix.asghari.base.ListView;
import ir.valdarix.asghari.base.Sprite2;
import ir.valdarix.asghari.tools.Farsi;

public class Challenge extends Dialog implements Sprite2.TouchListener {
    /**
     * Number of missions whose reward can be claimed; rows decrement it on claim and
     * ChallengeButton shows it.
     */
    public int countReady;
    public Dialog bgDialog;
    protected Item selectedItem;
    protected ListView listView;
    protected String shopName;
    protected TextureAtlas atlas;
    /**
     * Shared styles read by ChallengeItem: takenStyle for the claimed label, labelStyleTitle for
     * the mission text and labelStylePer for counts and reward amounts.
     */
    public Label.LabelStyle takenStyle, labelStyleTitle, labelStylePer;
    public ChallengeButton challengeButton;
    protected int level;
    private float touchDownY;
    public Window bgListView;

    public Challenge(final float x, final float y, ChallengeButton challengeButton) {
        super("", MyGdxGame.game.asset.skin);
        this.challengeButton = challengeButton;
        setSize(650, 620);
        setPosition(x, y, Align.center);
        setClip(false);
        setMovable(false);
        setTransform(false);
        setKeepWithinStage(false);


        Label.LabelStyle l = new Label.LabelStyle(MyGdxGame.game.asset.font30,
                Color.BROWN);
        Label t = new Label("<<<   " + Farsi.Text("ماموریت ها") + "   >>>", l);
        t.setPosition(getWidth()/2, getHeight()-50, Align.center);
        addActor(t);

        takenStyle = new Label.LabelStyle(MyGdxGame.game.asset.font30, Color.valueOf("10a425"));

        labelStyleTitle = new Label.LabelStyle(MyGdxGame.game.asset.font24, Color.WHITE);

        labelStylePer = new Label.LabelStyle(MyGdxGame.game.asset.font26, Color.BROWN);

        bgListView = new Window("", MyGdxGame.game.asset.skin);
        bgListView.setClip(false);
        bgListView.setSize(530, 500);
        bgListView.setPosition(300, 270, Align.center);
        bgListView.setColor(.8f,.8f,.8f,1);
        bgListView.setTransform(false);
        bgListView.setMovable(false);
        addActor(bgListView);

        listView = new ListView(-25, 6, 610, getHeight()-133,
                MyGdxGame.game.asset.skin);

        bgListView.addActor(listView);

        createCloseButton();
    }

    @Override
    public void onTouch(InputEvent event, float x, float y, int pointer, Sprite2 item) {
        if (event.getType() == InputEvent.Type.touchDown) {
            touchDownY = event.getStageY();
        }
        // A tap counts only if the finger moved at most 10 units since touchDown, so list
        // scrolling does not change the selection; e.g. down at y 300 and up at 312 is a drag of
        // 12 and is ignored. The old item's tint is cleared before the new one gets the blue-green
        // tint.
        if (event.getType() == InputEvent.Type.touchUp && !(Math.abs(touchDownY - event.getStageY()) > 10) && (item != selectedItem)) {
               selectedItem.image.setColor(1, 1, 1, 1);
                selectedItem = (Item) item;
                selectedItem.image.setColor(.5f, 1,1, 1);

        }
    }

    public void showDialog(Stage stage){
        bgDialog = new Dialog("",MyGdxGame.game.asset.skin);
        // The backdrop is 50 units larger than the stage and centred, so it covers the edges.
        bgDialog.setSize(stage.getWidth()+50, stage.getHeight()+50);
        bgDialog.setPosition(stage.getWidth()/2
                , stage.getHeight()/2, Align.center);
        bgDialog.setColor(0,0,0,.5f);
        bgDialog.setTransform(false);

        stage.addActor(bgDialog);
        stage.addActor(this);
    }

    @Override
    public void setVisible(boolean visible) {

        if (bgDialog !=null)
            bgDialog.setVisible(visible);
        super.setVisible(visible);
    }

    @Override
    public void toFront() {
    }

    private void createCloseButton() {
        Sprite2 exitButton = new Sprite2(getWidth(), getHeight(),
                MyGdxGame.game.asset.skin.getRegion("close"), new Sprite2.TouchListener() {
            @Override
            public void onTouch(InputEvent event, float x, float y, int pointer, Sprite2 sprite) {
                if (InputEvent.Type.touchDown == event.getType()) {
                    // Closing calls this dialog's remove, which also removes the backdrop.
                    remove();
                }
            }
        });
        addActor(exitButton);
        exitButton.setName("closeChallenge");
    }

    @Override
    public boolean remove() {
        if (null != bgDialog)
            bgDialog.remove();
        return super.remove();
    }

}
