/*
 * Tests one-to-one chatting on Robolectric against the IM client's local store and the test
 * server. It covers sending text, emoji, voice, photos, office files, locations and videos, a
 * two-user exchange, resending a failed text, and deleting messages. The helpers drive the chat
 * input bar by child position, and every test relies on that order: 0 voice toggle, 1 text field,
 * 2 hold-to-speak, 3 emoji, 4 "+", 5 send. The "+" panel is the input's child 2. stored reads the
 * conversation back from the store and rows lays the screen out before returning its list; in
 * both, index 0 is the newest message. Pending requests are settled after each test.
 */
package com.rd.buildeducationxzteacher.ui.message.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.rd.buildeducationxzteacher.ActivityHelper;
import com.rd.buildeducationxzteacher.Gallery;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ServerRule;
import com.rd.buildeducationxzteacher.ui.center.Shop;
import com.rd.buildeducationxzteacher.ui.main.MessageSteps;
import com.rd.buildeducationxzteacher.ui.main.activity.MainManageActivity;
import com.rd.buildeducationxzteacher.ui.main.activity.VideoPlayActivity;

import com.android.baseline.AppDroid;
import com.android.baseline.widget.chat.emoji.bean.People;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.GridView;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.FileMessage;
import io.rong.imkit.message.VideoMessage;
import com.rd.buildeducationxzteacher.server.StandInServer;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import androidx.recyclerview.widget.RecyclerView;

import static com.rd.buildeducationxzteacher.ui.addressbooknew.Screens.*;
import static com.rd.buildeducationxzteacher.ui.center.Shop.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Chatting one-to-one against the IM stand-in's local store. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @After
    public void settleRequests() {
        settle();
    }

    /**
     * Types into the bar's text field (child 1) and presses send (child 5). ChatRulesTest and
     * ChatSetTest use it too.
     */
    static void type(RongChatNewActivity chat, String text) {
        ViewGroup bar = (ViewGroup) ((ViewGroup) chat.findViewById(R.id.chatInputView)).getChildAt(0);
        ((EditText) bar.getChildAt(1)).setText(text);
        bar.getChildAt(5).performClick();
    }

    @Test
    public void aSentTextShowsInTheChatAndAsTheConversationsLatestMessage() {
        MainManageActivity main = logIn();
        ActivityHelper.startRongChatPrivateActivity("p1rc0", "刘强", "");
        RongChatNewActivity chat = open(RongChatNewActivity.class, nextRoute());
        type(chat, "你好");
        // The whole window is searched, since the text appears in a message bubble inside the
        // list.
        View screen = chat.getWindow().getDecorView();
        until(() -> {
            // Lays the window out on every poll so rows bound since the last poll are included.
            layOut(screen);
            return shows(screen, "你好");
        });
        // On the message tab, the conversation's row shows the text just sent as its latest
        // message.
        main.findViewById(R.id.main_tab_message).performClick();
        View tab = main.getWindow().getDecorView();
        until(() -> {
            layOut(tab);
            return shows(tab, "你好");
        });
    }

    /** Opens the input bar's emoji panel and gives its grid. */
    static GridView emojiPanel(RongChatNewActivity chat) {
        // Child 3 of the bar opens the emoji panel. Its grid sits in the input's child 1 and is
        // only found after the layout pass.
        ViewGroup input = chat.findViewById(R.id.chatInputView);
        ((ViewGroup) input.getChildAt(0)).getChildAt(3).performClick();
        layOut(chat);
        return find(input.getChildAt(1), GridView.class);
    }

    @Test
    public void thePanelsDeleteKeyTakesTheLastEmojiWhole() {
        logIn();
        ActivityHelper.startRongChatPrivateActivity("p1rc0", "刘强", "");
        RongChatNewActivity chat = open(RongChatNewActivity.class, nextRoute());
        ViewGroup bar = (ViewGroup) ((ViewGroup) chat.findViewById(R.id.chatInputView)).getChildAt(0);
        GridView emoji = emojiPanel(chat);
        // Enters the first two emojis; the last grid cell, the delete key, then removes the
        // second.
        emoji.performItemClick(null, 0, 0);
        emoji.performItemClick(null, 1, 1);
        emoji.performItemClick(null, People.DATA1.length - 1, People.DATA1.length - 1);   // the delete key
        bar.getChildAt(5).performClick();
        // Polls the store until the sent message is there.
        until(() -> !stored("p1rc0").isEmpty());
        // The message holds exactly the first emoji, so the delete key removed the whole second
        // emoji and left no stray character of it.
        assertEquals(People.DATA1[0].getEmoji(), ((TextMessage) stored("p1rc0").get(0).getContent()).getContent());
    }

    @Test
    public void aLocationPickedOnTheMapIsSentAndItsBubbleOpensTheMap() {
        logIn();
        // Location permission is granted in advance so no request interrupts picking the location.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityHelper.startRongChatPrivateActivity("p2rc0", "陈静", "");
        RongChatNewActivity chat = open(RongChatNewActivity.class, nextRoute());
        // The intent the "+" panel started points at the map screen.
        assertEquals(AmapActivity.class.getName(), sendLocation(chat).getComponent().getClassName());
        // Row 0 is the newest message, the location just sent. Its right-side map bubble opens the
        // map again with the address.
        find(chat.findViewById(R.id.rv_message_list), RecyclerView.class).getChildAt(0).findViewById(R.id.ll_chat_map_right).performClick();
        Intent shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AmapActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals("幸福路1号", shown.getStringExtra("address"));
    }

    /** Sends 幸福路1号 (30.5, 114.3) from the "+" panel's location item as the map screen answers it; gives the map's intent. */
    static Intent sendLocation(RongChatNewActivity chat) {
        ViewGroup input = chat.findViewById(R.id.chatInputView);
        ((ViewGroup) input.getChildAt(0)).getChildAt(4).performClick();
        ((ViewGroup) input.getChildAt(2)).getChildAt(3).performClick();
        // started takes the intent the chat launched. The result is then delivered back to the
        // chat as if the map screen had answered with a place.
        Intent map = started(chat);
        shadowOf(chat).receiveResult(map, Activity.RESULT_OK, new Intent().putExtra("latitude", 30.5).putExtra("longitude", 114.3)
                .putExtra("address", "幸福路1号").putExtra("uri", "file:///map.png"));
        // Waits until the address appears in the chat's bubble, meaning the location message was
        // sent.
        until(() -> shows(layOut(chat), "幸福路1号"));
        return map;
    }

    /** Opens the message tab's conversation row that shows this text and returns its chat. */
    static RongChatNewActivity fromMessageTab(MainManageActivity main, String text) {
        // nextRoute returns null once the queue is empty, which ends this loop.
        while (nextRoute() != null) {
            // what other screens started before is not the chat this row opens
        }
        main.findViewById(R.id.main_tab_message).performClick();
        until(() -> {
            // Climbs from the matching text view to its nearest clickable ancestor, the row. If
            // there is none yet, or the click is not handled, the poll tries again.
            View row = textView(layOut(main), text);
            while (row != null && !row.isClickable()) row = (View) row.getParent();
            return row != null && row.performClick();
        });
        // A one-element array lets the lambda keep the route it finds.
        Intent[] chat = new Intent[1];
        until(() -> (chat[0] = nextRoute()) != null);
        return open(RongChatNewActivity.class, chat[0]);
    }

    /** Whether the chat's row at i shows its text in the bubble on the left (received) or on the right (sent). */
    static boolean onTheLeft(RongChatNewActivity chat, int i, String text) {
        View row = rows(chat).getChildAt(i);
        // Sent rows show the right bubble and received rows the left one. The assertion requires
        // the text in the row and exactly one of the two bubbles shown.
        boolean left = row.findViewById(R.id.tv_chat_message_left).isShown();
        assertTrue(shows(row, text) && left != row.findViewById(R.id.tv_chat_message_right).isShown());
        return left;
    }

    @Test
    public void aColleagueFindsTheTextWrittenToHerOnTheLeftAndHerAnswerReachesTheWriterOnTheLeft() {
        Shop.routes();
        MainManageActivity li = MessageSteps.logIn("13800000002");   // 李明
        li.findViewById(R.id.main_tab_address_book).performClick();
        until(() -> li.findViewById(R.id.viewPager) != null);
        ((androidx.viewpager.widget.ViewPager) li.findViewById(R.id.viewPager)).setCurrentItem(1, false);
        until(() -> shows(layOut(li), "王丽"));
        clickRowWith(li.getWindow().getDecorView(), "王丽");
        // The contact row opens a user card, and the card's send-message entry starts the chat.
        UserCardNewActivity card = open(UserCardNewActivity.class, nextRoute());
        until(() -> !text(card, R.id.tv_contract).isEmpty());
        card.findViewById(R.id.ll_send_message).performClick();
        RongChatNewActivity toWang = open(RongChatNewActivity.class, nextRoute());
        type(toWang, "明天教研会几点");
        until(() -> shows(layOut(toWang), "明天教研会几点"));
        // The writer sees her own text on the right.
        assertTrue(!onTheLeft(toWang, 0, "明天教研会几点"));

        // Logging in as the other user gives a new main screen, where the conversation row is
        // found by the received text.
        RongChatNewActivity fromLi = fromMessageTab(MessageSteps.logIn("13800000001"), "明天教研会几点");   // 王丽
        until(() -> rows(fromLi).getChildCount() == 1);
        assertTrue(onTheLeft(fromLi, 0, "明天教研会几点"));
        type(fromLi, "下午三点");
        until(() -> rows(fromLi).getChildCount() == 2);
        assertTrue(!onTheLeft(fromLi, 0, "下午三点"));   // the newest row first

        // Back as the first user, the reply arrives on the left, above her own earlier text on the
        // right.
        RongChatNewActivity back = fromMessageTab(MessageSteps.logIn("13800000002"), "下午三点");
        until(() -> rows(back).getChildCount() == 2);
        assertTrue(onTheLeft(back, 0, "下午三点") && !onTheLeft(back, 1, "明天教研会几点"));
    }

    /**
     * Asks the store for up to 50 messages of the private conversation, passing -1 as the starting
     * message ID, and returns the list the callback filled. An error, or a callback that has not
     * run yet, leaves the list empty, which is why callers poll it with until.
     */
    static List<Message> stored(String id) {
        List<Message> list = new ArrayList<>();
        RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, id, -1, 50, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                list.addAll(messages);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        return list;
    }

    /**
     * Lays the chat out first so the list's children reflect the latest messages.
     */
    static RecyclerView rows(RongChatNewActivity chat) {
        layOut(chat);
        return find(chat.findViewById(R.id.rv_message_list), RecyclerView.class);
    }

    /** Opens the album from the chat's "+" panel and picks this file of the gallery on the real picker. */
    static void pick(RongChatNewActivity chat, String name) {
        ((ViewGroup) ((ViewGroup) chat.findViewById(R.id.chatInputView)).getChildAt(2)).getChildAt(0).performClick();
        // The album entry is child 0 of the "+" panel, so the panel must already be open.
        // Gallery.pick then chooses the named file on the picker.
        Gallery.pick(chat, name);
    }

    @Test
    public void anEmojiAVoiceClipAPhotoAndAnOfficeFileAreSentAndTheFileOpensInTheReader() throws Exception {
        logIn();
        // Both permissions are granted in advance so recording and file access go ahead without a
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityHelper.startRongChatPrivateActivity("p1rc0", "刘强", "");
        RongChatNewActivity chat = open(RongChatNewActivity.class, nextRoute());
        ViewGroup input = chat.findViewById(R.id.chatInputView);
        ViewGroup bar = (ViewGroup) input.getChildAt(0);
        GridView emoji = emojiPanel(chat);
        emoji.performItemClick(null, 0, 0);
        bar.getChildAt(5).performClick();
        // The first emoji in the grid's data is the one typed, so it is what the message must
        // hold.
        String smile = People.DATA1[0].getEmoji();
        until(() -> shows(layOut(chat), smile));
        assertEquals(smile, ((TextMessage) stored("p1rc0").get(0).getContent()).getContent());

        // Child 0 switches the bar to voice input, which shows the hold-to-speak button at child
        // 2.
        bar.getChildAt(0).performClick();
        View speak = bar.getChildAt(2);
        // A press held for three seconds of the shadow clock: down, advance the clock, then up.
        speak.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, 10, 0));
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(3));
        speak.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        until(() -> stored("p1rc0").get(0).getContent() instanceof VoiceMessage);
        // The recorded duration is the three seconds the clock moved.
        assertEquals(3, ((VoiceMessage) stored("p1rc0").get(0).getContent()).getDuration());
        until(() -> rows(chat).getChildAt(0).findViewById(R.id.vp_voice_right).isShown());

        Gallery.install();
        // The photo is written to the cache directory under the name the picker is asked for.
        Gallery.photo(RuntimeEnvironment.getApplication().getCacheDir(), "a.jpg");
        // Opens the "+" panel first, because pick uses its album entry.
        bar.getChildAt(4).performClick();
        pick(chat, "a.jpg");
        until(() -> stored("p1rc0").get(0).getContent() instanceof ImageMessage);
        until(() -> rows(chat).getChildAt(0).findViewById(R.id.iv_picture_message_right).isShown());
        rows(chat).getChildAt(0).findViewById(R.id.iv_picture_message_right).performClick();     // the picture opens large
        // The preview screen is built from the intent the picture's click started, and its
        // zoomable view is found by type.
        android.widget.ImageView large = find(open(com.rd.buildeducationxzteacher.ui.view.PicturePreviewActivity.class, started(chat)).getWindow().getDecorView(), com.github.chrisbanes.photoview.PhotoView.class);
        until(() -> large.getDrawable() instanceof com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable);   // the photo, not the placeholder

        File doc = new File(AppDroid.fileSdCardPath, "plan.docx");
        doc.getParentFile().mkdirs();
        // Writes four bytes beginning with the ZIP signature, as a .docx file starts, into the
        // app's file folder.
        java.nio.file.Files.write(doc.toPath(), new byte[]{'P', 'K', 3, 4});
        // The panel's staying open is what lets its office-file entry be pressed next without
        // reopening it.
        assertTrue(input.getChildAt(2).isShown());                       // the "+" panel stays open after the photo
        ((ViewGroup) input.getChildAt(2)).getChildAt(2).performClick();
        // The panel's child 2 starts the office-file screen, built here from the chat's started
        // intent.
        SelectOfficeFileActivity files = open(SelectOfficeFileActivity.class, started(chat));
        files.findViewById(R.id.title_right_edit_btn).performClick();
        // Finds the file name's text view, then climbs to the ancestor that is a direct child of
        // the expandable list, the row that takes the click.
        View name = textView(layOut(files), "plan.docx");
        while (!(name.getParent() instanceof android.widget.ExpandableListView)) name = (View) name.getParent();
        name.performClick();
        files.findViewById(R.id.tv_send).performClick();
        // Waits until the newest stored message is the file.
        until(() -> stored("p1rc0").get(0).getContent() instanceof FileMessage);
        rows(chat).getChildAt(0).findViewById(R.id.file_right).performClick();
        Intent reader = started(chat);
        assertEquals(FileReaderActivity.class.getName(), reader.getComponent().getClassName());
        // The reader gets the whole message as a parcelable extra, and its file content keeps the
        // name plan.docx.
        assertEquals("plan.docx", ((FileMessage) ((Message) reader.getParcelableExtra("emMessage")).getContent()).getName());
        FileReaderActivity shown = open(FileReaderActivity.class, reader);
        // The reader screen hosts a TbsReaderView as the first child of its display layout.
        assertTrue(((ViewGroup) shown.findViewById(R.id.activity_file_display)).getChildAt(0) instanceof com.tencent.smtt.sdk.TbsReaderView);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)   // pictures decoded for real: the video is no picture to the upload
    public void aPickedVideoIsUploadedAndSentAsTheAppsVideoMessageThatPlaysAndSaves() throws Exception {
        logIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityHelper.startRongChatPrivateActivity("p2rc0", "陈静", "");
        RongChatNewActivity chat = open(RongChatNewActivity.class, nextRoute());
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "v.mp4");
        // Eight bytes that begin an MP4 ftyp box. The same length of 8 is checked later on the
        // server and in the saved copy.
        java.nio.file.Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        String path = video.getAbsolutePath();
        // The shadow retriever answers for this path: 320×240 pixels, 2000 ms, and a 64×48 frame
        // at 1 000 000 µs (one second), from which a cover can be taken.
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(path, android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(path, android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(path, android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addFrame(path, 1000000, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        Gallery.install();
        // Registers the file in the media store's video table, with path, name, size and duration,
        // so the gallery picker can list it.
        android.content.ContentValues row = new android.content.ContentValues();
        row.put(android.provider.MediaStore.MediaColumns.DATA, path);
        row.put(android.provider.MediaStore.MediaColumns.DISPLAY_NAME, "v.mp4");
        row.put(android.provider.MediaStore.MediaColumns.SIZE, video.length());
        row.put(android.provider.MediaStore.Video.Media.DURATION, 2000L);
        RuntimeEnvironment.getApplication().getContentResolver().insert(android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
        ((ViewGroup) ((ViewGroup) chat.findViewById(R.id.chatInputView)).getChildAt(0)).getChildAt(4).performClick();
        pick(chat, "v.mp4");
        until(() -> !stored("p2rc0").isEmpty());
        VideoMessage sent = (VideoMessage) stored("p2rc0").get(0).getContent();
        // Drops the leading slash from the video URL's path to get the server's file key.
        String key = Uri.parse(sent.getVideoPath()).getPath().substring(1);
        assertTrue(key.startsWith("xiaozhou/message/chat/") && key.endsWith(".mp4"));
        // The server holds all eight bytes of the file under that key.
        assertEquals(8, StandInServer.file(key).length);
        // The cover uploaded alongside the video is a .jpg.
        assertTrue(Uri.parse(sent.getCoverPath()).getPath().endsWith(".jpg"));
        until(() -> rows(chat).getChildAt(0).findViewById(R.id.rl_video_message_right).isShown());

        rows(chat).getChildAt(0).findViewById(R.id.rl_video_message_right).performClick();
        VideoPlayActivity player = open(VideoPlayActivity.class, started(chat));
        // The player's private url field, read by reflection, is the message's video URL.
        assertEquals(sent.getVideoPath(), ReflectionHelpers.getField(player.findViewById(R.id.jz_video_player), "url"));
        player.findViewById(R.id.title_right_btn).performClick();
        // Confirms the save dialog by the text on its button.
        textView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        until(() -> "保存完成".equals(Shop.toast()));
        // For example, a key ending in chat/abc.mp4 is saved as abc.mp4 in the video folder.
        File saved = new File(AppDroid.videoSdCardPath, key.substring(key.lastIndexOf('/') + 1));   // named as its key's file, an .mp4
        assertEquals(8, saved.length());
    }

    @Test
    public void aFailedTextIsResentAndMessagesAreDeletedOneByOneOrSelected() throws Exception {
        logIn();
        ActivityHelper.startRongChatPrivateActivity("p2rc0", "陈静", "");
        RongChatNewActivity chat = open(RongChatNewActivity.class, nextRoute());
        type(chat, "明天见");
        type(chat, "记得带水杯");
        until(() -> stored("p2rc0").size() == 2);
        // Marks the older message (index 1, since the newest is first) as failed in the store.
        stored("p2rc0").get(1).setSentStatus(Message.SentStatus.FAILED);
        chat.finish();
        // Reopening makes the chat load the changed status from the store, so the warning icon
        // shows.
        ActivityHelper.startRongChatPrivateActivity("p2rc0", "陈静", "");
        RongChatNewActivity again = open(RongChatNewActivity.class, nextRoute());
        until(() -> rows(again).getChildCount() == 2);
        // Row 1 is the failed older text, and its warning icon asks whether to resend.
        rows(again).getChildAt(1).findViewById(R.id.iv_message_waring).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // After the resend, that text is the newest, at index 0, and marked sent.
        until(() -> "明天见".equals(((TextMessage) stored("p2rc0").get(0).getContent()).getContent()));
        assertEquals(Message.SentStatus.SENT, stored("p2rc0").get(0).getSentStatus());
        // The count stays at two, so the resend replaced the failed copy instead of adding one.
        assertEquals(2, stored("p2rc0").size());

        rows(again).getChildAt(0).findViewById(R.id.tv_chat_message_right).performLongClick();
        // Long-press menu item 3 on the newest text deletes just that message.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 3, 3);
        until(() -> stored("p2rc0").size() == 1 && !shows(layOut(again), "明天见"));
        type(again, "好的");
        until(() -> rows(again).getChildCount() == 2);

        rows(again).getChildAt(0).findViewById(R.id.tv_chat_message_right).performLongClick();
        // Menu item 4 makes each row show an edit checkbox; both rows are then ticked and deleted
        // together.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 4, 4);
        layOut(again);
        rows(again).getChildAt(0).findViewById(R.id.iv_message_edit).performClick();
        rows(again).getChildAt(1).findViewById(R.id.iv_message_edit).performClick();
        again.findViewById(R.id.delete_view).performClick();
        until(() -> stored("p2rc0").isEmpty() && rows(again).getChildCount() == 0);
        // After the selected messages are deleted, the input bar is visible again.
        assertEquals(View.VISIBLE, again.findViewById(R.id.chatInputView).getVisibility());
    }

    /**
     * Depth-first search for the first TextView whose text equals the given text exactly, or null
     * if there is none.
     */
    static View textView(View root, String text) {
        if (root instanceof android.widget.TextView && ((android.widget.TextView) root).getText().toString().equals(text)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = textView(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
