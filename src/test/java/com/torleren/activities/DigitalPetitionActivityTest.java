package com.torleren.activities;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torleren.AppTest;
import com.torleren.R;
import com.torleren.core.model.digitalpetition.DigitalPetition;
import com.torleren.fragment.digitalpetition.DigitalPetitionSignFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;

public class DigitalPetitionActivityTest extends AppTest {

    /** The petition module as the feed hands it to its card. */
    private static DigitalPetition petition() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:8089/module/petition/116/").openConnection();
        connection.setRequestProperty("Authorization", "Token token-fan-1");
        try (InputStreamReader body = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(body, DigitalPetition.class);
        }
    }

    private static Fragment shown(DigitalPetitionActivity activity) {
        activity.getSupportFragmentManager().executePendingTransactions();
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            if (page != null && page.isAdded() && page.getChildFragmentManager().findFragmentById(R.id.container) != null) {
                page.getChildFragmentManager().executePendingTransactions();
                Fragment child = page.getChildFragmentManager().findFragmentById(R.id.container);
                if (child instanceof DigitalPetitionSignFragment) return child;
            }
        }
        return null;
    }

    @Test
    public void petitionOpensAndIsSignedOnce() throws Exception {
        startSignedIn(1, "token-fan-1");
        final DigitalPetitionActivity activity = Robolectric.buildActivity(DigitalPetitionActivity.class,
                new Intent().putExtra(DigitalPetition.class.getName(), petition())).setup().get();
        activity.getSupportFragmentManager().executePendingTransactions();
        await(() -> activity.findViewById(R.id.sign_button) != null);
        assertEquals("41", ((TextView) activity.findViewById(R.id.petition_count)).getText().toString().replaceAll("\\D.*", ""));

        activity.findViewById(R.id.sign_button).performClick();
        final DigitalPetitionSignFragment sign = (DigitalPetitionSignFragment) shown(activity);
        View form = sign.getView();
        ((EditText) form.findViewById(R.id.first_name)).setText("Sam");
        ((EditText) form.findViewById(R.id.last_name)).setText("Fan");
        ((EditText) form.findViewById(R.id.address)).setText("1 River Road");
        ((EditText) form.findViewById(R.id.city)).setText("Riverside");
        ((EditText) form.findViewById(R.id.postcode)).setText("RV1 1AA");
        ((EditText) form.findViewById(R.id.country)).setText("England");
        ((EditText) form.findViewById(R.id.comment)).setText("Keep it!");
        form.findViewById(R.id.sign_button).performClick();
        await(() -> petition().getSignatureNumber() == 42L);
    }
}
