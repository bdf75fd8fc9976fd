/*
 * Shows a list of offers fetched as JSON and a popup that opens a chosen offer's link. onCreate
 * reads a string list from the launching intent, sets the header text and image from it, and
 * starts JSONTask on the feed URL it holds. JSONTask downloads and parses the feed off the UI
 * thread, then installs AppsAdapter on the list and sets up the ad area from nets2. AppsAdapter
 * fills each row and stores the picture URL and link in the row's views, and the shared myDialog
 * popup reads them back on click. The blocking progress dialog is shown in onPreExecute and
 * dismissed in onPostExecute.
 */
package com.obleto.in.deep;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.obleto.in.deep.apps.offers;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class menless extends AppCompatActivity {
    protected LinearLayout bnlin;
    protected ImageView youb;
    protected ImageView fakebnr;
    private InterstitialAd interstitialAd;
    protected LinearLayout proglinear;

    public ListView lsApps;
    public ProgressBar prgrs;
    public EditText search;
    public AdView mAdView, mAdView1;
    /**
     * Blocking spinner shown for the whole feed download. It is made non-cancelable in onCreate,
     * so only onPostExecute dismisses it.
     */
    private ProgressDialog dialog;
    public TextView content;
    protected RelativeLayout relat;
    /**
     * Filled from the intent extra in onCreate. Starting as an empty list lets onCreate skip all
     * setup that depends on it when the extras bundle is missing.
     */
    public ArrayList<String> nets = new ArrayList<String>();
    /**
     * Ad settings read by position in onPostExecute: 1 is the mode ("banner" or "show"), 3 is a
     * "yes" flag for the image mode, 0 is the image URL. When this list is empty, the ad area is
     * left as the layout defines it.
     */
    public ArrayList<String> nets2 = new ArrayList<String>();

    public int bn = 0;
    /**
     * One popup is reused for every row click. Each click reloads its layout and rebinds it.
     */
    Dialog myDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ofrless);
        lsApps = (ListView) findViewById(R.id.listApp);
        bnlin = (LinearLayout) findViewById(R.id.linbn);

        proglinear = (LinearLayout) findViewById(R.id.proglinear);
        content = (TextView) findViewById(R.id.content);
        prgrs = (ProgressBar) findViewById(R.id.progressBar);
        fakebnr = (ImageView) findViewById(R.id.fakebnr);
        youb = (ImageView) findViewById(R.id.youb);
        relat = (RelativeLayout) findViewById(R.id.relt);
        search = (EditText) findViewById(R.id.search);
        // The list's progress bar stays hidden until a feed fetch actually starts.
        prgrs.setVisibility(View.GONE);
        dialog = new ProgressDialog(this);
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.setMessage("Loading, please wait...");

        // A missing extras bundle throws here and is caught, so nets keeps the empty list it was
        // initialised with.
        try {
            // The "lis" extra is read by position: 5 ad unit id, 7 offers feed URL, 9 content
            // text, 10 popup button label, 12 header image URL. It is empty when the splash could
            // not fetch the config, and then the screen shows nothing from it.
            nets = getIntent().getExtras().getStringArrayList("lis");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Everything driven by nets, including the feed fetch, is skipped when no values arrived.
        if (!nets.isEmpty()) {
            content.setText(nets.get(9));

            // The header image is shown only if it loads. On failure it is hidden, so the error
            // drawable is never seen.
            Picasso.get().load(nets.get(12)).error(R.mipmap.ic_launcher).into(youb, new com.squareup.picasso.Callback() {
                @Override
                public void onSuccess() {
                    youb.setVisibility(View.VISIBLE);
                }

                @Override
                public void onError(Exception e) {
                    youb.setVisibility(View.GONE);

                }
            });

            // The fetch runs asynchronously, and the list is filled later in onPostExecute.
            new JSONTask().execute(nets.get(7));
            prgrs.setVisibility(View.VISIBLE);
        }
        myDialog = new Dialog(this);

    }

    /**
     * Clears the search box. The View parameter is unused; it matches the signature required for a
     * click handler named in a layout.
     */
    public void cls(View view) {
        search.setText("");
    }

    /**
     * Binds offers objects to rows of the given layout resource. Besides showing the title and ad
     * copy, each row keeps its normalized picture URL in cash and its link in pckg, so the click
     * popup reads them from the row instead of from the list.
     */
    public class AppsAdapter extends ArrayAdapter {
        private Context context;
        private int resource;
        private List<offers> appsList;
        private LayoutInflater inflater;
        /**
         * mm, devmm and imgmm are overwritten on every getView call, so they hold the values of
         * whichever row was bound last.
         */
        public String mm;
        public String devmm;
        public String imgmm;

        public AppsAdapter(@NonNull Context context, int resource, @NonNull List<offers> objects) {
            super(context, resource, objects);
            appsList = objects;
            this.resource = resource;
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            this.context = context;

        }

        @Nullable
        @Override
        public Object getItem(int position) {
            return appsList.get(position);
        }

        @Override
        public int getCount() {
            // A null list, which JSONTask returns after a failed fetch, counts as zero rows
            // instead of throwing.
            return appsList == null ? 0 : appsList.size();
        }

        @NonNull
        @Override
        public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            viewHolder hol;
            // New rows are inflated and their child views cached in a viewHolder tag. Recycled
            // rows reuse the cached holder and skip the findViewById lookups.
            if (convertView == null) {
                hol = new viewHolder();
                convertView = inflater.inflate(resource, null);
                hol.title = (TextView) convertView.findViewById(R.id.ttl);
                hol.dev = (TextView) convertView.findViewById(R.id.dev);
                hol.img = (ImageView) convertView.findViewById(R.id.img);
                hol.cash = (TextView) convertView.findViewById(R.id.cash);
                hol.get = (Button) convertView.findViewById(R.id.get);
                hol.pckg = (TextView) convertView.findViewById(R.id.pckg);
                convertView.setTag(hol);

                // The listener is attached only when the row is first inflated. The picture, title
                // and link it reads come from the holder's views at click time, so they follow the
                // row's current binding.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Setting the content view on each click rebuilds the popup's widgets, so
                        // listeners from an earlier click are replaced.
                        myDialog.setContentView(R.layout.popless);
                        final ImageView img = (ImageView) myDialog.findViewById(R.id.csimg);
                        final TextView txt = (TextView) myDialog.findViewById(R.id.txtclose);
                        final Button button = (Button) myDialog.findViewById(R.id.cstostore);
                        final TextView title = (TextView) myDialog.findViewById(R.id.cstitle);

                        // cash holds the row's normalized picture URL, not a price; see getView.
                        String img1 = hol.cash.getText().toString();
                        button.setText(nets.get(10));
                        Picasso.get().load(img1).error(R.mipmap.ic_launcher).into(img, new com.squareup.picasso.Callback() {
                            @Override
                            public void onSuccess() {
                                img.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onError(Exception e) {
                                img.setVisibility(View.GONE);

                            }
                        });
                        // The popup title is the row's ad copy text, not its short name.
                        title.setText(hol.dev.getText().toString());

                        txt.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                myDialog.dismiss();
                            }
                        });
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // pckg holds the offer link set in getView. It is opened with
                                // ACTION_VIEW in a new document task kept out of history. If no
                                // activity accepts that intent, the same URI is retried without
                                // the flags.
                                Uri uri = Uri.parse(hol.pckg.getText().toString());
                                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                                try {
                                    startActivity(goToMarket);
                                } catch (ActivityNotFoundException e) {
                                    startActivity(new Intent(Intent.ACTION_VIEW,
                                            Uri.parse(hol.pckg.getText().toString())));
                                }
                            }
                        });
                        // The transparent window background leaves only the popup layout's own
                        // drawing visible, without the default dialog frame.
                        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        myDialog.show();

                    }
                });
            } else {
                hol = (viewHolder) convertView.getTag();
            }

            // Per-row spinner, hidden once the picture load ends, whether it succeeds or fails.
            final ProgressBar prg = (ProgressBar) convertView.findViewById(R.id.progressBar);

            final String img1 = appsList.get(position).getPicture().toString().replace("//", "/").replace("https:/", "http://");
            Picasso.get().load(img1).error(R.mipmap.ic_launcher).into(hol.img, new com.squareup.picasso.Callback() {
                @Override
                public void onSuccess() {
                    prg.setVisibility(View.GONE);
                }

                @Override
                public void onError(Exception e) {
                    prg.setVisibility(View.GONE);

                }
            });

            // Each value is dereferenced with toString, so every offer needs a non-null short
            // name, ad copy, payout, picture and link.
            mm = appsList.get(position).getName_short().toString();
            devmm = appsList.get(position).getAdcopy().toString();
            String pspp = appsList.get(position).getPayout().toString();
            imgmm = appsList.get(position).getPicture().toString();
            String pack = appsList.get(position).getLink().toString();
            // Decodes the HTML ampersand entity in titles, e.g. "Tom &amp; Jerry" shows as "Tom &
            // Jerry".
            mm = mm.replaceAll("&amp;", "&");
            hol.title.setText(mm);
            hol.dev.setText(devmm);
            hol.cash.setText(img1);
            hol.pckg.setText(pack);
            return convertView;

        }

        class viewHolder {
            private TextView title;
            private TextView dev;
            private ImageView img;
            private Button get;
            private TextView cash;
            private TextView pckg;
        }

    }

    /**
     * Downloads the offers feed named by its first argument and returns it as a list, or null
     * after any caught failure. doInBackground runs on a background thread between two UI-thread
     * callbacks.
     */
    public class JSONTask extends AsyncTask<String, String, List<offers>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, so the blocking dialog appears before
            // the request starts.
            dialog.show();
        }

        @Override
        protected List<offers> doInBackground(String... mURL) {
            List<offers> offersList = null;
            HttpURLConnection connection = null;
            BufferedReader reader = null;
            try {
                URL url = new URL(mURL[0]);

                connection = (HttpURLConnection) url.openConnection();
                connection.connect();

                // A non-success HTTP status makes getInputStream throw an IOException, which is
                // handled below.
                InputStream stream = connection.getInputStream();

                reader = new BufferedReader(new InputStreamReader(stream));

                // Lines are joined without separators, which JSON does not need between tokens.
                StringBuffer buffer = new StringBuffer();
                String line = "";

                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                }
                String finalJson = buffer.toString();

                // The feed must be a JSON object whose "offers" key is an array. Each element is
                // turned back into text and mapped onto an offers object by Gson.
                JSONObject parentObject = new JSONObject(finalJson);
                JSONArray parentArray = parentObject.getJSONArray("offers");
                Gson gson = new Gson();
                offersList = new ArrayList<offers>();
                for (int i = 0; i < parentArray.length(); i++) {
                    JSONObject finalObject = parentArray.getJSONObject(i);
                    offersList.add(gson.fromJson(finalObject.toString(), offers.class));

                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            } finally {
                // The connection and reader are released on every path, including the early null
                // return.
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
            return offersList;
        }

        @Override
        protected void onPostExecute(List<offers> result) {
            // Runs on the UI thread with doInBackground's result and hides all three loading
            // indicators before building the list.
            super.onPostExecute(result);

            prgrs.setVisibility(View.GONE);
            dialog.dismiss();
            proglinear.setVisibility(View.GONE);

            try {
                // result may be null here after a failed fetch. The adapter's getCount treats that
                // as an empty list.
                lsApps.setAdapter(new AppsAdapter(getApplicationContext(), R.layout.rowless, result));

                // The same ad setup is repeated in the catch block, so the ad area is configured
                // whether or not installing the adapter throws.
                if (!nets2.isEmpty()) {
                    if (nets2.get(1).equals("banner")) {
                        relat.setVisibility(View.GONE);
                        // Banner mode hides relat and adds a new standard-size banner to the ad
                        // container, using the ad unit id at index 5 of nets. The request that is
                        // loaded is the one that registers a test device id.
                        mAdView1 = new AdView(menless.this);

                        AdRequest adRequest = new AdRequest.Builder().build();
                        mAdView1.setAdSize(AdSize.BANNER);
                        mAdView1.setAdUnitId(nets.get(5));
                        AdRequest adRequest1 = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
                        if (mAdView1.getAdSize() != null || mAdView1.getAdUnitId() != null) {
                            mAdView1.loadAd(adRequest1);
                        }
                        LinearLayout linearLayout;
                        linearLayout = (LinearLayout) findViewById(R.id.ad);
                        linearLayout.addView(mAdView1);

                    } else if (nets2.get(1).equals("show") && nets2.get(3).equals("yes")) {
                        // Image mode hides bnlin and loads the image at index 0 of nets2 into
                        // fakebnr. Both callbacks do nothing.
                        bnlin.setVisibility(View.GONE);
                        Picasso.get().load(nets2.get(0)).error(R.mipmap.ic_launcher).into(fakebnr, new com.squareup.picasso.Callback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError(Exception e) {

                            }
                        });
                    } else {
                        // Any other mode hides both ad containers.
                        bnlin.setVisibility(View.GONE);
                        relat.setVisibility(View.GONE);

                    }
                }
            } catch (final Exception e) {
                if (!nets2.isEmpty()) {
                    if (nets2.get(1).equals("banner")) {
                        relat.setVisibility(View.GONE);
                        mAdView1 = new AdView(menless.this);

                        AdRequest adRequest = new AdRequest.Builder().build();
                        mAdView1.setAdSize(AdSize.BANNER);
                        mAdView1.setAdUnitId(nets.get(5));
                        AdRequest adRequest1 = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
                        if (mAdView1.getAdSize() != null || mAdView1.getAdUnitId() != null) {
                            mAdView1.loadAd(adRequest1);
                        }
                        LinearLayout linearLayout;
                        linearLayout = (LinearLayout) findViewById(R.id.ad);
                        linearLayout.addView(mAdView1);

                    } else if (nets2.get(1).equals("show") && nets2.get(3).equals("yes")) {
                        bnlin.setVisibility(View.GONE);
                        Picasso.get().load(nets2.get(0)).error(R.mipmap.ic_launcher).into(fakebnr, new com.squareup.picasso.Callback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError(Exception e) {

                            }
                        });
                    } else {
                        bnlin.setVisibility(View.GONE);
                        relat.setVisibility(View.GONE);

                    }
                }
                // The toast appears only when the try block threw, after the ad area has been
                // configured.
                Toast.makeText(getApplicationContext(), "check your connection", Toast.LENGTH_LONG).show();
                System.out.println("Error " + e.getMessage());
            }
        }

    }
}
