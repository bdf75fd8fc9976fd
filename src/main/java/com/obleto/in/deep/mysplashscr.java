/*
 * Shows a splash layout, starts OneSignal, then after a 1.5 second delay joins three Base64
 * fragments into one address and fetches a JSON config from it on a background thread. ConfigTask
 * reads thirteen string fields from the first entry of the "mpa" array, in a fixed order, into its
 * own list. On completion the activity copies that list into bnlist and starts the wait activity
 * with it under the key "lis". If the fetch or parse fails, the wait activity is started anyway,
 * with the list empty.
 */
package com.obleto.in.deep;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.widget.EditText;
import android.widget.TextView;

import com.onesignal.OneSignal;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class mysplashscr extends AppCompatActivity {
    protected TextView txt2;
    protected EditText txt1;
    protected TextView welcomeText;
    private ProgressDialog dialog;
    /**
     * Filled only in onPostExecute, by copying the task's thirteen values, so it stays empty when
     * the fetch fails.
     */
    public ArrayList<String> bnlist = new ArrayList<>();

    String fileExtension = ".pl";

    /**
     * Delay in milliseconds between onCreate and the start of the network fetch.
     */
    private final int SPLASH_DISPLAY_LENGTH = 1500;

    public String loby;
    public String domi;
    public String faty;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mysplashscr);
        OneSignal.startInit(this).inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification).unsubscribeWhenNotificationsAreDisabled(true).init();
        dialog = new ProgressDialog(this);
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.setMessage("Loading, check connexion please wait...");


        // The three fragments are joined as domi + loby + faty before decoding; Base64 works on
        // the whole joined text, so changing that order changes the decoded address.
        this.loby = "1lZ2Vtcy50ay9hcHBzL2h";
        this.domi = "aHR0cDovL3d3dy5nYW";
        this.faty = "lbGxvbnNlY29uZC5waHA=";



        // The Handler is bound to the main looper here, so run() fires on the UI thread, which
        // AsyncTask.execute requires.
        new Handler().postDelayed(new Runnable(){
            @Override
            public void run() {
                // The three parts together form one Base64-encoded address
                String base64EncodedString = domi + loby + faty;
                // Decoded bytes become a String in the platform default charset, and that string
                // is used directly as the request URL.
                String decodedString = new String(Base64.decode(base64EncodedString, Base64.DEFAULT));
                new ConfigTask().execute(decodedString);
            }
        }, SPLASH_DISPLAY_LENGTH);

    }

    public class ConfigTask extends AsyncTask<String,String, String> {
        /**
         * All getString calls come before any add, so a missing field leaves this list empty;
         * after a successful parse it holds exactly thirteen entries.
         */
        public ArrayList<String> dataList2 = new ArrayList<String>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... params) {
            HttpURLConnection connection = null;
            BufferedReader reader = null;

            try {
                // Throws MalformedURLException, caught below, if the decoded text is not a valid
                // URL.
                URL url = new URL(params[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();


                // HttpURLConnection throws IOException here for error status codes, so only
                // successful responses reach the parser.
                InputStream stream = connection.getInputStream();

                reader = new BufferedReader(new InputStreamReader(stream));

                StringBuffer buffer = new StringBuffer();
                String line = "";

                // readLine strips line breaks, so lines are joined with no separator.
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                }

                String finalJson = buffer.toString();

                JSONObject parentObject = new JSONObject(finalJson);
                // Needs a top-level object holding a non-empty "mpa" array; if the array is
                // missing or empty, a JSONException is thrown and caught below.
                JSONArray parentArray = parentObject.getJSONArray("mpa");

                JSONObject finalObject = parentArray.getJSONObject(0);
                String perm = finalObject.getString("perm");
                String intr = finalObject.getString("intr");
                String bnr = finalObject.getString("bnr");
                String fkbnrimg = finalObject.getString("fkbnrimg");
                String fkbnrlink = finalObject.getString("fkbnrlink");
                String strapp = finalObject.getString("strapp");

                String statut = finalObject.getString("statut");
                String offlink = finalObject.getString("offlink");
                String fkbnpush = finalObject.getString("fkbnpush");
                String offmsg = finalObject.getString("offmsg");
                String offbtn = finalObject.getString("offbtn");
                String bgmg = finalObject.getString("bgmg");
                String imgyoubt = finalObject.getString("imgyoubt");

                // Insertion order fixes the positions: perm is index 0, intr 1, bnr 2, and so on
                // through imgyoubt at index 12.
                dataList2.add(perm);
                dataList2.add(intr);
                dataList2.add(bnr);
                dataList2.add(fkbnrimg);
                dataList2.add(fkbnrlink);
                dataList2.add(strapp);
                dataList2.add(statut);
                dataList2.add(offlink);
                dataList2.add(fkbnpush);
                dataList2.add(offmsg);
                dataList2.add(offbtn);
                dataList2.add(bgmg);
                dataList2.add(imgyoubt);

                // Returns the list's toString form, e.g. "[a, b, ...]"; onPostExecute ignores this
                // value and reads dataList2 directly.
                return dataList2.toString();



            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                // The finally block runs on the success return too, so the connection and reader
                // are released on every path.
                if (connection != null) {
                    connection.disconnect();
                }
                try {
                    if (reader != null) {
                        reader.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Reached only after one of the caught exceptions.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // The branch depends on dataList2 rather than on result; given the all-or-nothing fill
            // above, both show success the same way.
            if (! dataList2.isEmpty()) {
                bnlist.addAll(dataList2);
            Intent mainIntent = new Intent(mysplashscr.this,wait.class );

        /* Create a bundle object, for storing some values. */
                Bundle bundle = new Bundle();
            // The receiving activity gets the thirteen config values in their fixed index order
            // under this key.
            bundle.putStringArrayList("lis", bnlist);
            mainIntent.putExtras(bundle);
            mysplashscr.this.startActivity(mainIntent);
            } else
            {

                // On failure the same activity is still started, but bnlist holds nothing from
                // this task.
                Intent mainIntent = new Intent(mysplashscr.this, wait.class);

        /* Create a bundle object, for storing some values. */
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("lis", bnlist);
                mainIntent.putExtras(bundle);
                mysplashscr.this.startActivity(mainIntent);
            }}
    }
}
