/*
 * Draws a half-transparent black overlay over the whole virtual screen with a rectangular hole
 * over one target sprite at a time, and lets touches through only inside that hole. The
 * constructor stores the sprite sequence, builds the first overlay with create and puts an input
 * processor in front of the screen's multiplexer. Touch-down records whether the press hit the
 * hole. Touch-up moves to the next sprite once the current one is a TheMainCourseDish, null or
 * detached from its parent. After the last sprite the overlay frees its texture, leaves the stage
 * and unregisters the processor.
 */
package ir.valdarix.asghari.Sandwich.tutorial;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Disposable;

import ir.valdarix.asghari.MyGdxGame;
import ir.valdarix.asghari.Sandwich.TheMainCourseDish;
import ir.valdarix.asghari.base.BaseScreen;
import ir.valdarix.asghari.base.Sprite2;

public class TutorialImage extends Image implements Disposable {
    /**
     * Centre of the hole in stage units, taken from the current sprite's position; width and
     * height come from the sprite's image size and set the hole's extent.
     */
    private int targetX, targetY;
    private int width, height;
    private Texture texture;
    private Sprite2[] sprites;
    private int index;
    /**
     * Set by a touch-down inside the hole and cleared after each touch-up that follows one, so
     * touch-ups from presses outside the hole are ignored.
     */
    private boolean touched;
    private InputProcessor inputProcessor;

    public TutorialImage(final BaseScreen screen, String animName, final Sprite2... sprs) {
        sprites = sprs;
        create();
        inputProcessor = new InputProcessor() {
            @Override
            public boolean touchDown(int screenX, int screenY, int pointer, int button) {
                // Converts the screen position, whose y grows downward, into this image's local
                // coordinates so it can be compared with the hole bounds.
                Vector2 v = screenToLocalCoordinates(new Vector2(screenX, screenY));
                float x = v.x;
                float y = v.y;
                // The bounds exclude the edges and sit around the centre: target (400,300) at
                // 100x60 accepts x in (350,450) and y in (270,330). Integer halving gives a
                // 101-wide hole 50 on each side.
                if (x > targetX - width / 2 && x < targetX + width / 2 && y > targetY - height / 2
                        && y < targetY + height / 2) {
                    touched = true;
                    // Returning false lets the multiplexer pass the press on to later processors,
                    // so the sprite under the hole still receives it; the true below swallows
                    // every press outside the hole.
                    return false;
                }
                return true;
            }

            @Override
            public boolean touchUp(int screenX, int screenY, int pointer, int button) {
                if (!touched) {
                    return false;
                }
                // Advances only when the current sprite's step is finished, judged by its type or
                // by its having been taken off its parent.
                if (sprs[index] instanceof TheMainCourseDish
                        || sprs[index] == null
                        || sprs[index].getParent() == null) {
                    if (sprs.length > index + 1) {
                        index++;
                        create();
                    } else {
                        dispose();
                        remove();
                        screen.inputMultiplexer.removeProcessor(inputProcessor);
                    }
                }
                touched = false;
                return false;
            }

            @Override
            public boolean keyDown(int keycode) {
                return false;
            }

            @Override
            public boolean keyUp(int keycode) {
                return false;
            }

            @Override
            public boolean keyTyped(char character) {
                return false;
            }

            @Override
            public boolean touchDragged(int screenX, int screenY, int pointer) {
                return false;
            }

            @Override
            public boolean mouseMoved(int screenX, int screenY) {
                return false;
            }

            @Override
            public boolean scrolled(float amountX, float amountY) {
                return false;
            }
        };
        // Index 0 makes this processor run before every processor already registered, which is
        // what lets it block touches outside the hole.
        screen.inputMultiplexer.addProcessor(0, inputProcessor);

    }


    private void create() {
        targetX = (int) sprites[index].getX();
        targetY = (int) sprites[index].getY();
        width = (int) sprites[index].image.getWidth();
        height = (int) sprites[index].image.getHeight();

        // The pixmap is filled black at the virtual screen size. With blending None, filling with
        // CLEAR replaces pixels instead of blending over them, which cuts a fully transparent
        // hole.
        Pixmap pixmap = new Pixmap(MyGdxGame.V_WIDTH, MyGdxGame.V_HEIGHT,
                Pixmap.Format.RGBA8888);
        pixmap.setColor(Color.BLACK);
        pixmap.fill();

        pixmap.setBlending(Pixmap.Blending.None);
        pixmap.setColor(Color.CLEAR);
        pixmap.fillRectangle(targetX - width / 2, targetY - height / 2, width, height);

        // The previous step's texture is released before a new one replaces it.
        if (texture != null) {
            texture.dispose();
        }
        texture = new Texture(pixmap);
        TextureRegion region = new TextureRegion(texture);
        // Pixmap rows start at the top while the stage's y axis points up, so the region is
        // flipped vertically to line the hole up with the sprite.
        region.flip(false, true);

        pixmap.dispose();

        setDrawable(new SpriteDrawable(new Sprite(region)));
        setSize(texture.getWidth(), texture.getHeight());
        setColor(1, 1, 1, 0.5f);
    }

    @Override
    public void dispose() {
        texture.dispose();
    }

    @Override
    public boolean remove() {
        dispose();
        return super.remove();
    }
}
