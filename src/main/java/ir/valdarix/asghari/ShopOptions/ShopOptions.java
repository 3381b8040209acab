/*
 * Base upgrade dialog: a fixed 900x630 window holding a greyed inner window with a scrolling
 * ListView, a close button and an optional darkened backdrop. It also serves as the shared touch
 * listener for items in the list. When a tap lands on a different item, it swaps the highlight and
 * rebuilds the upgrade pad. The backdrop is created in showDialog, follows this dialog's
 * visibility and is removed with it.
 */
package ir.valdarix.asghari.ShopOptions;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.utils.Align;

import ir.valdarix.asghari.MyGdxGame;
import ir.valdarix.asghari.base.ListView;
import ir.valdarix.asghari.base.Sprite2;

public class ShopOptions extends Dialog implements Sprite2.TouchListener {
    protected String shopName;
    protected int level;
    protected Item selectedItem;
    protected ListView listView;
    protected UpgradePad upgradePad;
    public boolean enableBg = true;
    private Dialog bgDialog;
    private Window bgListView;

    public ShopOptions(float x, float y) {
        super("", MyGdxGame.game.asset.skin);

        setSize(900, 630);
        setPosition(x, y, Align.center);
        setClip(false);
        setMovable(false);
        setTransform(false);
        setKeepWithinStage(false);

        bgListView = new Window("", MyGdxGame.game.asset.skin);
        bgListView.setClip(false);
        bgListView.setSize(380, 472);
        bgListView.setPosition(640, 350, Align.center);
        bgListView.setColor(.8f, .8f, .8f, 1);
        bgListView.setTransform(false);
        bgListView.setMovable(false);
        addActor(bgListView);

        listView = new ListView(-15, 6, 440, 460, MyGdxGame.game.asset.skin);
        bgListView.addActor(listView);

        createCloseButton();
    }

    /**
     * One field serves every item; it is written on touch-down and compared on the matching
     * touch-up.
     */
    private float touchDownY;

    @Override
    public void onTouch(InputEvent event, float x, float y, int pointer, Sprite2 actor) {
        if (event.getType() == InputEvent.Type.touchDown) {
            touchDownY = event.getStageY();
        }
        if (event.getType() == InputEvent.Type.touchUp) {
            // a drag (list scroll) is not a selection
            if (Math.abs(touchDownY - event.getStageY()) > 10) {
                return;
            }
            // Both selectedItem and upgradePad are used here, so they need values before the first
            // tap. Tapping the already selected item keeps its pad.
            if (actor != selectedItem) {
                // Restores full colour on the old item and marks the new one with reduced red.
                selectedItem.image.setColor(1, 1, 1, 1);

                selectedItem = (Item) actor;
                selectedItem.image.setColor(.5f, 1, 1, 1);
                upgradePad.remove();
                upgradePad = new UpgradePad(selectedItem, level);
                addActor(upgradePad);
            }
        }
    }


    public void showDialog(Stage stage) {
        // The backdrop is 50 px larger than the stage and centred on it so it covers the edges. It
        // is added before this dialog so it draws underneath.
        if (enableBg) {
            bgDialog = new Dialog("", MyGdxGame.game.asset.skin);
            bgDialog.setSize(stage.getWidth() + 50, stage.getHeight() + 50);
            bgDialog.setPosition(stage.getWidth() / 2, stage.getHeight() / 2, Align.center);
            bgDialog.setColor(0, 0, 0, .5f);
            bgDialog.setTransform(false);
            stage.addActor(bgDialog);
        }
        stage.addActor(this);
    }

    @Override
    public void setVisible(boolean visible) {
        // Keeps the backdrop hidden or shown together with the dialog, for example when another
        // window hides this one through setVisible.
        if (bgDialog != null)
            bgDialog.setVisible(visible);
        super.setVisible(visible);
    }

    private void createCloseButton() {
        Sprite2 closeButton = new Sprite2(getWidth(), getHeight(),
                MyGdxGame.game.asset.skin.getRegion("close"), new Sprite2.TouchListener() {
            @Override
            public void onTouch(InputEvent event, float x, float y, int pointer, Sprite2 actor) {
                if (InputEvent.Type.touchDown == event.getType()) {
                    ShopOptions.this.remove();
                }
            }
        });
        addActor(closeButton);
        closeButton.setName("closeUpgrade");
    }


    @Override
    public boolean remove() {
        // The backdrop leaves the stage together with the dialog, so every way of closing also
        // clears the dimming.
        if (bgDialog != null) {
            bgDialog.remove();
        }
        return super.remove();
    }
}
