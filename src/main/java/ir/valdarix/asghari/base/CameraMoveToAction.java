/*
 * Scene2d action that moves a camera from its current position to a target over a duration while
 * keeping it within the world bounds. Each update interpolates all three coordinates and refreshes
 * the frustum. If a strip just outside a world edge becomes visible, it undoes that frame's
 * movement on the offending axis. The camera comes from the actor's stage unless setCamera was
 * called, and reset clears it for pooled reuse.
 */
package ir.valdarix.asghari.base;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

public class CameraMoveToAction extends TemporalAction {
    private float startX, startY, startZ;
    private float endX, endY, endZ;
    private Camera camera;
    private BoundingBox left;
    private BoundingBox right;
    private BoundingBox top;
    private BoundingBox bottom = null;

    private Vector3 lastPosition = new Vector3();

    public static CameraMoveToAction action(float duration,float x,float y,float z,Interpolation ip){
        CameraMoveToAction action=Actions.action(CameraMoveToAction.class);
        action.setDuration(duration);
        action.setPosition(x,y,z);
        action.setInterpolation(ip);

        return action;
    }

    public void setWorldBounds(int x,int y,int w,int h) {
        // Each strip lies 1 to 2 units outside one edge. With the default 0, 0, 1600, 720, the top
        // strip spans y 721 to 722.
        left = new BoundingBox(new Vector3(x - 2, 0, 0), new Vector3(x - 1, y + h, 0));
        right = new BoundingBox(new Vector3(x + w + 1, 0, 0), new Vector3(x + w + 2, y + h, 0));
        top = new BoundingBox(new Vector3(0, y + h + 1, 0), new Vector3(x + w, y + h + 2, 0));
        bottom = new BoundingBox(new Vector3(0, y - 1, 0), new Vector3(x + w, y - 2, 0));
    }

    // Reverts the axis that moved past a world edge
    private void ensureBounds() {
        if (camera.frustum.boundsInFrustum(left) || camera.frustum.boundsInFrustum(right))
            camera.position.x = lastPosition.x;
        if(camera.frustum.boundsInFrustum(top)||camera.frustum.boundsInFrustum(bottom))
            camera.position.y=lastPosition.y;
    }



    @Override
    protected void begin() {
        if(left == null)
            setWorldBounds(0,0,1600,720);
        if(camera == null)
            camera = getActor().getStage().getViewport().getCamera();
        startX = camera.position.x;
        startY = camera.position.y;
        startZ = camera.position.z;
    }

    @Override
    protected void update(float percent) {
        // The position is captured before moving so ensureBounds can restore it. z is never
        // restored, so 0 is stored there.
        lastPosition.set(camera.position.x, camera.position.y, 0);
        camera.position.set(startX + (endX - startX) * percent, startY + (endY - startY) * percent,startZ + (endZ - startZ) * percent);
        // The frustum is refreshed before ensureBounds checks it, and again after any revert so
        // the camera shows the final position.
        camera.update();
        ensureBounds();
        camera.update();
    }

    @Override
    public void reset() {
        super.reset();
        // Clearing the camera makes a reused pooled action look up the camera of its new actor's
        // stage.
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
