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
    public ArrayList<String> bnlist = new ArrayList<>();

    String fileExtension = ".pl";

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


        this.loby = "1lZ2Vtcy50ay9hcHBzL2h";
        this.domi = "aHR0cDovL3d3dy5nYW";
        this.faty = "lbGxvbnNlY29uZC5waHA=";



        new Handler().postDelayed(new Runnable(){
            @Override
            public void run() {
                // The three parts together form one Base64-encoded address
                String base64EncodedString =  domi.toString()+loby.toString()+faty.toString();
                String decodedString = new String(Base64.decode(base64EncodedString, Base64.DEFAULT));
                String State= decodedString.toString();
                new tofar().execute(State);
            }
        }, SPLASH_DISPLAY_LENGTH);

    }

    public class tofar extends AsyncTask<String,String, String> {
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
                URL mplink = new URL(params[0]);
                connection = (HttpURLConnection) mplink.openConnection();
                connection.connect();


                InputStream stream = connection.getInputStream();

                reader = new BufferedReader(new InputStreamReader(stream));

                StringBuffer buffer = new StringBuffer();
                String line = "";

                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                }

                String finalJson = buffer.toString();

                JSONObject parentObject = new JSONObject(finalJson);
                JSONArray parentArray = parentObject.getJSONArray("mpa");

                StringBuffer finalBufferedData = new StringBuffer();

                JSONObject finalObject = parentArray.getJSONObject(0);
                String allitem = finalObject.getString("perm");
                String adesh1 = finalObject.getString("intr");
                String adesh2 = finalObject.getString("bnr");
                String adesh3 = finalObject.getString("fkbnrimg");
                String adesh4 = finalObject.getString("fkbnrlink");
                String adesh5 = finalObject.getString("strapp");

                String adesh6 = finalObject.getString("statut");
                String adesh7 = finalObject.getString("offlink");
                String adesh8 = finalObject.getString("fkbnpush");
                String adesh9 = finalObject.getString("offmsg");
                String adesh10 = finalObject.getString("offbtn");
                String adesh11 = finalObject.getString("bgmg");
                String adesh12 = finalObject.getString("imgyoubt");

                dataList2.add(allitem);
                dataList2.add(adesh1);
                dataList2.add(adesh2);
                dataList2.add(adesh3);
                dataList2.add(adesh4);
                dataList2.add(adesh5);
                dataList2.add(adesh6);
                dataList2.add(adesh7);
                dataList2.add(adesh8);
                dataList2.add(adesh9);
                dataList2.add(adesh10);
                dataList2.add(adesh11);
                dataList2.add(adesh12);

                String test = dataList2.toString();
                return test;



            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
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

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (! dataList2.isEmpty()) {
                bnlist.addAll(dataList2);
            Intent mainIntent = new Intent(mysplashscr.this,wait.class );

        /* Create a bundle object, for storing some values. */
                Bundle bundle = new Bundle();
            bundle.putStringArrayList("lis", bnlist);
            mainIntent.putExtras(bundle);
            mysplashscr.this.startActivity(mainIntent);
            } else
            {

                Intent mainIntent = new Intent(mysplashscr.this, wait.class);

        /* Create a bundle object, for storing some values. */
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("lis", bnlist);
                mainIntent.putExtras(bundle);
                mysplashscr.this.startActivity(mainIntent);
            }}
    }
}
