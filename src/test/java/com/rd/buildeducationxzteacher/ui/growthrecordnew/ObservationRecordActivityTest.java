/*
 * End-to-end test of adding an observation record. From the growth home screen it opens the
 * observation list, picks the first of two templates, and checks the URL the form web page loads.
 * It then feeds three gallery photos through the page's JavaScript bridge and reads back the
 * uploadfiles call the activity evaluates. After that it does the page's part itself: it posts the
 * filled form over HTTP and calls SubmitDataSuccess. Finally it checks that the form closes and
 * that the list, once paused and resumed, shows one entry.
 */
package com.rd.buildeducationxzteacher.ui.growthrecordnew;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.rd.buildeducationxzteacher.Gallery;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ServerRule;
import com.rd.buildeducationxzteacher.model.RemarkInfo;
import com.rd.buildeducationxzteacher.server.StandInServer;
import com.rd.buildeducationxzteacher.ui.center.Shop;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pick a template -> three photos reach the form page, each link beside its key -> the page submits and calls the bridge -> a new entry in the observation list. */
@RunWith(RobolectricTestRunner.class)
public class ObservationRecordActivityTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @After
    public void leave() {
        Growth.freshProcess();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)   // the large photo is compressed for real, so its upload ends last
    public void aSubmittedTemplateFormIsANewObservation() throws Exception {
        GrowthRecordHomeActivity home = Growth.next(Growth.pickFirstChild(), GrowthRecordHomeActivity.class);
        home.findViewById(R.id.ll_observation_record).performClick();
        Intent list = shadowOf(home).getNextStartedActivity();
        // The intent that home started is passed on, so the list screen gets the same extras the
        // click put in. The controller is kept for the pause and resume at the end.
        ActivityController<ObservationRecordActivity> controller = Robolectric.buildActivity(ObservationRecordActivity.class, list).setup();
        ObservationRecordActivity observations = controller.get();
        RecyclerView entries = observations.findViewById(R.id.rv_observation_record);

        observations.findViewById(R.id.title_right_btn).performClick();
        ObservationRecordTemplateActivity templates = Growth.next(observations, ObservationRecordTemplateActivity.class);
        RecyclerView rows = templates.findViewById(R.id.rv_template);
        // The adapter may still be null when the screen first opens, so both the adapter and its
        // two template rows are waited for.
        Shop.until(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        Growth.layout(rows);
        rows.getChildAt(0).performClick();
        ObservationRecordAddActivity form = Growth.next(templates, ObservationRecordAddActivity.class);
        // The template travels under the "RemarkInfo" extra, and its remarkID goes into the posted
        // form below.
        RemarkInfo template = (RemarkInfo) form.getIntent().getSerializableExtra("RemarkInfo");
        String page = shadowOf((android.webkit.WebView) form.findViewById(R.id.xWebView)).getLastLoadedUrl();
        assertTrue(page, page.startsWith(StandInServer.baseUrl() + "h5/observe/rt1?remarkID=rt1&userID=t1&"));   // its parameters after the "?"

        form.new JavaScriptInterface().callAlbumCamera("3");                                // the page's photo button
        // Gallery is installed and the three photos are written to the app's files directory
        // before the album entry of the photo popup is tapped.
        Gallery.install();
        Gallery.largePhoto(RuntimeEnvironment.getApplication().getFilesDir(), "blocks.jpg");
        Gallery.photo(RuntimeEnvironment.getApplication().getFilesDir(), "tower.jpg");
        Gallery.photo(RuntimeEnvironment.getApplication().getFilesDir(), "bridge.jpg");
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_album).performClick();
        Gallery.pick(form, "blocks.jpg", "tower.jpg", "bridge.jpg");
        android.webkit.WebView web = form.findViewById(R.id.xWebView);
        // Polls until the last evaluated script is the uploadfiles call. Any earlier script would
        // give the wrong keys and links.
        Shop.until(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).startsWith("javascript:uploadfiles('"));
        // Splitting on single quotes puts the first quoted argument at index 1 and the second at
        // index 3. For example, javascript:uploadfiles('k1,k2,k3','l1,l2,l3') gives
        // [javascript:uploadfiles(, k1,k2,k3, ",", l1,l2,l3, )], so keys come from index 1 and
        // links from index 3.
        String[] keys = shadowOf(web).getLastEvaluatedJavascript().split("'")[1].split(",");
        String[] links = shadowOf(web).getLastEvaluatedJavascript().split("'")[3].split(",");
        assertEquals(3, links.length);
        for (int i = 0; i < 3; i++) assertTrue(keys[i] + " " + links[i], links[i].contains("/" + keys[i] + "?"));   // each key beside its own link

        // what the form page does on SubmitJSData(): post the filled form, then call the bridge
        HttpURLConnection post = (HttpURLConnection) new URL(StandInServer.baseUrl() + "h5/observe/submit").openConnection();
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = post.getOutputStream()) {
            // The JSON body is built by hand from the logged-in user's ID, child k1 and the chosen
            // template's remarkID.
            out.write(("{\"userID\":\"" + MyDroid.getsInstance().getUserInfo().getUserID() + "\",\"childID\":\"k1\",\"remarkID\":\""
                    + template.getRemarkID() + "\",\"content\":\"能专注搭积木二十分钟\"}").getBytes(StandardCharsets.UTF_8));
        }
        // Only a 200 means the server stored the entry that the list should show after the reload.
        assertEquals(200, post.getResponseCode());
        form.new JavaScriptInterface().SubmitDataSuccess("提交成功");
        Shop.until(form::isFinishing);

        // Pausing and then resuming the list screen makes it load its entries again after the form
        // closes.
        controller.pause().resume();
        Shop.until(() -> entries.getAdapter().getItemCount() == 1);
        // The stored record is named after the template, under the server's "grouthName" key as
        // written.
        assertEquals("区域活动观察记录", StandInServer.records("growthRecords").get(0).get("grouthName"));
    }
}
