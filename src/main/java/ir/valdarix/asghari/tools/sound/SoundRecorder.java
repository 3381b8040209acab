/*
 * Records microphone audio on a background thread and delivers all samples to a listener once
 * recording ends. start() marks the status Starting and spawns the thread. stop(), called from any
 * thread or by the time limit, moves the status to Stopping, which ends the read loop. The thread
 * then joins the one-second chunks into one array, sets Stopped, and calls the listener on that
 * same thread.
 */
package ir.valdarix.asghari.tools.sound;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.AudioRecorder;

import java.util.ArrayList;
import java.util.List;

public class SoundRecorder {
    public enum Status {Stopped,Stopping,Started,Starting}
    private int sample = 8000;
    private volatile Status status = Status.Stopped;
    private SoundRecorderListener listener;
    private float limit;

    public SoundRecorder(float limit,SoundRecorderListener listener) {
        this.listener = listener;
        this.limit = limit;
    }

    public synchronized void stop(){
        // Does nothing when already stopped, so a late stop cannot leave the status at Stopping
        // with no thread to finish it.
        if(status!= Status.Stopped)
            status =Status.Stopping;
    }

    public void start(){
        status = Status.Starting;
        new Thread(new Runnable() {
            List<short[]> dataList = new ArrayList<short[]>();
            @Override
            public void run() {
                // A stop() that came before this thread ran is kept.
                synchronized (SoundRecorder.this) {
                    // If stop() ran first, the status is already Stopping, so the loop below never
                    // runs and an empty array is delivered.
                    if (status == Status.Starting) status = Status.Started;
                }
                double start = System.currentTimeMillis();
                // Each read asks for sample shorts of mono audio, which is one second at the set
                // rate: 8000 samples by default.
                int readsize = (int)(1.0f*sample);
                AudioRecorder recorder = Gdx.audio.newAudioRecorder(sample,true);
                while (status==Status.Started){
                    short[] data = new short[readsize];
                    recorder.read(data,0,data.length);
                    dataList.add(data);
                    double now = System.currentTimeMillis();
                    double sec = (now-start)/1000;
                    // The limit is checked only after each one-second read. A 3-second limit stops
                    // after about three chunks, 24000 samples at 8000 Hz. A limit of 0 or less
                    // never stops recording on its own.
                    if(sec>=limit&&limit>0)
                        stop();
                }

                recorder.dispose();
                short[] output = new short[readsize * dataList.size()];
                List<Short> samples = new ArrayList<Short>();
                for (int i = 0; i < dataList.size(); i++) {
                    for (int j = 0; j < readsize; j++) {
                        samples.add(dataList.get(i)[j]);
                    }
                }
                for (int i = 0; i < samples.size(); i++)
                    output[i] = samples.get(i);
                dataList.clear();
                // Stopped is set before the callback, so the listener may call start() again from
                // inside it.
                status = Status.Stopped;
                listener.onStopSoundRecord(output);
            }
        }).start();
    }

    public int getSample() {
        return sample;
    }

    public void setSample(int sample) {
        this.sample = sample;
    }

    public Status getStatus() {
        return status;
    }

    public interface SoundRecorderListener {
        void onStopSoundRecord(short[] data);
    }
}
