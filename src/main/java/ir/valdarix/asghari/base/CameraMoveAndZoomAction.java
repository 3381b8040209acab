/*
 * Scene2d action that moves an orthographic camera and changes its zoom together over a duration,
 * using the camera's z coordinate to carry the zoom value. begin reads the start position and
 * copies the current zoom into z. Each update interpolates x, y and z toward the target, writes z
 * back as the zoom, and then pulls the camera back inside the world if a strip just outside a
 * world edge has come into view. The camera is taken from the actor's stage unless setCamera was
 * called first.
 */
package ir.valdarix.asghari.base;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

import ir.valdarix.asghari.MyGdxGame;

public class CameraMoveAndZoomAction extends TemporalAction {
    private float startX, startY, startZ;
    private float endX, endY, endZ;
    private float zoom;
    private Camera camera;
    private BoundingBox left;
    private BoundingBox right;
    private BoundingBox top;
    private BoundingBox bottom = null;

    private Vector3 lastPosition = new Vector3();

    /**
     * Gets a pooled instance through Actions.action. The z argument is the target zoom.
     */
    public static CameraMoveAndZoomAction action(float duration, float x, float y, float z, Interpolation ip) {
        CameraMoveAndZoomAction action = Actions.action(CameraMoveAndZoomAction.class);
        action.setDuration(duration);
        action.setPosition(x, y, z);
        action.setInterpolation(ip);

        return action;
    }

    /**
     * Each bound is a thin strip 1 to 2 units outside one edge. With the default 0, 0, 1600, 720,
     * the left strip spans x -2 to -1 and the right strip spans x 1601 to 1602.
     */
    public void setWorldBounds(int x, int y, int w, int h) {
        left = new BoundingBox(new Vector3(x - 2, 0, 0), new Vector3(x - 1, y + h, 0));
        right = new BoundingBox(new Vector3(x + w + 1, 0, 0), new Vector3(x + w + 2, y + h, 0));
        top = new BoundingBox(new Vector3(0, y + h + 1, 0), new Vector3(x + w, y + h + 2, 0));
        bottom = new BoundingBox(new Vector3(0, y - 1, 0), new Vector3(x + w, y - 2, 0));
    }


    // Pushes the camera back inside the world when an edge becomes visible; z holds the zoom
    private void ensureBounds() {
        // With zoom z the view half-width is z*V_WIDTH/2. Setting x to that value places the
        // view's left edge at 0, and (2 - z)*V_WIDTH/2 places its right edge at V_WIDTH. For
        // example, z = 0.5 gives x = 0.25*V_WIDTH. The y cases work the same way with V_HEIGHT.
        if (camera.frustum.boundsInFrustum(left))
            camera.position.x = camera.position.z * (MyGdxGame.V_WIDTH / 2);
        if (camera.frustum.boundsInFrustum(right))
            camera.position.x = (2 - camera.position.z) * (MyGdxGame.V_WIDTH / 2);
        if (camera.frustum.boundsInFrustum(top))
            camera.position.y = (2 - camera.position.z) * (MyGdxGame.V_HEIGHT / 2);
        if (camera.frustum.boundsInFrustum(bottom))
            camera.position.y = camera.position.z * (MyGdxGame.V_HEIGHT / 2);
    }


    @Override
    protected void begin() {
        if (left == null)
            setWorldBounds(0, 0, 1600, 720);
        if (camera == null)
            camera = getActor().getStage().getViewport().getCamera();
        startX = camera.position.x;
        startY = camera.position.y;
        // The current zoom is copied into z so the interpolation starts from the real zoom.
        startZ = camera.position.z = ((OrthographicCamera) camera).zoom;
    }

    @Override
    protected void update(float percent) {
        lastPosition.set(camera.position.x, camera.position.y, camera.position.z);
        camera.position.set(startX + (endX - startX) * percent, startY + (endY - startY) * percent, startZ + (endZ - startZ) * percent);
        ((OrthographicCamera) camera).zoom = camera.position.z;
        // The first update rebuilds the frustum at the new position so the bound checks see it.
        // The second update applies any correction made by ensureBounds.
        camera.update();
        ensureBounds();
        camera.update();
    }

    @Override
    public void reset() {
        super.reset();
        // Pooled actions are reused, so the camera is cleared and the next begin looks up the
        // camera of the new actor's stage. World bounds are kept across reuse.
        camera = null;
    }

    public void setPosition(float x, float y, float z) {
        this.endX = x;
        this.endY = y;
        this.endZ = z;
    }

    public void setCamera(Camera camera) {
        this.camera = camera;
    }
}
