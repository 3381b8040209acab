/*
 * Represents serving plates at up to three fixed spots. createPlates fills the shared plate array.
 * MainFood marks a plate filled when it lands there and clears the flag when it leaves.
 */
package ir.valdarix.asghari.Sandwich;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;

import ir.valdarix.asghari.base.BaseScreen;
import ir.valdarix.asghari.base.Sprite2;

public class PlateSprite extends Sprite2
{
    public MainFood mainFood;

    /**
     * True while a MainFood sits on the plate; MainFood.checkCollision skips filled plates.
     */
    private boolean fill;
    public static PlateSprite[] plate;
    public static final Vector2 [] Position=
    {
        new Vector2(1130, 185),
        new Vector2(1090, 250),
        new Vector2(1055, 310)
    };

    public PlateSprite(float x, float y, String stringRegion, int id)
    {
        super(x, y, BaseScreen.inc.atlas.findRegion(stringRegion));

        setTag(id);
        setName(stringRegion+id);
    }

    public boolean isFill() {
        return fill;
    }

    public void setFill(boolean fill)
    {
        this.fill = fill;
    }

    public static void createPlates(Group container, String strTexture, int maxPlate)
    {
        if (maxPlate > Position.length) {
            maxPlate = Position.length;
        }

        // Each further plate is drawn 0.1 smaller, giving scales 1.0, 0.9 and 0.8 for three
        // plates. A maxPlate above three is capped.
        float deltaScale = 1f;
        plate = new PlateSprite[maxPlate];

        for (int i = 0; i< Position.length; i++) {

            if (i < maxPlate) {

                plate[i] = new PlateSprite(Position[i].x, Position[i].y,strTexture, i);
                plate[i].image.setScale(deltaScale);
                container.addActor(plate[i]);
                deltaScale -= 0.1;
            }
        }
    }
}
