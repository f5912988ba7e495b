package com.google.android.gms.oss.licenses;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the open-source licences screen of play-services-oss-licenses (not served): a
 * library screen, not rebuilt. It lists the libraries the app ships, from the app's raw resource
 * oss_licenses (one line a library: its name, a tab, its licence), one row each with its licence.
 */
public class OssLicensesMenuActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<Map<String, String>> rows = new ArrayList<>();
        int data = getResources().getIdentifier("oss_licenses", "raw", getPackageName());
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                getResources().openRawResource(data), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                String[] library = line.split("\t", 2);
                rows.add(Map.of("name", library[0], "licence", library[1]));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        ListView list = new ListView(this);
        list.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[] {"name", "licence"}, new int[] {android.R.id.text1, android.R.id.text2}));
        setContentView(list);
    }
}
