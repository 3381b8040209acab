/*
 * Draws the supermarket's aisle tab bar across the top of the screen, with seven labelled slots, a
 * gold highlight that slides to the chosen slot and an arrow above each slot. select moves the
 * highlight, and updateArrow scans the current SuperMarketStage's store layer and shows an arrow
 * over every shelf holding an item from the hud's note. The bar itself takes no touch input.
 */
package ir.valdarix.asghari.Super;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.utils.Align;

import ir.valdarix.asghari.MyGdxGame;
import ir.valdarix.asghari.Super.shelf.Shelf;
import ir.valdarix.asghari.base.BaseScreen;
import ir.valdarix.asghari.tools.Farsi;

public class ShelfHud extends Window {
    /**
     * One arrow per slot; slot i is centered at x = 80 + 130 * i, so slot 6 sits at 860.
     */
    private Image[] arrow;
    private String[] names;
    private Image select;
    private SuperMarketHud superMarketHud;

    public ShelfHud(SuperMarketHud superMarketHud) {
        super("", MyGdxGame.game.asset.skin,"custom");
        arrow=new Image[7];
        this.superMarketHud = superMarketHud;
        names=new String[]{
                Farsi.Text("کنسرها"),
                Farsi.Text("غلات"),
                Farsi.Text("تنقلات"),
                Farsi.Text("بهداشتی"),
                Farsi.Text("لبنیات"),
                Farsi.Text("نوشیدنی"),
                Farsi.Text("پروتئین"),
        };
        setSize(950,80);
        setKeepWithinStage(false);
        setClip(false);
        // The bar takes no touches, so touches pass to the actors beneath it.
        setTouchable(Touchable.disabled);
        setColor(0,0.5f,.5f,1);
        setPosition(MyGdxGame.V_WIDTH/2,MyGdxGame.V_HEIGHT+10,Align.top);
        for (int x = 0; x < names.length; x++) {
            Image selectBack = new Image(BaseScreen.inc.atlas.findRegion("select"));
            int spacing=130;
            int firstX=80;
            selectBack.setPosition(x*spacing+firstX,32,Align.center);
            selectBack.setColor(Color.CYAN);
            addActor(selectBack);

            arrow[x] = new Image(BaseScreen.inc.atlas.findRegion("green_arrow"));
            arrow[x].setPosition(x*spacing+firstX,72,Align.center);
            arrow[x].setVisible(false);
            arrow[x].setColor(Color.GREEN);
            addActor(arrow[x]);

        }
        select = new Image(BaseScreen.inc.atlas.findRegion("select"));
        select.setColor(Color.GOLD);
        select.setPosition(80,32,Align.center);
        addActor(select);

        Label.LabelStyle style = new Label.LabelStyle(MyGdxGame.game.asset.font26, Color.BLACK);

        for (int i=0;i<names.length;i++){
            Label label = new Label(names[i],style);
            label.setPosition((i*130)+80,32,Align.center);
            addActor(label);

        }
        // The arrow array is refilled here, so the white arrows are the ones updateArrow shows or
        // hides.
        for (int i = 0; i < names.length; i++) {
            arrow[i] = new Image(BaseScreen.inc.atlas.findRegion("white_arrow"));
            arrow[i].setPosition((i*130)+80,72,Align.center);
            arrow[i].setVisible(false);
            arrow[i].setColor(Color.GREEN);
            addActor(arrow[i]);

        }


    }

    /**
     * Slides the gold highlight to slot i in 0.2 seconds, using the same 80 + 130 * i spacing; its
     * vertical center stays unchanged.
     */
    public void select(int i) {
        select.addAction(Actions.moveToAligned((i*130)+80,select.getY(Align.center),Align.center,.2f));
    }

    // shows an arrow over every shelf that holds an item from the shopping note
    public void updateArrow(){
        // The cast requires the current stage to be a SuperMarketStage.
        SuperMarketStage stage = (SuperMarketStage) BaseScreen.inc.stage;
        int size=stage.storeLayer.getChildren().size;
        // Arrow i follows the child at index i of storeLayer, so the layer's child order decides
        // which slot lights up.
        for (int i=0;i<size;i++){
            arrow[i].setVisible(false);
            if(stage.storeLayer.getChildren().get(i)instanceof Shelf){
                Shelf shelf=(Shelf) stage.storeLayer.getChildren().get(i);
                int childs = shelf.getChildren().size;
                for (int j=0;j<childs;j++){
                    Actor child=shelf.getChildren().get(j);
                    // Unnamed children are skipped, since the note lookup uses the name; one
                    // matching child is enough to show the shelf's arrow.
                    if(child.getName()!=null)
                    if(superMarketHud.note.isThereInList(child.getName()))
                        arrow[i].setVisible(true);
                }
            }
        }
    }
}
