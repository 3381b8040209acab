/*
 * Walking animation. A horizontal move taking 0.003 seconds per unit of distance runs in parallel
 * with an endless bob: 40 units down, then 40 up, 0.4 seconds each. The owner's onFinish is called
 * at the end of the first upward bob that completes after the horizontal move has ended, so the
 * character stops at its starting height. The repeat never ends, so the owner must remove the
 * action itself.
 */
package ir.valdarix.asghari.Sandwich.human;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

public class HumanMoveAction extends ParallelAction {
    private MoveByAction move;
    private IAction iAction;
    private boolean entered;
    public HumanMoveAction(final float beginX, float endX, IAction action) {
        iAction=action;
        final float diff = -(beginX - endX);
        move = new MoveByAction(){
            @Override
            protected void end() {
                entered=true;
                super.end();

            }
        };
        // Duration scales with distance, e.g. walking from -200 to 330 gives diff 530 and 1.59
        // seconds.
        move.setDuration(Math.abs(diff) * 0.003f);
        move.setAmountX(diff);
        MoveByAction moveByActionLoop1 = new MoveByAction(){
            @Override
            protected void end() {
                // entered is set only by the horizontal move's end, so upward bobs during the walk
                // do not report completion.
                if(entered){
                    iAction.onFinish(HumanMoveAction.this);
                }
                super.end();
            }
        };
        moveByActionLoop1.setInterpolation(Interpolation.pow2);
        moveByActionLoop1.setAmountY(40);
        moveByActionLoop1.setDuration(0.4f);
        MoveByAction moveByActionLoop2 = new MoveByAction();
        moveByActionLoop2.setInterpolation(Interpolation.pow2);
        moveByActionLoop2.setAmountY(-40);
        moveByActionLoop2.setDuration(0.4f);
        SequenceAction sequenceAction=new SequenceAction(moveByActionLoop2,moveByActionLoop1);
        RepeatAction repeat = new RepeatAction();
        repeat.setAction(sequenceAction);
        repeat.setCount(-1);
        addAction(move);
        addAction(repeat);
    }

    public interface IAction {
        void onFinish(HumanMoveAction humanMoveAction);
    }
}
