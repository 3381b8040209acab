/*
 * An AsyncTask that sends an HTTP GET to the given address on a background thread and reads the
 * whole response body as text. It returns null when an IO error occurs or the body is empty.
 * onPostExecute only logs the result, so callers get no value back from this class.
 */
package ir.valdarix.asghari;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

class RequestTask extends AsyncTask<Void, Void, String> {

    private String address;

    public RequestTask(String address) {
        this.address = address;
    }

    @Override
    protected String doInBackground(Void... uri) {
        HttpURLConnection urlConnection = null;
        java.net.URL u;
        BufferedReader reader = null;
        try {
            u = new URL(address);
            urlConnection = (HttpURLConnection) u.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.connect();


            // For error status codes HttpURLConnection throws here, so such responses end in the
            // catch block and return null.
            InputStream inputStream = urlConnection.getInputStream();
            StringBuffer buffer = new StringBuffer();
            if (inputStream == null) {
                // Nothing to do.
                return null;
            }
            reader = new BufferedReader(new InputStreamReader(inputStream));

            String line;
            while ((line = reader.readLine()) != null) {

                // readLine strips line terminators, so each line is rejoined with "\n", e.g.
                // "a\r\nb" becomes "a\nb\n".
                buffer.append(line + "\n");
            }

            if (buffer.length() == 0) {
                // Stream was empty.  No point in parsing.
                return null;
            }

            return buffer.toString();
        } catch (IOException e) {
            Log.e("PlaceholderFragment", "Error ", e);
            return null;
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (final IOException e) {
                    Log.e("PlaceholderFragment", "Error closing stream", e);
                }
            }
        }
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // String.valueOf turns a null result into the text "null" for logging, because
        // android.util.Log rejects a null message.
        Log.i("json", String.valueOf(s));
        System.out.println("response::::::::::::::::::::::::::::::::::::::: " + s);
    }
}
