/*
 * Callback that receives the entered raw text and the keyboard's tag.
 */
package ir.valdarix.asghari.tools.Keyboard;

public interface KeyboardListener {
    void onEnter(String result,String tag);
}
