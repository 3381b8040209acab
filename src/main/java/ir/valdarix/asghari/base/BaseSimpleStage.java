/*
 * Scene2d stage with a recursive name lookup for Sprite2 actors. On dispose it walks the whole
 * actor tree and releases every ParticleEffectActor before disposing the stage itself. Both walks
 * visit children in order and descend into any child that is a Group.
 */
package ir.valdarix.asghari.base;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.Viewport;

public class BaseSimpleStage extends Stage {


    public BaseSimpleStage(Viewport viewport, Batch batch) {
        super(viewport, batch);
    }

    // Depth-first search for a Sprite2 with the given name
    public Sprite2 findSpriteByName(String name, Group group) {
        for (int i = 0; i < group.getChildren().size; i++) {
            if (group.getChildren().get(i) instanceof Sprite2) {
                Sprite2 at = (Sprite2) group.getChildren().get(i);
                // getName() is called on every Sprite2 it meets, so each one in the tree needs a
                // non-null name. With duplicate names, the first one in pre-order wins.
                if (at.getName().equals(name)) {
                    return at;
                }
            }
            // This is not an else. A Sprite2 can itself be a Group (ButtonSprite adds a label to
            // itself), so the children of a non-matching sprite are searched too.
            if (group.getChildren().get(i) instanceof Group) {
                Sprite2 at = findSpriteByName(name, (Group) group.getChildren().items[i]);
                if (at != null)
                    return at;
            }

        }
        return null;
    }

    @Override
    public void dispose() {
        Group group = getRoot();
        // Particle effects are disposed while they are still attached to the tree. super.dispose
        // then releases the stage's own resources.
        disposeActors(group);


        super.dispose();
    }

    private void disposeActors(Group group) {
        for (int i = 0; i < group.getChildren().size; i++) {
            if (group.getChildren().items[i] instanceof ParticleEffectActor) {
                ((ParticleEffectActor) group.getChildren().items[i]).dispose();
            }
            if (group.getChildren().items[i] instanceof Group) {
                disposeActors((Group) group.getChildren().items[i]);
            }
        }
    }
}
