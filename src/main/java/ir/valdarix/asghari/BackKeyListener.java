package ir.valdarix.asghari;

/**
 * What the platform hands the Back key to (Operator.setBackKey). The core catches Back through
 * Gdx itself, so no callback is called yet.
 */
public interface BackKeyListener {
}
