package ir.valdarix.asghari.corona.swipe.mesh;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ImmediateModeRenderer20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

/**
 * A textured triangle strip along the swipe path: thickness wide at the newest point, thinning
 * towards the oldest, with pointed caps endcap long at both ends. It draws with the texture the
 * caller has bound, tinted by color.
 */
public class SwipeTriStrip {
    public float endcap;
    public float thickness;
    public Color color = new Color(Color.WHITE);

    private final ImmediateModeRenderer20 renderer = new ImmediateModeRenderer20(false, true, 1);
    // x, y, u, v for each vertex of the strip
    private final Array<float[]> vertices = new Array<float[]>();

    public void update(Array<Vector2> path) {
        vertices.clear();
        int n = path.size;
        if (n < 2)
            return;
        Vector2 dir = new Vector2();
        for (int i = 0; i < n; i++) {
            Vector2 p = path.get(i);
            dir.set(i < n - 1 ? p : path.get(i - 1)).sub(i < n - 1 ? path.get(i + 1) : p).nor();
            if (i == 0)
                vertices.add(new float[]{p.x + dir.x * endcap, p.y + dir.y * endcap, 0, 0.5f});
            float half = thickness / 2f * (1f - (float) i / n);
            vertices.add(new float[]{p.x - dir.y * half, p.y + dir.x * half, 0, 0});
            vertices.add(new float[]{p.x + dir.y * half, p.y - dir.x * half, 0, 1});
            if (i == n - 1)
                vertices.add(new float[]{p.x - dir.x * endcap, p.y - dir.y * endcap, 1, 0.5f});
        }
    }

    public void draw(Camera cam) {
        if (vertices.size < 3)
            return;
        renderer.begin(cam.combined, GL20.GL_TRIANGLE_STRIP);
        for (float[] v : vertices) {
            renderer.color(color);
            renderer.texCoord(v[2], v[3]);
            renderer.vertex(v[0], v[1], 0);
        }
        renderer.end();
    }

    public void dispose() {
        renderer.dispose();
    }
}
