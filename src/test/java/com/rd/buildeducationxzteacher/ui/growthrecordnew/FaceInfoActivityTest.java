/*
 * Checks, on a school that takes face photos, that a picked face photo is uploaded for the first
 * child and shows again when the face screen is rebuilt from scratch. The test walks the screens
 * in the order a user would: child list, growth home, face screen, photo picker and upload. It
 * then reads the saved record from StandInServer. The reopened screen must load its image from
 * that record alone, because nothing is carried over from the first screen.
 */
package com.rd.buildeducationxzteacher.ui.growthrecordnew;

import android.widget.ImageView;

import com.bumptech.glide.request.Request;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ServerRule;
import com.rd.buildeducationxzteacher.server.StandInServer;
import com.rd.buildeducationxzteacher.ui.center.Shop;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Pick a face photo -> save -> the stored image shows when the screen opens again. */
@RunWith(RobolectricTestRunner.class)
public class FaceInfoActivityTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @After
    public void leave() {
        // Clears the static upload helper and unregisters every Activity or Fragment from
        // EventBus, so no screen from this test receives events in the next one.
        Growth.freshProcess();
    }

    @Test
    public void aSavedFacePhotoShowsOnReopening() {
        // Without faceStatus "1" on the first school, the upload-face entry is expected to stay
        // hidden, and the isShown check below would fail.
        StandInServer.records("schools").get(0).put("faceStatus", "1");   // a school that takes face photos
        GrowthRecordHomeActivity home = Growth.next(Growth.pickFirstChild(), GrowthRecordHomeActivity.class);
        assertTrue(home.findViewById(R.id.upload_face_img).isShown());
        home.findViewById(R.id.upload_face_img).performClick();
        FaceInfoActivity face = Growth.next(home, FaceInfoActivity.class);
        Growth.pickPhotos(face, Growth.addCell(face), "face.jpg");
        face.findViewById(R.id.upload_img).performClick();
        List<Map<String, Object>> faces = StandInServer.records("faces");
        // The upload runs asynchronously, so the test waits for the record instead of reading the
        // list right away.
        Shop.until(() -> faces.size() == 1);
        assertEquals("k1", faces.get(0).get("childID"));
        assertNotNull(StandInServer.file((String) faces.get(0).get("faceUrl")));

        // Built with no intent, so the child and the photo can only come from what the server
        // stored.
        FaceInfoActivity again = Robolectric.buildActivity(FaceInfoActivity.class).setup().get();
        ImageView shown = again.findViewById(R.id.face_img);
        // Glide keeps its Request in the ImageView's tag. Waiting for isComplete makes sure the
        // model read below belongs to a finished load.
        Shop.until(() -> shown.getTag() instanceof Request && ((Request) shown.getTag()).isComplete());
        // The expected model is the server's base URL plus "files/" plus the stored key, which is
        // the full download address.
        assertEquals(StandInServer.baseUrl() + "files/" + faces.get(0).get("faceUrl"),
                ReflectionHelpers.getField(shown.getTag(), "model"));   // Glide drew the stored picture
    }
}
