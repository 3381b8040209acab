/*
 * Single-button message dialog: a brown message, a green OK button and a close sprite send their
 * touches to onTouch, which calls YesNoDialog.Listener with 1 for OK or 2 for close and then
 * removes the dialog. Setting enableBg before showDialog adds a dimming backdrop whose visibility
 * and removal follow the dialog.
 */
package ir.valdarix.asghari.base;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import ir.valdarix.asghari.MyGdxGame;

public class OkDialog extends Dialog implements Sprite2.TouchListener {
	private YesNoDialog.Listener listener;
	private Sprite2 sptClose;
	private ButtonSprite btnOk;
	private Dialog bgDialog;
	public boolean enableBg;

	public OkDialog(String msg, String ok, YesNoDialog.Listener listener) {
		super("", MyGdxGame.game.asset.skin);
		this.listener = listener;
		setClip(false);
		setMovable(false);
		setTransform(false);
		
		setKeepWithinStage(false);

		Label.LabelStyle style=new Label.LabelStyle(MyGdxGame.game.asset.font30,Color.BROWN);

		Label titleLabel=new Label(msg,style);

		// Width grows with the message, 150 past the label's preferred width; height is fixed at
		// 250.
		setSize(titleLabel.getPrefWidth() + 150, 250);
		setPosition(MyGdxGame.V_WIDTH / 2, MyGdxGame.V_HEIGHT / 2, Align.center);

		titleLabel.setPosition(getWidth() / 2, getHeight() / 2 + 45, Align.center);
		addActor(titleLabel);
		
		
		btnOk=  new ButtonSprite(getWidth() / 2, getHeight() / 2 - 75, ok, MyGdxGame.game.asset.skin.getRegion("ok_green"), this);
		this.addActor(btnOk);
		createCloseButton();
	}

	public void showDialog(Stage stage) {
		if (enableBg) {
			bgDialog = new Dialog("", MyGdxGame.game.asset.skin);
			// The backdrop is added before the dialog, so it draws beneath it, and is 50 larger
			// than the stage so it covers the edges.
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
		if(bgDialog!=null)bgDialog.setVisible(visible);
		super.setVisible(visible);
	}
	public  void createCloseButton()
	{
		if(sptClose!=null)
			sptClose.remove();
		
		// Placed from the current width and height, so a resized dialog needs this called again;
		// any earlier close sprite is removed first so only one remains.
		sptClose = new Sprite2(getWidth(), getHeight(), MyGdxGame.game.asset.skin.getRegion("close"), this);
		addActor(sptClose);
		
	}

	@Override
	public void onTouch(InputEvent event, float x, float y, int pointer,	Sprite2 sprite) {
		if (InputEvent.Type.touchUp == event.getType()) {
			// The dialog's name is passed back so one listener can tell dialogs apart.
			if (sprite == sptClose) {
				if (listener != null)
					listener.onClick(2, getName());
			}else if(sprite==btnOk){
				if (listener != null)
					listener.onClick(1, getName());
			}
			// Every touch-up ends here, including one from a sprite that matched neither button
			// and got no callback.
			remove();
		}
	}

	@Override
	public boolean remove() {
		if (bgDialog != null) {
			bgDialog.remove();
		}
		return super.remove();
	}

}
