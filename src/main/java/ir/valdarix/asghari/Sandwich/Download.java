/*
 * Fetches a fixed file with an asynchronous libGDX GET request and copies the body to external
 * storage in 1024-byte chunks, computing a whole-number percentage as it goes. The request starts
 * in the constructor, and nothing is reported back to the caller.
 */
package ir.valdarix.asghari.Sandwich;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.files.FileHandle;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Streams an HTTP GET response into the external file named by `to`. startTime holds the start time in
 * milliseconds.
 */
public class Download {
    double startTime;

    public Download(final String to) {
        startTime = System.currentTimeMillis();

        Net.HttpRequest r = new Net.HttpRequest(Net.HttpMethods.GET);
        // Sets a 2500 ms timeout.
        r.setTimeOut(2500);
        r.setUrl("https://libgdx.badlogicgames.com/nightlies/dist/gdx-setup.jar");
        Gdx.net.sendHttpRequest(r, new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                // The total size comes from the Content-Length header and is the denominator of
                // the percentage.
                long length = Long.parseLong(httpResponse.getHeader("Content-Length"));
                InputStream in = httpResponse.getResultAsStream();
                double downloaded = 0;
                FileHandle handle = Gdx.files.external(to);
                // Passing false overwrites any existing file instead of appending.
                OutputStream out = handle.write(false);
                try {
                    byte[] buffer = new byte[1024];
                    int read = 0;
                    int p = 0;
                    while ((read = in.read(buffer, 0, buffer.length)) != -1) {
                        out.write(buffer, 0, read);
                        downloaded += read;

                        // For example, 512 of 2048 bytes gives 25.
                        p = (int) ((downloaded / length) * 100d);
                        if (p != 100) {
                            String pstr = p + "%";
                        }

                        if (p == 100) {
                            in.close();
                            out.close();
                        }
                    }
                } catch (IOException x) {
                    // download aborted
                }
            }

            @Override
            public void failed(Throwable t) {
            }

            @Override
            public void cancelled() {
            }
        });
    }
}
