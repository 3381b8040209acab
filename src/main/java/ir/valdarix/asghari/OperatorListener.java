/*
 * A single callback that carries a success flag and a description meant to be shown to the player.
 */
package ir.valdarix.asghari;

public interface OperatorListener {
    void onResult(boolean isSuccessful, String description);
}
