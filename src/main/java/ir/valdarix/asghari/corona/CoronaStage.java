/*
 * Runs the virus game world. The stage stacks a background and three layers (gore, virus,
 * particle), in draw order. startSpawn starts two looping root actions, one for viruses and one
 * for blood cells, and each loop rolls a chance on every tick. As the number of successful virus
 * ticks grows, the virus loop replaces both loops with faster, denser settings. act scales time by
 * the static slowDeltaTime and feeds the same scaled time into CoronaScreen.ins.limitTimer.
 */
package ir.valdarix.asghari.corona;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.viewport.FitViewport;

import ir.valdarix.asghari.MyGdxGame;
import ir.valdarix.asghari.base.BaseSimpleStage;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class CoronaStage extends BaseSimpleStage {

    /**
     * These are static and reset in the constructor; slowDeltaTime multiplies every delta after
     * the warm-up frames.
     */
    public static boolean isSlow;
    public static float slowDeltaTime;

    /**
     * Selects which stored high score is loaded, under the key "highScore" followed by max.
     */
    public int max;
    /**
     * counter counts virus ticks whose roll succeeded, while virusCounter counts each virus
     * created.
     */
    public int counter;
    public int virusCounter;
    public int highScore;

    public Group goreLayer,virusLayer,particleLayer;
    public Image bg;
    public boolean pause;

    public List<Image> virusList = new ArrayList<>();

    public RepeatAction spawnVirusAction;
    public RepeatAction spawnWhiteBloodAction;

    /**
     * These are the starting difficulty values; spawnVirus and spawnBlood overwrite them on every
     * call.
     */
    private float virusDelay = 2.5f;
    private int maxVirus = 1;
    private int virusChance = 3;
    private int virusRange = 2;

    private float whiteBloodDelay = 4;
    private int whiteBloodChance = 7;

    /**
     * This is the next hundreds threshold of virusCounter at which a corona may appear.
     */
    private int tryToCreateCorona = 1;

    int startFrames;

    public CoronaStage(int max) {
        super (new FitViewport(MyGdxGame.V_WIDTH, MyGdxGame.V_HEIGHT, new OrthographicCamera()),MyGdxGame.game.batch);
        this.max = max;

        isSlow = false;
        slowDeltaTime = 1;

        highScore = MyGdxGame.game.gameData.getUserInt("highScore"+max);

        bg = new Image(CoronaScreen.ins.atlas.findRegion("bg"));
        bg.setPosition(0,-100);
        addActor(bg);

        goreLayer = new Group();
        goreLayer.setTransform(false);
        addActor(goreLayer);

        virusLayer = new Group();
        virusLayer.setTransform(false);
        addActor(virusLayer);

        particleLayer = new Group();
        particleLayer.setTransform(false);
        addActor(particleLayer);

        // The camera starts horizontally centred at x=900.
        getCamera().position.x = 900;
    }

    public void startSpawn(){
        spawnVirus(virusDelay,maxVirus,virusChance,virusRange);
        spawnBlood(whiteBloodDelay,whiteBloodChance);
    }
    public void stopSpawn() {
        // clearActions already drops every root action, including pending virus bursts; the calls
        // that follow mainly clear the fields, so a later spawn call sees no old action.
        getRoot().clearActions();
        getRoot().removeAction(spawnVirusAction);
        spawnVirusAction=null;

        getRoot().removeAction(spawnWhiteBloodAction);
        spawnWhiteBloodAction=null;
    }

    @Override
    public void act(float delta) {
        if(pause) return;

        // startFrames only advances while not paused. The first 20 frames run at a fixed 1/60 s
        // whatever the delta.
        if(startFrames<20) { // fixed time step for the first 20 frames
            startFrames++;
            super.act(1.0f / 60);
            return;
        }
        // The timer advances only after the warm-up frames and uses the same scaled time as the
        // actors.
        CoronaScreen.ins.limitTimer += delta * slowDeltaTime;
        super.act(delta * slowDeltaTime);
    }

    /**
     * Stores the settings and replaces any running virus loop with a new one, so its delay
     * restarts from zero.
     */
    private void spawnVirus(float delay,int maxVirus, int virusChance,int virusRang){
        this.virusDelay=delay;
        this.maxVirus=maxVirus;
        this.virusChance=virusChance;
        this.virusRange=virusRang;

        if(spawnVirusAction!=null) {
            getRoot().removeAction(spawnVirusAction);
            spawnVirusAction = null;
        }

        spawnVirusAction = Actions.forever(Actions.delay(delay, Actions.run(new Runnable() {
            @Override
            public void run() {
                // The tick spawns with probability (virusChance-1)/virusChance; the initial value
                // of 3 gives 2/3.
                if(new Random().nextInt(virusChance) > 0){

                    counter++;
                    // The burst queues 1 to maxVirus viruses, each after the same random delay of
                    // up to 0.5 s and each with a random scale from 1 to 1.5.
                    int repatCount = new Random().nextInt(maxVirus)+1;
                    float repatDelay = new Random().nextFloat()*0.5f;
                    addAction(Actions.repeat(repatCount,Actions.delay(repatDelay,Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            virusCounter++;
                            float scale = new Random().nextFloat()*0.5f+1;
                            int random = new Random().nextInt(virusRang);
                            Virus virus = new Virus(random,scale);
                            virusList.add(virus);
                            virusLayer.addActor(virus);
                            CoronaScreen.ins.playSpawnSound();
                        }
                    }))));
                    // Integer division matters here: with maxVirus=1 the test is 1<=0, so this
                    // extra wave of instant 1.5-scale viruses only appears once maxVirus is 2 or
                    // more.
                    if(repatCount<=maxVirus/2){
                        int repat = new Random().nextInt(maxVirus)+1;
                        for (int i = 0; i < repat; i++){
                            virusCounter++;
                            int random = new Random().nextInt(virusRang);
                            Virus virus = new Virus(random,1.5f);
                            virusList.add(virus);
                            virusLayer.addActor(virus);
                        }
                    }

                    // For example, when virusCounter reaches 101, 1.01>1 passes, the threshold
                    // moves to 2 and a coin flip decides whether a corona is spawned; the corona
                    // goes on the stage root, not on virusLayer.
                    if(((float)virusCounter/100)> tryToCreateCorona){
                        tryToCreateCorona++;
                        if(new Random().nextBoolean()) {
                            CoronaScreen.ins.playSpawnSound();

                            Corona corona = new Corona("corona",1.5f);
                            virusList.add(corona);
                            addActor(corona);
                        }
                    }

                    // Difficulty steps on exact counter values. The spawnVirus call replaces the
                    // loop that is running this very tick, and step 20 repeats step 15's virus
                    // settings, so its only effect on viruses is to restart the delay.
                    if(counter == 5){
                        spawnBlood(4,5);
                        spawnVirus(2,2,4,5);
                    }
                    else if(counter == 10){
                        spawnBlood(3,4);
                        spawnVirus(1.5f,3,5,6);
                    }
                    else if(counter== 15){
                        spawnBlood(3,3);
                        spawnVirus(1,4,6,7);
                    }
                    else if(counter== 20){
                        spawnBlood(3,2);
                        spawnVirus(1,4,6,7);
                    }
                    else if(counter== 30){
                        spawnBlood(2.5f,2);
                    }
                    else if(counter== 50){
                        spawnBlood(2,2);
                    }

                }

            }
        })));

        addAction(spawnVirusAction);
    }

    /**
     * Stores the settings and replaces any running blood loop, in the same way spawnVirus does.
     */
    private void spawnBlood(float delay,int whiteBloodChance){
        this.whiteBloodDelay=delay;
        this.whiteBloodChance=whiteBloodChance;

        if(spawnWhiteBloodAction != null) {
            getRoot().removeAction(spawnWhiteBloodAction);
            spawnWhiteBloodAction=null;
        }

        spawnWhiteBloodAction = Actions.forever(Actions.delay(delay, Actions.run(new Runnable() {
            @Override
            public void run() {
                // The first, audible spawn happens with probability 1/whiteBloodChance.
                if(new Random().nextInt(whiteBloodChance) == 0){
                    CoronaScreen.ins.playSpawnSound();
                    Blood blood = new Blood();
                    virusList.add(blood);
                    virusLayer.addActor(blood);
                }

                // This is a second, silent spawn roll whose odds rise with virusCounter; for
                // example, 40 viruses give temp 6 (a 1/6 chance), and above 180 temp is 1, so a
                // cell spawns on every tick.
                int temp = 8;
                if(virusCounter > 15 ) temp = 7;
                if(virusCounter > 30 ) temp = 6;
                if(virusCounter > 50 ) temp = 5;
                if(virusCounter > 100 ) temp = 4;
                if(virusCounter > 130 ) temp = 3;
                if(virusCounter > 150 ) temp = 2;
                if(virusCounter > 180 ) temp = 1;

                if(new Random().nextInt(temp) == 0){
                    Blood blood = new Blood();
                    virusList.add(blood);
                    virusLayer.addActor(blood);
                }
            }
        })));

        addAction(spawnWhiteBloodAction);
    }
}
