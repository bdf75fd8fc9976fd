package com.obleto.in.deep;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class wait extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hands the extras from the splash ("lis") on to the offers screen.
        Intent mainIntent = new Intent(wait.this, menless.class);
        mainIntent.putExtras(getIntent().getExtras());
        startActivity(mainIntent);
        // Finishing drops this screen from the back stack, so Back from the offers screen skips
        // it.
        finish();
    }
}
