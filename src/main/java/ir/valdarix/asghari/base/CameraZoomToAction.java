/*
 * Scene2d action that eases an orthographic camera's zoom from its current value to a target over
 * a duration. The factory stores the target zoom in endX through setPosition, and begin records
 * the starting zoom in startX. The y and z fields play no part in the result.
 */
package ir.valdarix.asghari.base;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

public class CameraZoomToAction extends TemporalAction {
    private float startX, startY, startZ;
    private float endX, endY, endZ;
    private Camera camera;



    public static CameraZoomToAction action(Camera camera,float duration, float zoom, Interpolation interpolation) {
        CameraZoomToAction action = Actions.action(CameraZoomToAction.class);
        action.setCamera(camera);
        action.setDuration(duration);
        // Only x carries data, and it holds the target zoom.
        action.setPosition(zoom, 0, 0);
        action.setInterpolation(interpolation);

        return action;
    }


    @Override
    protected void begin() {

        // A camera passed to the factory is used as given. Only when it is null is the camera
        // taken from the actor's stage, and it must be an OrthographicCamera.
        if (camera == null)
            camera = getActor().getStage().getViewport().getCamera();
        startX = ((OrthographicCamera)camera).zoom;
        startY = 0;
        startZ = 0;
    }

    /**
     * Blends linearly from the start zoom to the end zoom. Going from 1 to 0.5, a percent of 0.5
     * gives 1 + (0.5 - 1)*0.5 = 0.75.
     */
    @Override
    protected void update(float percent) {
        ((OrthographicCamera)camera).zoom = startX + (endX - startX) * percent;

        // Recomputes the camera's matrices so the new zoom takes effect.
        camera.update();

    }

    @Override
    public void reset() {
        super.reset();
        // After reset the camera is null, so a reused instance falls back to its actor's stage
        // camera unless setCamera is called again.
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
